package app.lorritec.keyboard

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import androidx.compose.ui.graphics.toArgb
import app.lorritec.keyboard.theme.KeyboardColorScheme
import app.lorritec.keyboard.theme.LookPopupColors

/** The keyboard's look as the key popover paints it: density, the scheme's colours and a text painter. */
class AppFonts(context: Context, scheme: KeyboardColorScheme) {
    val density: Float = context.resources.displayMetrics.density
    /** The popup colours of a look; null when the theme is a plain colour scheme. */
    val lookColors: LookPopupColors? = null
    /** The popover's fill; 0 takes the key colour darkened. */
    val fillColor: Int = 0
    val keyColor: Int = scheme.keyDefault.toArgb()
    val activeColor: Int = scheme.keyBorderActivated.toArgb()
    val selectionColor: Int = scheme.keyActivated.toArgb()
    val textColor: Int = scheme.keyLabel.toArgb()
    val idleColor: Int = scheme.keySubLabel.toArgb()
    /** The suggestion bar's colours: its words, a high-confidence word, its background. */
    val suggestionTextColor: Int = scheme.suggestionText.toArgb()
    val suggestionHighlightColor: Int = scheme.suggestionHighConfidence.toArgb()
    val suggestionBackgroundColor: Int = scheme.suggestionBackground.toArgb()
    /** The colour a tapped word's chip is highlighted in: the high-confidence word's. */
    @JvmField val colorValue: Int = suggestionHighlightColor
    val painter = Typography.ThemeTextPainter()

    class Typography {
        /** Hands out one reused paint for each text drawn. */
        class ThemeTextPainter {
            private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

            fun paintFor(textSize: Float, color: Int, bold: Boolean): Paint = paint.apply {
                this.textSize = textSize
                this.color = color
                typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            }
        }
    }

    companion object {
        /** The key font (assets/special_font.ttf), loaded by the first label that draws in it. */
        @JvmStatic var specialTypeface: Typeface? = null

        /** [specialTypeface] under the name the popover's slot labels use. */
        @JvmStatic var specialFont: Typeface?
            get() = specialTypeface
            set(value) { specialTypeface = value }
    }
}
