package callbacks

import android.net.Uri
import app.lorritec.keyboard.ImportSource
import app.lorritec.keyboard.PendingPassphraseImport
import backup.importFailureAction

/** The failure of a clipboard import ([kind] 2), turned into what the settings screen shows. */
class SettingsCallback(
    private val passphrase: CharArray?,
    private val kind: Int,
    private val uri: Uri,
) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? =
        importFailureAction(p as Exception, passphrase, PendingPassphraseImport(ImportSource.CLIPBOARD, uri), "Clipboard import")
}
