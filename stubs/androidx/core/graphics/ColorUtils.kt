// Stand-in for androidx.core (graphics.ColorUtils, Int.red/green/blue).
package androidx.core.graphics

object ColorUtils {
    @JvmStatic
    fun colorToHSL(color: Int, outHsl: FloatArray) {
        val r = android.graphics.Color.red(color) / 255f
        val g = android.graphics.Color.green(color) / 255f
        val b = android.graphics.Color.blue(color) / 255f
        val max = maxOf(r, g, b)
        val min = minOf(r, g, b)
        val d = max - min
        val l = (max + min) / 2f
        var h: Float
        val s: Float
        if (max == min) {
            h = 0f
            s = 0f
        } else {
            h = when (max) {
                r -> ((g - b) / d) % 6f
                g -> (b - r) / d + 2f
                else -> (r - g) / d + 4f
            }
            s = d / (1f - Math.abs(2f * l - 1f))
        }
        h = (h * 60f) % 360f
        if (h < 0) h += 360f
        outHsl[0] = h.coerceIn(0f, 360f)
        outHsl[1] = s.coerceIn(0f, 1f)
        outHsl[2] = l.coerceIn(0f, 1f)
    }

    @JvmStatic
    fun blendARGB(color1: Int, color2: Int, ratio: Float): Int {
        val inv = 1 - ratio
        fun ch(shift: Int) = (((color1 shr shift) and 0xff) * inv + ((color2 shr shift) and 0xff) * ratio).toInt()
        return (ch(24) shl 24) or (ch(16) shl 16) or (ch(8) shl 8) or ch(0)
    }

    @JvmStatic
    fun lerp(a: Float, b: Float, t: Float): Float = a + (b - a) * t
}

inline val Int.red: Int get() = (this shr 16) and 0xff
inline val Int.green: Int get() = (this shr 8) and 0xff
inline val Int.blue: Int get() = this and 0xff
inline val Int.alpha: Int get() = (this ushr 24)
