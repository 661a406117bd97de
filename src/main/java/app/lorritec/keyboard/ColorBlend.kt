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
}
