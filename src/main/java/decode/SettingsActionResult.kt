package decode

import app.lorritec.keyboard.BackupRestoreManager
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import app.settings.backup.showErrorDialog

/**
 * What the settings show once an export has been written; [kind] selects it: 3 the clipboard history as a ZIP
 * ([target] the file's name, [source] its ClipboardExportResult), 4 the dictionaries ([target] the
 * DictionaryExportSummary, [source] the file's name). Invoked with the settings activity on the main thread.
 */
class SettingsActionResult(val target: Any?, val kind: Int, val source: Any?) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        val activity = p as SettingsActivity
        if (kind == 3) {
            val result = source as BackupRestoreManager.ClipboardExportResult
            val lines = ArrayList<String>()
            lines.add(activity.resources.getQuantityString(R.plurals.clip_list_exported_message, result.exportedCount, result.exportedCount))
            lines.add(activity.getString(R.string.clip_list_exported_folder, target as String?))
            if (result.privateSkipped > 0) {
                lines.add(activity.resources.getQuantityString(R.plurals.clip_list_private_skipped, result.privateSkipped, result.privateSkipped))
            }
            showErrorDialog(activity, activity.getString(R.string.backup_restore_clipboard_title), lines.joinToString("\n"))
        } else {
            val summary = target as BackupRestoreManager.DictionaryExportSummary
            showErrorDialog(
                activity,
                activity.getString(R.string.backup_restore_dictionary_title),
                activity.getString(R.string.backup_restore_import_dictionary_count, summary.customWordsCount + summary.disabledWordsCount) +
                    "\n" + activity.getString(R.string.clip_list_exported_folder, source as String?),
            )
        }
        return Unit
    }
}
