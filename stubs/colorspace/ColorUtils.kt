// Stand-in for Jetpack Compose's lerp of two colours (androidx.compose.ui.graphics.ColorKt.lerp-jxsXWHM) under the
// compiled form's name colorspace.ColorUtils, the colours packed as longs: it hands on to the real-name lerp.
package colorspace

import androidx.compose.ui.graphics.Color

object ColorUtils {
    @JvmStatic
    fun lerp(start: Long, stop: Long, fraction: Float): Long =
        androidx.compose.ui.graphics.lerp(Color(start.toULong()), Color(stop.toULong()), fraction).value.toLong()
}
