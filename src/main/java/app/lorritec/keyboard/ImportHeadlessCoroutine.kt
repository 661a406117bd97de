/*
 * Runs a config import with no screen of its own. The import runs on the IO dispatcher, and the
 * result is then applied: preferences are copied to protected storage, a broadcast goes out when
 * dictionary words arrived, and a count message is shown. Any failure other than cancellation is
 * logged and reported, and the activity is finished in every case.
 */
package app.lorritec.keyboard

import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImportHeadlessCoroutine(
    private val activity: BackupRestoreActivity,
    private val uri: Uri,
) {
    suspend fun run() {
        try {
            val result = withContext(Dispatchers.IO) { ImportConfigCoroutine(activity, uri = uri).run() }
            // This runs only after the import has returned, so the copy sees the imported
            // preferences.
            DirectBootAwarePreferences.copy_preferences_to_protected_storage(activity, activity.prefs)
            // The broadcast is sent only when words were added. For example, 0 custom plus 2
            // disabled sends it, while 0 plus 0 does not.
            if (result.customWordsAdded + result.disabledWordsAdded > 0) {
                LocalBroadcastManager.getInstance(activity)
                    .sendBroadcast(Intent("app.lorritec.keyboard.ACTION_DICTIONARY_IMPORTED"))
            }
            BackupRestoreActivity.showMessage(
                activity,
                activity.getResources().getQuantityString(
                    R.plurals.import_success,
                    result.importedCount,
                    result.importedCount,
                ),
            )
            Log.i(
                "BackupRestoreActivity",
                "Import successful: imported=${result.importedCount}, skipped=${result.skippedCount}",
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that it propagates instead of being shown as an import
            // failure.
            throw e
        } catch (e: Exception) {
            Log.e("BackupRestoreActivity", "Import failed", e)
            BackupRestoreActivity.showMessage(
                activity,
                activity.getString(R.string.import_failed, *arrayOf<Any?>(activity.describeError(e))),
            )
        } finally {
            // The finally block also runs on failure and cancellation, so the activity always
            // closes.
            activity.finish()
        }
    }
}
