package decode

import app.lorritec.keyboard.BackupRestoreManager
import app.lorritec.keyboard.ClipboardImportMessages
import app.lorritec.keyboard.R
import app.lorritec.keyboard.ResourceStringProvider
import app.lorritec.keyboard.SettingsActivity
import androidx.compose.ui.semantics.contentDescription
import backup.showErrorDialog

/** What the settings screen shows once an import job has finished; [kind] says which import [target] is the result of. */
class ActionLambda(
    val kind: Int,
    val target: Any?,
) : (Any?) -> Any? {

    override fun invoke(p: Any?): Any? {
        // Kind 2 is the settings reload glyph's semantics: target is its content description.
        if (kind == 2) {
            (p as androidx.compose.ui.semantics.SemanticsPropertyReceiver).contentDescription = target as String
            return Unit
        }
        val activity = p as SettingsActivity
        when (kind) {
            // A clipboard history import: what was imported and skipped
            3 -> showErrorDialog(
                activity,
                activity.getString(R.string.clipboard_import_title),
                ClipboardImportMessages.buildImportMessage(target as BackupRestoreManager.ClipboardImportResult, true, ResourceStringProvider(activity.resources)),
            )
            // A dictionary import plan applied: the words and disabled words it brought
            else -> {
                val result = target as BackupRestoreManager.DictionaryImportResult
                showErrorDialog(
                    activity,
                    activity.getString(R.string.backup_import_dictionary_title),
                    activity.resources.getQuantityString(R.plurals.dictionary_import_result, result.userWordsImported, result.userWordsImported, result.disabledWordsImported),
                )
            }
        }
        return Unit
    }
}
