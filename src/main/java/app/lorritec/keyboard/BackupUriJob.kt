package app.lorritec.keyboard

import android.net.Uri
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** A full-backup job on the document [uri] the user picked, launched as a coroutine block: runs [run]. */
abstract class UriJob(
    protected val activity: BackupRestoreActivity,
    protected val uri: Uri,
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    /** Launched as a coroutine block: runs [run] in the coroutine of [continuation]. */
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
        (suspend { run() }).startCoroutineUninterceptedOrReturn(continuation)

    abstract suspend fun run()
}

/** Writes the full backup to the document [uri] the user picked, off the main thread, and says how it went. */
class BackupUriJob(activity: BackupRestoreActivity, uri: Uri) : UriJob(activity, uri) {
    @Suppress("UNUSED_PARAMETER") constructor(activity: BackupRestoreActivity, uri: Uri, completion: Continuation<*>?) : this(activity, uri)

    override suspend fun run() {
        try {
            withContext(Dispatchers.IO) {
                BackupRestoreManager(activity).exportFullBackup(uri, DirectBootAwarePreferences.get_shared_preferences(activity))
            }
            activity.showMessage(activity.getString(R.string.backup_export_done))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            activity.showMessage(activity.getString(R.string.backup_export_failed, activity.formatErrorMessage(e)))
        }
    }
}
