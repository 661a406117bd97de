// Stand-in for Jetpack Compose's TextStyle (androidx.compose.ui.text.TextStyle) under its shortened compiled-form
// name E0.B_2; the real-name TextStyle extends it, so one style serves both names. The compiled form also builds
// one with TextStyle's constructor (colour, size, weight, family, letter spacing, line height): such a style
// carries its values until toTextStyle() gives the real-name one.
package E0

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

open class B_2 private constructor(private val built: (() -> androidx.compose.ui.text.TextStyle)?) : TextStyle {
    constructor() : this(null)

    constructor(
        color: Long, fontSize: Long, fontWeight: FontWeight?, fontFamily: J0.v_2?, letterSpacing: Long,
        lineHeight: Long, marker: Any?, mask: Int,
    ) : this({
        androidx.compose.ui.text.TextStyle(
            color = if (color == 0L) Color.Unspecified else Color(color.toULong()), fontSize = TextUnit(fontSize),
            fontWeight = fontWeight, fontFamily = fontFamily as FontFamily?, letterSpacing = TextUnit(letterSpacing),
            lineHeight = TextUnit(lineHeight),
        )
    })

    /** The real-name style with these values. */
    open fun toTextStyle(): androidx.compose.ui.text.TextStyle = built!!()
}
