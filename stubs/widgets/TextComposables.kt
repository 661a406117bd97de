// Stand-in for Jetpack Compose material3's TextKt.Text (androidx.compose.material3.Text) under the renamed
// compiled-form name widgets.TextComposables: renderText takes N.I5.b's arguments and hands them on to it.
package widgets

import N.I5

object TextComposables {
    @JvmStatic
    fun renderText(
        text: String?, modifier: androidx.compose.ui.e_2?, color: Long, fontSize: Long, fontWeight: androidx.compose.ui.text.font.FontWeight?,
        fontFamily: androidx.compose.ui.text.font.FontFamily?, letterSpacing: Long, textDecoration: androidx.compose.ui.text.style.TextDecoration?,
        textAlign: P0.h_2?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, style: E0.B_2?,
        composer: androidx.compose.runtime.Composer, changed: Int, changed1: Int, defaults: Int,
    ) = I5.b(
        text, modifier, color, fontSize, fontWeight, fontFamily, letterSpacing, textDecoration, textAlign, lineHeight, overflow,
        softWrap, maxLines, minLines, style, composer, changed, changed1, defaults,
    )
}
