/*
 * Runs the user-picked full-backup import into the direct-boot-aware preferences on the IO
 * dispatcher, then shows a success or failure message through the activity once the import
 * returns.
 */
package app.lorritec.keyboard

import android.net.Uri
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** Restores the full backup from the document [uri] the user picked, off the main thread, and says how it went. */
class RestoreUriJob(activity: BackupRestoreActivity, uri: Uri) : UriJob(activity, uri) {
    /**
     * Takes a Continuation but ignores it and delegates to the primary constructor.
     */
    @Suppress("UNUSED_PARAMETER") constructor(activity: BackupRestoreActivity, uri: Uri, completion: Continuation<*>?) : this(activity, uri)

    override suspend fun run() {
        try {
            // Suspends until the import finishes, and the message is then shown on the caller's
            // dispatcher.
            withContext(Dispatchers.IO) {
                BackupRestoreManager(activity).importFullBackup(uri, DirectBootAwarePreferences.get_shared_preferences(activity))
            }
            activity.showMessage(activity.getString(R.string.backup_restore_import_success))
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the coroutine is not shown as a failed restore.
            throw e
        } catch (e: Exception) {
            // Any other failure shows the generic message with the formatted error after a space.
            activity.showMessage(activity.getString(R.string.backup_restore_failed_message) + " " + activity.formatErrorMessage(e))
        }
    }
}
