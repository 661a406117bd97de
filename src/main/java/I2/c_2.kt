// A merged lambda class of the compiled form (I2.c_2): kind 8 is the theme export's document result:
// the XML held in the state is written to the file the user picked; kind 6 is the placement block of a two-child
// layout stacked vertically (PairLayoutMeasurePolicy): the first child at the top, the second below it.
package I2

import android.content.Context
import android.net.Uri

class c_2 private constructor(private val kind: Int, private val first: Any?, private val second: Any?) : (Any?) -> Unit {
    constructor(context: Context, kind: Int, xml: P.c0_2<String>) : this(kind, context, xml)

    constructor(first: u0.Z_2, kind: Int, second: u0.Z_2) : this(kind, first, second)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?) {
        when (kind) {
            8 -> {
                val uri = p as Uri? ?: return
                val context = first as Context
                val xml = second as P.c0_2<String>
                context.contentResolver.openOutputStream(uri)?.use { it.write(xml.value.toByteArray()) }
            }
            6 -> {
                val scope = p as u0.Z_2.a_2
                val top = first as u0.Z_2
                u0.Z_2.a_2.g(scope, top, 0, 0)
                u0.Z_2.a_2.g(scope, second as u0.Z_2, 0, top.f)
            }
            else -> throw UnsupportedOperationException("I2.c_2 kind $kind is not written yet")
        }
    }
}
