package events

import kotlin.math.pow

/** Colour arithmetic of the themes: linear light, contrast and lightening of dark fills. */
object JsonParser {
    /** The linear light of an sRGB [channel] of 0..255, from 0 to 1. */
    @JvmStatic
    fun linearize(channel: Int): Double {
        val c = channel / 255.0
        return if (c <= 0.04045) c / 12.92 else ((c + 0.055) / 1.055).pow(2.4)
    }

    /** The channel of [rgb] at bit [shift], lifted a tenth of the way to white, as dark fills are. */
    @JvmStatic
    fun adjustChannel(rgb: Int, shift: Int): Int {
        val c = rgb shr shift and 255
        return c + (255 - c) / 10
    }

    /** [first] when it contrasts with [fill] by at least [ratio], else whichever of the two contrasts more. */
    @JvmStatic
    fun pickByLuminance(fill: Int, first: Int, second: Int, ratio: Double): Int {
        val a = contrast(fill, first)
        return if (a >= ratio || a >= contrast(fill, second)) first else second
    }

    private fun luminance(c: Int): Double =
        0.2126 * linearize(c shr 16 and 255) + 0.7152 * linearize(c shr 8 and 255) + 0.0722 * linearize(c and 255)

    private fun contrast(x: Int, y: Int): Double {
        val lx = luminance(x) + 0.05
        val ly = luminance(y) + 0.05
        return if (lx > ly) lx / ly else ly / lx
    }
}
