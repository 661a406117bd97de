package R2

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.lorritec.keyboard.BackupRestoreManager
import app.lorritec.keyboard.DirectBootAwarePreferences
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import app.settings.backup.onImportSuccess

/**
 * The restore of the full backup at [uri] that the settings' restore picker starts (CallbackAdapter2's result half,
 * after it set the encryption policy the user chose): as SettingsActivity.importFullBackup's work, the backup is
 * imported into the keyboard's preferences, copied to protected storage and announced when it succeeded; what it
 * hands back shows the result on the settings screen.
 */
class FullBackupRestore(
    private val manager: BackupRestoreManager,
    private val uri: Uri,
    private val context: Context,
    /** The compiled form's completion (CallbackAdapter2 passes null); the restore runs as its own suspend function. */
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend () -> (SettingsActivity.() -> Unit)? {
    override suspend fun invoke(): (SettingsActivity.() -> Unit)? {
        val prefs = DirectBootAwarePreferences.get_shared_preferences(context)
        val result = manager.importFullBackup(uri, prefs)
        if (result.success) {
            DirectBootAwarePreferences.copy_preferences_to_protected_storage(context, prefs)
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("app.lorritec.keyboard.ACTION_DICTIONARY_IMPORTED"))
        }
        return { onImportSuccess(this, result, R.string.settings_import_full_backup_title) }
    }
}
