/*
 * Ends a full backup import on screen: a failure shows its reason and returns early, while a
 * success reloads preferences and then reports how many configuration keys were applied.
 */
package app.settings.backup

import app.lorritec.keyboard.BackupRestoreManager
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity

/** Tells what a full backup import restored, under [titleRes]; a failed one shows its reason. */
fun onImportSuccess(activity: SettingsActivity, result: BackupRestoreManager.FullBackupImportResult, titleRes: Int) {
    // Reset before the success check, so this happens on both outcomes.
    activity.resetBackupPolicy()
    if (!result.success) {
        activity.showImportFailure(titleRes, R.string.settings_import_full_backup_failed, result.errorReason)
        return
    }
    activity.reloadPreferences()
    activity.showErrorDialog(
        activity.getString(titleRes),
        joinLines(
            activity.getString(R.string.backup_restore_import_success),
            activity.getString(R.string.backup_import_summary_applied, result.configKeysApplied.toString()),
        ),
    )
}
