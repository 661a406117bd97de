package backup

import android.net.Uri
import app.lorritec.keyboard.ImportSource
import app.lorritec.keyboard.PendingPassphraseImport

/** The failure of a dictionary import ([kind] 0), turned into what the settings screen shows. */
class DictionaryImportCallback(
    private val passphrase: CharArray?,
    private val kind: Int,
    private val uri: Uri,
) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? =
        importFailureAction(p as Exception, passphrase, PendingPassphraseImport(ImportSource.DICTIONARIES, uri), "Dictionary import")
}
