package app.lorritec.keyboard

import kotlin.math.roundToInt

/** Channel arithmetic for the key view's drawables. */
object ColorMath {
    /**
     * The channel at [shift] (16 red, 8 green, 0 blue, 24 alpha) of the colour [t] of the way from
     * [from] to [to], as 0..255.
     */
    @JvmStatic
    fun lerpChannel(from: Int, to: Int, t: Float, shift: Int): Int {
        val a = (from ushr shift) and 0xff
        val b = (to ushr shift) and 0xff
        return (a + (b - a) * t).roundToInt().coerceIn(0, 255)
    }

    /** The channel at [shift] of [color], linearized from sRGB (0..1), as luminance sums it. */
    @JvmStatic
    fun channel(color: Int, shift: Int): Double = ContrastUtils.linearizeChannel(color, shift)
}
