package settings

import android.content.Context
import android.net.Uri
import app.entity.SwitchLambda
import app.lorritec.keyboard.BackupRestoreManager
import app.lorritec.keyboard.DirectBootAwarePreferences
import app.settings.backup.FullBackupExportCoroutine
import kotlin.coroutines.Continuation

/**
 * The full backup's export as the backup launcher's result callback (PermissionResultCallback kind 0) starts it:
 * FullBackupExportCoroutine over the app's preferences.
 */
class ExportBackupCoroutine(
    private val manager: BackupRestoreManager,
    private val uri: Uri,
    private val context: Context,
    /** The compiled form's completion (the callback passes null); the export runs as its own suspend function. */
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend () -> SwitchLambda {
    override suspend fun invoke(): SwitchLambda =
        FullBackupExportCoroutine(manager, uri, DirectBootAwarePreferences.get_shared_preferences(context), context, null).run()
}
