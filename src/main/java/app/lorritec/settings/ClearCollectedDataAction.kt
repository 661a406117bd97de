/*
 * Deletes one recorded swipe trace from the ML data store and then refreshes the collected-data
 * viewer. The action is itself a suspend function of a CoroutineScope, so it can be handed
 * straight to a launch. invoke runs the delete on the IO dispatcher, then returns to the caller's
 * context to clear the pending-delete marker and reload the page.
 */
package app.lorritec.settings

import android.widget.Toast
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.ml.SwipeMLDataStore
import app.settings.backup.errorMessage
import app.settings.backup.loadCollectedDataPage
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClearCollectedDataAction(
    private val activity: SettingsActivity,
    private val owner: SettingsActivity,
    private val traceId: String,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** As a launch's block (LauncherMethodAction): its continuation comes when the launch starts it. */
    constructor(activity: SettingsActivity, owner: SettingsActivity, traceId: String, completion: kotlin.coroutines.Continuation<*>?) :
        this(activity, owner, traceId)

    /**
     * The scope argument is ignored, so both entry points run the same body.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = invoke()

    suspend operator fun invoke() {
        try {
            withContext(Dispatchers.IO) {
                DeleteTraceDataAction(owner, traceId).invoke()
            }
            // Reset state and reload data
            activity.viewModel.traceToDelete.value = null
            loadCollectedDataPage(activity)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that it propagates instead of ending up in the failure
            // toast.
            throw e
        } catch (e: Exception) {
            // On any other failure the pending-delete marker and the page are left as they were,
            // and the toast uses owner as its context.
            Toast.makeText(
                owner,
                activity.getString(R.string.trace_delete_failed, errorMessage(activity, e)),
                Toast.LENGTH_SHORT,
            ).show()
        }
    }

    private class DeleteTraceDataAction(
        private val activity: SettingsActivity,
        private val traceId: String,
    ) {
        suspend operator fun invoke() =
            SwipeMLDataStore.getInstance(activity).deleteByTraceId(traceId)
    }
}
