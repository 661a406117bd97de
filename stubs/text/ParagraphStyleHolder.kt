// Stand-in for Jetpack Compose's TextStyle (androidx.compose.ui.text.TextStyle) under its renamed compiled-form name
// text.ParagraphStyleHolder: the real-name TextStyle extends it (and through it E0.B_2), so a style read under this
// name is the same object.
package text

open class ParagraphStyleHolder protected constructor(built: androidx.compose.ui.text.TextStyle?) : E0.B_2(built)
