// Stand-in for Jetpack Compose's TextFieldValue (androidx.compose.ui.text.input.TextFieldValue) under its
// compiled-form name K0.C_2: the callers build it as (packed selection, default mask, text); `a` is its text, `b` its
// packed selection, `c` its composition.
package K0

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

class C_2(selection: Long, @Suppress("UNUSED_PARAMETER") mask: Int, text: String) :
    TextFieldValue(text, TextRange(selection)) {
    @JvmField
    val a = annotatedString

    /** The selection, packed (start in the high 32 bits, end in the low 32). */
    @JvmField
    val b: Long = this.selection.packedValue

    /** The composition range, null outside composition. */
    val c: TextRange? = composition
}
