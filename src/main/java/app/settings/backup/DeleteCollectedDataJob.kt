/*
 * Clears the swipe-ML store's collected data on the IO dispatcher, then reports the outcome to the
 * user with a toast. The class is itself a suspending function of a CoroutineScope, so it can be
 * handed straight to a coroutine builder. onDone is called only after the clear succeeds.
 */
package app.settings.backup

import android.util.Log
import android.widget.Toast
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.ml.SwipeMLDataStore
import concurrency.withContextSafely
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.Continuation

/** Clears all collected swipe data from the swipe-ML store; launched as a coroutine block, it runs [run]. */
class DeleteCollectedDataJob(
    private val activity: SettingsActivity,
    private val onDone: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Accepts a Continuation and ignores it, building the same object as the two-argument
     * constructor.
     */
    @Suppress("UNUSED_PARAMETER") constructor(activity: SettingsActivity, onDone: () -> Unit, completion: Continuation<*>?) : this(activity, onDone)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        try {
            // The store is cleared off the main thread, and the success toast waits until this
            // returns.
            withContextSafely(Dispatchers.IO) { SwipeMLDataStore.getInstance(activity).clearAllData() }
            Toast.makeText(activity, R.string.delete_collected_data_done, Toast.LENGTH_SHORT).show()
            onDone()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops instead of the general handler
            // showing an error toast.
            throw e
        } catch (e: Exception) {
            Log.w("SettingsActivity", "Deleting collected swipe data failed", e)
            Toast.makeText(
                activity,
                activity.getString(R.string.delete_collected_data_error, errorMessage(activity, e)),
                Toast.LENGTH_SHORT,
            ).show()
        }
    }
}
