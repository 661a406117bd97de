package app.clipboard

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext

/**
 * Keeps the clipboard pane's selection across the pane's views, and runs one bulk action on it at a time: the
 * action runs on [context] from [scope], [running] is set while it runs, [pending] holds what waits for it, and
 * [onFinished] and [observer] hear when it is done or the selection changed.
 */
class SelectionHolder {
    var current: SelectionState2? = null

    /** The selection under the name other callers use. */
    var state: SelectionState2?
        get() = current
        set(value) { current = value }

    var selection: SelectionState2?
        get() = current
        set(value) { current = value }

    var running: Boolean = false
    var pending: Any? = null
    var observer: (() -> Unit)? = null
    var onFinished: (() -> Unit)? = null
    val context: CoroutineContext = Dispatchers.IO
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
}

/** Runs [block] on [context]. */
suspend fun <T> withContextSafely(context: CoroutineContext, block: () -> T): T = withContext(context) { block() }
