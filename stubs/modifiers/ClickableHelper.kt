// Stand-in for Jetpack Compose's SemanticsModifierKt.semantics (androidx.compose.ui.semantics.semantics) under the
// renamed compiled-form name modifiers.ClickableHelper.clickable (the settings' reload glyph describes itself with
// it); hands on to C0.o_2.b, as ModifierHelpers.withSemantics does.
package modifiers

object ClickableHelper {
    /** semantics(mergeDescendants, properties) */
    @JvmStatic
    fun clickable(modifier: androidx.compose.ui.e_2, mergeDescendants: Boolean, properties: Function1<*, *>): androidx.compose.ui.e_2 =
        C0.o_2.b(modifier, mergeDescendants, properties)
}
