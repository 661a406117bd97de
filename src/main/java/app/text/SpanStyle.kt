package app.text

import androidx.compose.ui.text.font.FontSynthesis
import app.font.FontFamily
import app.font.FontStyle
import app.font.FontWeight

/**
 * The font part of a text span's style, as TypefaceSpanSetter reads it: family, weight, style and synthesis, each
 * null when the span leaves it to the text's defaults.
 */
data class SpanStyle(
    val fontFamily: FontFamily? = null,
    val fontWeight: FontWeight? = null,
    val fontStyle: FontStyle? = null,
    val fontSynthesis: FontSynthesis? = null,
)
