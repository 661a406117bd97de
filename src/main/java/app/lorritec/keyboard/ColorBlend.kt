package app.lorritec.keyboard

/** Colour blending for the key view's drawables. */
object ColorBlend {
    /**
     * The colour [fraction] of the way from [start] to [end], each of the four ARGB channels on its
     * own; the fraction is kept to 0..1.
     */
    @JvmStatic
    fun blend(start: Int, fraction: Float, end: Int): Int {
        val f = fraction.coerceIn(0f, 1f)
        var out = 0
        for (shift in intArrayOf(24, 16, 8, 0)) out = out or (ColorMath.lerpChannel(start, end, f, shift) shl shift)
        return out
    }

    /** One channel (at [shift]) of [to] mixed onto [from] by [fraction]. */
    @JvmStatic
    fun channel(from: Int, to: Int, fraction: Float, shift: Int): Int = ColorMath.lerpChannel(from, to, fraction, shift)

    /** Whether [color] is light: its relative luminance is over one half. */
    @JvmStatic
    fun isLight(color: Int): Boolean = ContrastUtils.relativeLuminance(color) > 0.5

    /** [color] moved [fraction] of the way toward [target]. */
    @JvmStatic
    fun mixToward(color: Int, fraction: Float, target: Int): Int = blend(color, fraction, target)
}
