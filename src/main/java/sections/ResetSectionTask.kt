package sections

import android.content.Context
import app.lorritec.keyboard.DirectBootAwarePreferences
import app.lorritec.keyboard.SettingsActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Resets the settings section [section]: the stored values of [keys] and [removed] are cleared off the main
 * thread, then the settings screen reads its values again.
 */
class ResetSectionTask(
    private val keys: List<*>,
    private val section: String,
    private val removed: List<*>,
    private val context: Context,
    private val activity: SettingsActivity,
    @Suppress("UNUSED_PARAMETER") continuation: kotlin.coroutines.Continuation<*>?,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /** The task as a coroutine body, as launch runs it. */
    private val body: suspend (CoroutineScope) -> Unit = { reset() }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
        (body as Function2<CoroutineScope, Continuation<Unit>, Any?>).invoke(scope, continuation)

    private suspend fun reset() {
        withContext(Dispatchers.IO) {
            val editor = DirectBootAwarePreferences.get_shared_preferences(context).edit()
            for (key in keys) editor.remove(key.toString())
            for (key in removed) editor.remove(key.toString())
            editor.commit()
        }
        activity.refreshSections(true)
    }
}
