// A merged lambda class of the compiled form: kind 6 is BackupPanelContent's "Open file" button: it
// launches the open-document picker for any file type.
package E2

import android.net.Uri

class OpenAnyDocument(@Suppress("unused") private val kind: Int, private val launcher: c.j_2<Array<String>?, Uri?>) : Function0<Unit> {
    override fun invoke() {
        launcher.J(arrayOf("*/*"))
    }
}
