/*
 * Imports clipboard history from a URI off the main thread, then shows the imported count or an
 * error message. The activity is finished whatever the outcome, including cancellation.
 */
package app.lorritec.keyboard

import android.net.Uri
import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BackupRestoreActivity.runClipboardImportTask(uri: Uri) {
    try {
        // The import runs on the IO dispatcher, and execution resumes in the caller's context for
        // the status and log calls.
        val result = withContext(Dispatchers.IO) {
            backupRestoreManager.importClipboardHistory(uri)
        }
        BackupRestoreActivity.showStatus(
            this@runClipboardImportTask,
            resources.getQuantityString(
                R.plurals.clipboard_history_import_count,
                result.importedCount,
                result.importedCount
            )
        )
        Log.i(
            "BackupRestoreActivity",
            "Clipboard import: imported=${result.importedCount}, skipped=${result.skippedCount}"
        )
    } catch (e: CancellationException) {
        // Cancellation is rethrown so it propagates instead of being reported as an import
        // failure.
        throw e
    } catch (e: Exception) {
        Log.e("BackupRestoreActivity", "Clipboard import failed", e)
        BackupRestoreActivity.showStatus(
            this@runClipboardImportTask,
            getString(R.string.clipboard_history_import_failed, describeError(e))
        )
    } finally {
        finish()
    }
}
