package app.lorritec.keyboard

import android.net.Uri
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Restores the backup at [uri] as the activity's headless import does, on the activity's lifecycle scope. */
class RestoreBackupTask(
    private val activity: BackupRestoreActivity,
    private val uri: Uri,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = ImportHeadlessCoroutine(activity, uri).run()
}
