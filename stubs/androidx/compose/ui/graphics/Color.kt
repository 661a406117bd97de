// Stand-in for Jetpack Compose ui-graphics (Color, its constructors, toArgb, copy, lerp, compositeOver): an sRGB
// colour packed into the high 32 bits of a long, as in the library, so Java sees it as a long.
package androidx.compose.ui.graphics

import androidx.compose.runtime.Immutable

@Immutable
@JvmInline
value class Color(val value: ULong) {
    val alpha: Float get() = ((value shr 56).toInt() and 0xff) / 255f
    val red: Float get() = ((value shr 48).toInt() and 0xff) / 255f
    val green: Float get() = ((value shr 40).toInt() and 0xff) / 255f
    val blue: Float get() = ((value shr 32).toInt() and 0xff) / 255f

    operator fun component1() = red
    operator fun component2() = green
    operator fun component3() = blue
    operator fun component4() = alpha

    fun copy(alpha: Float = this.alpha, red: Float = this.red, green: Float = this.green, blue: Float = this.blue): Color =
        Color(red, green, blue, alpha)

    override fun toString() = "Color(#%08X)".format(toArgb())

    companion object {
        /** The sRGB colour of hue (degrees), saturation and lightness (HSL), with alpha. */
        fun hsl(hue: Float, saturation: Float, lightness: Float, alpha: Float = 1f, colorSpace: Any? = null): Color {
            // Unlike the library, this stub ignores colorSpace and never checks that hue lies in
            // 0..360 and saturation and lightness in 0..1, where the library throws, so
            // out-of-range inputs give a colour here.
            val c = (1f - Math.abs(2f * lightness - 1f)) * saturation
            fun part(n: Int): Float {
                val k = (n + hue / 30f) % 12f
                return lightness - c / 2f * Math.max(-1f, Math.min(Math.min(k - 3f, 9f - k), 1f))
            }
            return Color(part(0), part(8), part(4), alpha)
        }

        val Black = Color(0xFF000000)
        val DarkGray = Color(0xFF444444)
        val Gray = Color(0xFF888888)
        val LightGray = Color(0xFFCCCCCC)
        val White = Color(0xFFFFFFFF)
        val Red = Color(0xFFFF0000)
        val Green = Color(0xFF00FF00)
        val Blue = Color(0xFF0000FF)
        val Yellow = Color(0xFFFFFF00)
        val Cyan = Color(0xFF00FFFF)
        val Magenta = Color(0xFFFF00FF)
        val Transparent = Color(0x00000000)
        val Unspecified = Color(0x10uL)
    }
}

fun Color(color: Long): Color = Color((color.toULong() and 0xffffffffuL) shl 32)
fun Color(color: Int): Color = Color(color.toLong() and 0xffffffffL)
fun Color(red: Int, green: Int, blue: Int, alpha: Int = 0xFF): Color =
    Color(((alpha and 0xff).toLong() shl 24) or ((red and 0xff).toLong() shl 16) or ((green and 0xff).toLong() shl 8) or (blue and 0xff).toLong())
fun Color(red: Float, green: Float, blue: Float, alpha: Float = 1f): Color =
    Color((red.coerceIn(0f, 1f) * 255 + 0.5f).toInt(), (green.coerceIn(0f, 1f) * 255 + 0.5f).toInt(),
        (blue.coerceIn(0f, 1f) * 255 + 0.5f).toInt(), (alpha.coerceIn(0f, 1f) * 255 + 0.5f).toInt())

fun Color.toArgb(): Int = (value shr 32).toInt()
val Color.isSpecified: Boolean get() = value != 0x10uL
val Color.isUnspecified: Boolean get() = value == 0x10uL
inline fun Color.takeOrElse(block: () -> Color): Color = if (isSpecified) this else block()
/**
 * The library first converts each component to linear light with the sRGB transfer function; this
 * stub weights the encoded components directly, so mid-greys come out brighter here.
 */
fun Color.luminance(): Float = 0.2126f * red + 0.7152f * green + 0.0722f * blue

/**
 * The library interpolates in Oklab; this stub interpolates each sRGB component straight, so
 * midpoints between distant hues differ.
 */
fun lerp(start: Color, stop: Color, fraction: Float): Color = Color(
    start.red + (stop.red - start.red) * fraction, start.green + (stop.green - start.green) * fraction,
    start.blue + (stop.blue - start.blue) * fraction, start.alpha + (stop.alpha - start.alpha) * fraction,
)

fun Color.compositeOver(background: Color): Color {
    val a = alpha + background.alpha * (1f - alpha)
    if (a == 0f) return Color.Transparent
    fun mix(f: Float, b: Float) = (f * alpha + b * background.alpha * (1f - alpha)) / a
    return Color(mix(red, background.red), mix(green, background.green), mix(blue, background.blue), a)
}
