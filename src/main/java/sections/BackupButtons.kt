/*
 * BackupButton turns a job name into a system file picker: export jobs launch their launcher with
 * a file spec (suggested name and MIME type), and import jobs launch theirs with the MIME types to
 * accept. The activity owns the launchers, and the picked file comes back to it, not to this
 * class. The small subclasses only choose the job, some from their kind number and some ignoring
 * it. A launch that throws is shown through the activity's file picker error instead of escaping.
 */
package sections

import app.lorritec.keyboard.SettingsActivity
import app.settings.backup.backupFileSpec
import app.settings.backup.showFilePickerError
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The backup section's buttons: each opens the file picker of its job; the settings take the picked file.
 * The same actions stand under SettingsMenuAction, SettingsNavigationAction and SettingsAction (app.lorritec.settings)
 * with other numbers.
 */
open class BackupButton(private val activity: SettingsActivity, private val job: String) : Function0<Unit> {
    /**
     * A job string that no branch names launches nothing and shows no error.
     */
    override fun invoke() {
        val json = arrayOf("application/json", "*/*")
        val zip = arrayOf("application/zip", "application/x-zip-compressed", "*/*")
        // Launching can throw, for example when no app can handle the picker intent, so every
        // branch sits inside one catch.
        try {
            when (job) {
                "config_export" -> activity.configExportLauncher.launch(activity.backupFileSpec("lorritec-config.json", "application/json"))
                "config_import" -> activity.jsonImportLauncher.launch(json)
                "dictionary_export" -> activity.dictionaryExportLauncher.launch(activity.backupFileSpec("lorritec-dictionaries.json", "application/json"))
                "dictionary_import" -> activity.dictionaryImportLauncher.launch(json)
                "clipboard_export" -> activity.clipboardExportLauncher.launch(activity.backupFileSpec("lorritec-clipboard.json", "application/json"))
                "clipboard_import" -> activity.clipboardImportLauncher.launch(json)
                "clipboard_zip_export" -> activity.clipboardArchiveExportLauncher.launch(activity.backupFileSpec("lorritec-clipboard-full.zip", "application/zip"))
                "clipboard_zip_import" -> activity.clipboardZipImportLauncher.launch(zip)
                "full_export" -> {
                    // Locale.US keeps the date in ASCII digits: lorritec_full_backup_<yyyy-MM-dd>.zip
                    val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
                    // The name carries only the day, so two full exports on the same day suggest
                    // the same file name.
                    activity.fullBackupExportLauncher.launch(activity.backupFileSpec("lorritec_full_backup_$date.zip", "application/zip"))
                }
                "full_import" -> activity.fullBackupImportLauncher.launch(zip)
            }
        } catch (e: Exception) {
            // The picker error takes the exception itself, so the message can depend on what
            // failed.
            activity.showFilePickerError(e)
        }
    }
}

/**
 * Kind 2 exports the settings; every other kind, including 0 and 1, exports the clipboard archive.
 */
class ActivityActions(activity: SettingsActivity, kind: Int) :
    BackupButton(activity, if (kind == 2) "config_export" else "clipboard_zip_export")

/**
 * The kind is not read; the job is always the clipboard JSON export.
 */
class ActivityCommands(activity: SettingsActivity, kind: Int) : BackupButton(activity, "clipboard_export")

/**
 * The kind is not read; the job is always the clipboard JSON import.
 */
class ActivityTasks(activity: SettingsActivity, kind: Int) : BackupButton(activity, "clipboard_import")

/**
 * Kind 2 starts the full backup export; any other kind opens the clipboard archive import.
 */
class ActivityHandlers(activity: SettingsActivity, kind: Int) :
    BackupButton(activity, if (kind == 2) "full_export" else "clipboard_zip_import")
