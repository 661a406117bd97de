package app.gif

import app.lorritec.keyboard.gif.GifGridManager
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Only delegates to fetchPage; no paging state is changed here.
 */
suspend fun nextPage(manager: GifGridManager) {
    manager.fetchPage()
}

/** The next page's load as the GIF panel's next button launches it (DispatchClickListener kind 3). */
class NextPageContinuation(
    private val manager: GifGridManager,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = nextPage(manager)
}
