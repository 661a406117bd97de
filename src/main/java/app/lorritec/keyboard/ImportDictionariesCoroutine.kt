/*
 * Runs a dictionary import from a Uri as a launched coroutine block for BackupRestoreActivity. The
 * import runs on the IO dispatcher. Back on the caller's context, a local broadcast announces the
 * import, the activity shows a plural count message and the counts are logged. If the import
 * fails, a generic error message is shown instead. Cancellation is rethrown, and the activity is
 * finished in every outcome.
 */
package app.lorritec.keyboard

import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImportDictionariesCoroutine(
    private val activity: BackupRestoreActivity,
    private val uri: Uri,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The compiled form's constructor (app.lorritec.settings.SwitchAction kind 5): its continuation slot is not kept. */
    constructor(activity: BackupRestoreActivity, uri: Uri, completion: kotlin.coroutines.Continuation<*>?) : this(activity, uri)

    /** Run as a launched block: the import. */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = invokeSuspend()

    suspend fun invokeSuspend() {
        try {
            // withContext suspends until the IO work returns, so the broadcast, message and log
            // below run only after the import has completed.
            val firstJob = withContext(Dispatchers.IO) {
                ImportDictionariesResultCoroutine(
                    activity,
                    uri,
                ).invokeSuspend()
            }
            LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(Intent("app.lorritec.keyboard.ACTION_DICTIONARY_IMPORTED"))
            activity.showMessage(
                activity.resources.getQuantityString(
                    R.plurals.dictionary_import_result,
                    firstJob.disabledWordsImported,
                    firstJob.userWordsImported,
                    firstJob.disabledWordsImported,
                )
            )
            Log.i(
                "BackupRestoreActivity",
                "Dict import: userWords=${firstJob.userWordsImported}, disabledWords=${firstJob.disabledWordsImported}",
            )
        } catch (e: CancellationException) {
            // This catch comes before the Exception catch so that cancellation propagates instead
            // of being reported as an import failure. The finally block still finishes the
            // activity.
            throw e
        } catch (e: Exception) {
            Log.e("BackupRestoreActivity", "Dictionary import failed", e)
            activity.showMessage(
                activity.getString(R.string.backup_import_failed_generic, activity.describeError(e)),
            )
        } finally {
            activity.finish()
        }
    }
}
