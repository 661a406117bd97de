// Stand-in for Jetpack Compose's SemanticsModifierKt.semantics (androidx.compose.ui.semantics.semantics) under its
// renamed compiled-form name modifiers.ModifierHelpers.withSemantics; hands on to C0.o_2.b.
package modifiers

object ModifierHelpers {
    /** semantics(mergeDescendants, properties) */
    @JvmStatic
    fun withSemantics(modifier: androidx.compose.ui.e_2, mergeDescendants: Boolean, properties: Function1<*, *>): androidx.compose.ui.e_2 =
        C0.o_2.b(modifier, mergeDescendants, properties)
}
