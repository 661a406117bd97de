package decode

import android.net.Uri
import app.lorritec.keyboard.BackupRestoreManager
import app.lorritec.keyboard.ImportSource
import app.lorritec.keyboard.PendingPassphraseImport
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import app.settings.backup.handleDecryptException

/**
 * What the settings screen does ([invoke] on it) when building a dictionary import plan ([kind] 2) met an
 * encrypted backup it could not open ([error], tried with [passphrase]): it asks for the passphrase again,
 * with the dictionary import of [uri] pending (app.settings.backup.SettingsCallback kind 0).
 */
class CallbackLambda(
    private val error: Exception,
    private val passphrase: CharArray?,
    private val uri: Uri,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(activity: Any?): Any? {
        (activity as SettingsActivity).handleDecryptException(error as BackupRestoreManager.BackupDecryptException, passphrase,
            R.string.backup_import_failed_title, R.string.backup_import_failed_message, PendingPassphraseImport(ImportSource.DICTIONARIES, uri))
        return Unit
    }
}
