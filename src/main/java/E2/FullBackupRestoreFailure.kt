package E2

import android.util.Log
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import app.settings.backup.showImportFailure

/**
 * What the settings screen shows for a failed background operation, by [kind]; kind 7 (the only one the first
 * commit's lines hand on, with CallbackAdapter2's full backup restore) logs the failure and shows the restore's
 * failure dialog.
 */
class FullBackupRestoreFailure(@Suppress("unused") private val kind: Int) : (Exception) -> (SettingsActivity.() -> Unit) {
    override fun invoke(e: Exception): SettingsActivity.() -> Unit {
        Log.e("SettingsActivity", "Full backup restore failed", e)
        return { showImportFailure(R.string.settings_import_full_backup_title, R.string.settings_import_full_backup_failed, e) }
    }
}
