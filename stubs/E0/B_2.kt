// Stand-in for Jetpack Compose's TextStyle (androidx.compose.ui.text.TextStyle) under its shortened compiled-form
// name E0.B_2: the real-name TextStyle extends it, and a style that compiled-form code builds by hand with the
// default-mask constructor holds the real-name style it stands for (toTextStyle).
package E0

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

open class B_2 protected constructor(private val built: TextStyle?) : E0.TextStyle {

    /** TextStyle(color, fontSize, fontWeight, fontFamily, letterSpacing, lineHeight, ..., mask): a set mask bit keeps the default. */
    constructor(color: Long, fontSize: Long, fontWeight: FontWeight?, fontFamily: J0.v_2?, letterSpacing: Long,
                lineHeight: Long, unused: Any?, mask: Int) :
        this(a(TextStyle.Default, color, fontSize, fontWeight, fontFamily, letterSpacing, lineHeight, null, null, null, mask))

    open fun toTextStyle(): TextStyle = built!!

    companion object {
        /** TextStyle.copy$default(style, color, fontSize, fontWeight, fontFamily, letterSpacing, lineHeight, ..., mask). */
        @JvmStatic
        fun a(style: B_2, color: Long, fontSize: Long, fontWeight: FontWeight?, fontFamily: J0.v_2?, letterSpacing: Long,
              lineHeight: Long, a: Any?, b: Any?, c: Any?, mask: Int): TextStyle {
            val s = style.toTextStyle()
            fun given(bit: Int) = mask and (1 shl bit) == 0
            return s.copy(
                color = if (given(0)) Color(color.toULong()) else s.color,
                fontSize = if (given(1)) TextUnit(fontSize) else s.fontSize,
                fontWeight = if (given(2)) fontWeight else s.fontWeight,
                fontFamily = if (given(5)) fontFamily as FontFamily? else s.fontFamily,
                letterSpacing = if (given(7)) TextUnit(letterSpacing) else s.letterSpacing,
                lineHeight = if (given(17)) TextUnit(lineHeight) else s.lineHeight,
            )
        }
    }
}
