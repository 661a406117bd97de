// Stand-in for Jetpack Compose's SemanticsModifierKt (androidx.compose.ui.semantics.semantics,
// clearAndSetSemantics) under its shortened compiled-form name C0.o_2.
package C0

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics

@Suppress("UNCHECKED_CAST")
object o_2 {
    /** clearAndSetSemantics(properties) */
    @JvmStatic
    fun a(modifier: androidx.compose.ui.e_2, properties: Function1<*, *>): androidx.compose.ui.e_2 =
        (modifier as Modifier).clearAndSetSemantics { (properties as Function1<Any?, Any?>).invoke(this) }

    /** semantics(mergeDescendants, properties) */
    @JvmStatic
    fun b(modifier: androidx.compose.ui.e_2, mergeDescendants: Boolean, properties: Function1<*, *>): androidx.compose.ui.e_2 =
        (modifier as Modifier).semantics(mergeDescendants) { (properties as Function1<Any?, Any?>).invoke(this) }
}
