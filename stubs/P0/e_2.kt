// Stand-in for Jetpack Compose's LineBreak companion (androidx.compose.ui.text.style.LineBreak) under its shortened
// compiled-form name P0.e_2: c is LineBreak.Paragraph unboxed, as a TextStyle copy takes it.
package P0

import androidx.compose.ui.text.style.LineBreak

object e_2 {
    @JvmField
    val c: Int = LineBreak.Paragraph.mask
}
