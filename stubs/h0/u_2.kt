// Stand-in for Jetpack Compose's ColorKt (androidx.compose.ui.graphics.Color, toArgb, lerp, luminance) under its
// shortened compiled-form name h0.u_2, on colours packed into longs.
package h0

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb

object u_2 {
    private fun color(packed: Long) = Color(packed.toULong())

    /** Color(argb) */
    @JvmStatic
    fun b(argb: Int): Long = Color(argb).value.toLong()

    /** Color(argb) from a long */
    @JvmStatic
    fun c(argb: Long): Long = Color(argb).value.toLong()

    /** lerp(start, stop, fraction) */
    @JvmStatic
    fun f(start: Long, stop: Long, fraction: Float): Long = lerp(color(start), color(stop), fraction).value.toLong()

    /** color.luminance() */
    @JvmStatic
    fun g(color: Long): Float = color(color).luminance()

    /** color.toArgb() */
    @JvmStatic
    fun h(color: Long): Int = color(color).toArgb()

    /** color.toArgb() of an unboxed colour */
    @JvmStatic
    fun h(color: androidx.compose.ui.graphics.Color): Int = color.toArgb()
}
