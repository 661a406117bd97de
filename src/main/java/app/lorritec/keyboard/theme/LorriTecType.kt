package app.lorritec.keyboard.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/**
 * Type scale of the app. Sizes and line heights are in sp, tracking in em;
 * every style uses the default font family and centred, untrimmed line height.
 */
object LorriTecType {
    /**
     * Trim.None keeps that padding on the first and last lines too, so stacked styles keep their
     * full line height.
     */
    private val headroom =
        LineHeightStyle(
            LineHeightStyle.Alignment.Center,
            LineHeightStyle.Trim.None,
        )

    /**
     * Line is an absolute sp height, not a multiplier: body at 14/20 leaves 6sp of leading, split
     * 3 above and 3 below by headroom.
     */
    private fun style(
        size: Int,
        line: Int,
        weight: FontWeight,
        trackingEm: Double = 0.0,
    ) = TextStyle(
        fontSize = size.sp,
        lineHeight = line.sp,
        fontWeight = weight,
        fontFamily = FontFamily.Default,
        letterSpacing = trackingEm.em,
        lineHeightStyle = headroom,
    )

    val display = style(44, 52, FontWeight.Normal, trackingEm = -0.5)

    val headline = style(24, 32, FontWeight.Normal)

    val topBarTitle = style(22, 28, FontWeight.Normal)

    val tagline = style(18, 26, FontWeight.Medium)

    val titleSection = style(16, 24, FontWeight.Normal)
    val titleRow = style(16, 24, FontWeight.SemiBold)
    val body = style(14, 20, FontWeight.Medium)
    val label = style(14, 20, FontWeight.SemiBold)
    val caption = style(12, 18, FontWeight.Medium)
}
