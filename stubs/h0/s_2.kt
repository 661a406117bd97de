// Stand-in for Jetpack Compose's Color (androidx.compose.ui.graphics.Color) as the compiled form boxes it, under its
// shortened name h0.s_2: a is the packed colour; the companion's colours and the colour's parts, on packed longs.
package h0

import androidx.compose.ui.graphics.Color

class s_2(@JvmField val a: Long) {
    /** The companion under its shortened name: a(hue, saturation, lightness, alpha, defaults) is Color.hsl, packed. */
    object a_2 {
        @JvmStatic
        fun a(hue: Float, saturation: Float, lightness: Float, alpha: Float, defaults: Int): Long =
            Color.hsl(hue, saturation, lightness, if (defaults and 8 != 0) 1f else alpha).value.toLong()
    }

    companion object {
        /** Black */
        @JvmField
        val b: Long = Color.Black.value.toLong()

        /** White */
        @JvmField
        val c: Long = Color.White.value.toLong()

        /** Transparent */
        @JvmField
        val j: Long = Color.Transparent.value.toLong()

        /** Unspecified */
        @JvmField
        val k: Long = Color.Unspecified.value.toLong()

        private fun color(packed: Long) = Color(packed.toULong())

        /** color.copy(alpha = alpha) */
        @JvmStatic
        fun b(alpha: Float, color: Long): Long = color(color).copy(alpha = alpha).value.toLong()

        /** color.alpha */
        @JvmStatic
        fun d(color: Long): Float = color(color).alpha

        /** color.blue */
        @JvmStatic
        fun e(color: Long): Float = color(color).blue

        /** color.green */
        @JvmStatic
        fun g(color: Long): Float = color(color).green

        /** color.red */
        @JvmStatic
        fun h(color: Long): Float = color(color).red
    }
}
