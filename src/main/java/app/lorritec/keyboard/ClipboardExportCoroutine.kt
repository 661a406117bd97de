/*
 * Exports the clipboard history to the given URI on the IO dispatcher, then shows the user either
 * a success line followed by any warnings about oversized items that were skipped, or an error
 * message. Cancellation is rethrown instead of reported, and the activity is finished in every
 * outcome.
 */
package app.lorritec.keyboard

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun exportClipboardCoroutine(activity: BackupRestoreActivity, uri: android.net.Uri) {
    try {
        val result = withContext(Dispatchers.IO) {
            activity.backupRestoreManager.exportClipboardHistory(uri)
        }
        val resources = activity.resources
        val warnings = ExportWarnings.collect(emptyList(), result.oversizedSkipped, ResourceFormatter(resources))
        // The success line comes first and each warning follows on its own line; with no warnings
        // the message is just the success text.
        val message = (listOf(activity.getString(R.string.export_clipboard_msg_success)) + warnings).joinToString("\n")
        activity.showMessage(message)
        android.util.Log.i("BackupRestoreActivity", "Clipboard export successful: $uri")
    } catch (e: CancellationException) {
        // This rethrow lets coroutine cancellation propagate instead of being caught below and
        // shown as an export failure.
        throw e
    } catch (e: Exception) {
        android.util.Log.e("BackupRestoreActivity", "Clipboard export failed", e)
        activity.showMessage(activity.getString(R.string.export_clipboard_error, activity.describeError(e)))
    } finally {
        // This runs after success, failure and cancellation alike, so the activity never stays
        // open after an export attempt.
        activity.finish()
    }
}
