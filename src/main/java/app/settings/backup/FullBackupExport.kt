package app.settings.backup

import android.net.Uri
import app.lorritec.keyboard.BackupRestoreManager
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import tasks.runBackupImport

/**
 * Writes a full backup to the picked [uri]: encrypted unless the user opted out for this one
 * export (the opt-out is used once), then tells what it wrote.
 */
fun SettingsActivity.exportFullBackup(uri: Uri) {
    val plaintext = plaintextExportState.value
    plaintextExportState.value = false
    val manager = backupRestoreManager()
    manager.encryptionPolicy =
        if (plaintext) BackupRestoreManager.EncryptionPolicy.UI_PLAINTEXT_OPTOUT else BackupRestoreManager.EncryptionPolicy.UI_DEFAULT
    val prefs = sharedPreferences()
    runBackupImport(
        {
            val result = manager.exportFullBackup(uri, prefs)
            val report = { activity: SettingsActivity ->
                activity.showErrorDialog(
                    activity.getString(R.string.backup_restore_full_backup_title),
                    activity.getString(R.string.backup_restore_import_dictionary_count, result.dictionaryCount) + "\n" +
                        activity.getString(R.string.backup_restore_import_clipboard_count, result.clipboardEntryCount),
                )
            }
            report
        },
        { activity: SettingsActivity, error: Throwable ->
            activity.showImportFailure(R.string.backup_restore_full_backup_title, R.string.backup_restore_import_failed, error)
        },
    )
}
