package app.lorritec.keyboard

import android.net.Uri
import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine body of the export launch in [BackupRestoreActivity].
 *
 * Exports the preferences to [uri] on [Dispatchers.IO], reports the count or
 * the error, then finishes the activity.
 */
internal class ExportCoroutine(
    private val activity: BackupRestoreActivity,
    private val uri: Uri,
) {
    suspend fun run() {
        try {
            // The inner catch reports the error. The finally still finishes the activity on
            // success, failure or cancellation.
            try {
                val count =
                    withContext(Dispatchers.IO) {
                        ExportCountCoroutine(activity, uri).run()
                    }
                activity.showMessage(activity.getString(R.string.export_success, count))
                Log.i("BackupRestoreActivity", "Export successful: $count preferences -> $uri")
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e("BackupRestoreActivity", "Export failed", e)
                activity.showMessage(activity.getString(R.string.export_error, activity.describeError(e)))
            }
        } finally {
            activity.finish()
        }
    }
}
