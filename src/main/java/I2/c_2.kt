// A merged lambda class of the compiled form (I2.c_2): kind 8 is the theme export's document result:
// the XML held in the state is written to the file the user picked.
package I2

import android.content.Context
import android.net.Uri

class c_2(private val context: Context, private val kind: Int, private val xml: P.c0_2<String>) : (Uri?) -> Unit {
    override fun invoke(uri: Uri?) {
        if (kind != 8) throw UnsupportedOperationException("I2.c_2 kind $kind is not written yet")
        if (uri == null) return
        context.contentResolver.openOutputStream(uri)?.use { it.write(xml.value.toByteArray()) }
    }
}
