package colors

import kotlin.math.pow

/** This colour with its alpha replaced by [alpha] (0..255). */
fun Int.withAlpha(alpha: Int): Int = (this and 0x00FFFFFF) or (alpha.coerceIn(0, 255) shl 24)

/** One channel of a packed colour, the byte at [shift], as linear light (sRGB decoded) in 0..1. */
object ColorChannel {
    @JvmStatic
    fun level(color: Int, shift: Int): Double {
        val c = ((color shr shift) and 0xFF) / 255.0
        return if (c <= 0.04045) c / 12.92 else ((c + 0.055) / 1.055).pow(2.4)
    }
}

/** A step of a weighted channel sum: [sum] plus [weight] times the linear level of the channel at [shift]. */
object ChannelSum {
    @JvmStatic
    fun add(weight: Double, sum: Double, color: Int, shift: Int): Double = sum + weight * ColorChannel.level(color, shift)
}
