// Stand-in for Jetpack Compose's TextStyle (androidx.compose.ui.text.TextStyle) under the renamed compiled-form name
// textstyle.ParagraphStyleHolder (a typography style as widgets.TextStyleHolder hands it out): the same style as
// text.ParagraphStyleHolder, which it extends.
package textstyle

open class ParagraphStyleHolder(built: androidx.compose.ui.text.TextStyle?) : text.ParagraphStyleHolder(built)
