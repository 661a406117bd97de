/*
 * Carries the wave UI's colours, density and typeface, and re-exposes the pill and tether colours
 * under the base and highlight names that the renderer reads. It also supplies the colour maths
 * the renderer applies: blending two colours and raising a colour to a contrast ratio against a
 * background. ColorMath is the public entry point and delegates to ContrastUtils. ContrastUtils
 * computes relative luminance from linearized sRGB channels, then either blends step by step
 * towards white or black, or picks the first candidate colour that meets the ratio.
 */
package app.wave.ui

import android.graphics.Color
import android.graphics.Typeface
import androidx.annotation.ColorInt
import kotlin.math.pow
import kotlin.math.roundToInt

data class WaveThemeColors(
    val isDark: Boolean,
    @ColorInt val keyFaceColor: Int,
    @ColorInt val pillSurfaceColor: Int,
    @ColorInt val pillBorderColor: Int,
    @ColorInt val pillTextColor: Int,
    @ColorInt val draggingSurfaceColor: Int,
    @ColorInt val draggingBorderColor: Int,
    @ColorInt val draggingTextColor: Int,
    @ColorInt val commitSurfaceColor: Int,
    @ColorInt val commitBorderColor: Int,
    @ColorInt val commitTextColor: Int,
    @ColorInt val tetherColor: Int,
    @ColorInt val commitTetherColor: Int,
    val density: Float,
    val typeface: Typeface? = null,
) {
    // SwipeRenderer.applyColors' names: the idle pill's colours (base), the dragged pill's
    // (highlight), and the tether as the accent (the committing tether as its highlight).
    @JvmField val baseFill: Int = pillSurfaceColor
    @JvmField val baseStroke: Int = pillBorderColor
    @JvmField val baseText: Int = pillTextColor
    @JvmField val baseAccent: Int = tetherColor
    @JvmField val highlightFill: Int = draggingSurfaceColor
    @JvmField val highlightStroke: Int = draggingBorderColor
    @JvmField val highlightText: Int = draggingTextColor
    @JvmField val highlightAccent: Int = commitTetherColor

    /** The colour steps of SwipeRenderer.applyColors, over [ContrastUtils]. */
    object ColorMath {
        /** [start] blended [fraction] of the way to [end], opaque. */
        @JvmStatic
        @ColorInt
        fun blend(@ColorInt start: Int, fraction: Float, @ColorInt end: Int): Int = ContrastUtils.blendColor(start, fraction, end)

        /** [color], or a colour that reaches [minimumRatio] of contrast against [backgroundColor]. */
        @JvmStatic
        @ColorInt
        fun withContrast(@ColorInt color: Int, @ColorInt backgroundColor: Int, minimumRatio: Double): Int =
            ContrastUtils.ensureContrastWithMinimum(color, backgroundColor, minimumRatio)
    }

    /**
     * Every helper here ignores the incoming alpha. Colours are forced opaque before luminance is
     * measured, so a translucent colour is judged as if it were solid.
     */
    internal object ContrastUtils {
        /**
         * Returns the colour, made opaque, once it reaches a 3.3 ratio against the background.
         * Otherwise it returns the first tenth-step blend towards the target that does.
         */
        @ColorInt
        fun ensureContrast(@ColorInt color: Int, @ColorInt backgroundColor: Int): Int {
            val background = backgroundColor or 0xff000000.toInt(); val opaque = color or 0xff000000.toInt()
            if (contrastRatio(opaque, background) >= 3.3) return opaque
            // Blend step by step towards white on dark backgrounds, black on light ones
            val target = if (relativeLuminance(background) < 0.25) Color.WHITE else Color.BLACK
            // Steps 1 to 10 give fractions 0.1 to 1.0, and step 10 is the target itself. So if no
            // blend passes, the plain target is returned anyway.
            for (step in 1 until 11) { val blended = blendColor(opaque, step / 10f, target); if (contrastRatio(blended, background) >= 3.3) return blended }
            return target
        }
        /**
         * Ratio of the lighter to the darker luminance, each plus 0.05, so the argument order does
         * not matter. For example, white against black gives 1.05 / 0.05 = 21, and equal colours
         * give 1.
         */
        fun contrastRatio(@ColorInt a: Int, @ColorInt b: Int): Double { val la = relativeLuminance(a); val lb = relativeLuminance(b); return (maxOf(la, lb) + 0.05) / (minOf(la, lb) + 0.05) }
        /**
         * Tries candidates in order and returns the first that meets minimumRatio. If none does,
         * it returns pure white or black, whichever contrasts more, so the result may fall short
         * of the minimum.
         */
        @ColorInt
        fun ensureContrastWithMinimum(@ColorInt color: Int, @ColorInt backgroundColor: Int, minimumRatio: Double): Int {
            val background = backgroundColor or 0xff000000.toInt(); val bgLum = relativeLuminance(background)
            val candidates = buildList {
                // A fully transparent colour (alpha 0) is left out, so only the fixed fallback
                // colour is tried.
                if ((color ushr 24) > 0) add(color or 0xff000000.toInt())
                // The fallback is near-white on backgrounds with luminance below 0.25, and
                // near-dark otherwise.
                add(if (bgLum < 0.25) 0xFFEAEBF2.toInt() else 0xFF191B22.toInt())
            }
            return candidates.firstOrNull { contrastRatio(it, background) >= minimumRatio } ?: if (contrastRatio(Color.WHITE, background) >= contrastRatio(Color.BLACK, background)) Color.WHITE else Color.BLACK
        }
        /**
         * Weights the linear red, green and blue channels as 0.2126, 0.7152 and 0.0722, which sum
         * to 1. White therefore scores 1.0 and black 0.0.
         */
        private fun relativeLuminance(@ColorInt color: Int): Double {
            val r = linearizeChannel(color shr 16 and 0xff); val g = linearizeChannel(color shr 8 and 0xff); val b = linearizeChannel(color and 0xff)
            return (0.2126 * r) + (0.7152 * g) + (0.0722 * b)
        }
        /**
         * Maps an 8-bit channel to linear light. For example, 255 gives 1.0, while 10 (about
         * 0.039, under 0.04045) falls on the straight segment and gives about 0.003.
         */
        private fun linearizeChannel(channel: Int): Double { val c = channel / 255.0; return if (c <= 0.04045) c / 12.92 else ((c + 0.055) / 1.055).pow(2.4) }
        // The result is always fully opaque
        @ColorInt
        internal fun blendColor(@ColorInt start: Int, fraction: Float, @ColorInt end: Int): Int {
            // Fractions outside 0..1 are clamped, so the blend never passes either endpoint.
            val f = fraction.coerceIn(0f, 1f)
            // Each channel is start plus (end - start) × f, rounded. For example, 0 towards 255 at
            // 0.5 gives 127.5, which rounds to 128.
            val r = (((((end shr 16) and 0xff) - ((start shr 16) and 0xff)) * f) + ((start shr 16) and 0xff)).roundToInt()
            val g = (((((end shr 8) and 0xff) - ((start shr 8) and 0xff)) * f) + ((start shr 8) and 0xff)).roundToInt()
            val b = ((((end and 0xff) - (start and 0xff)) * f) + (start and 0xff)).roundToInt()
            return (r.coerceIn(0, 255) shl 16) or 0xff000000.toInt() or (g.coerceIn(0, 255) shl 8) or b.coerceIn(0, 255)
        }
    }
}
