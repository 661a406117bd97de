// Stand-in for Jetpack Compose material3's ProgressIndicatorKt.CircularProgressIndicator (androidx.compose.material3)
// under its shortened compiled-form name N.d3_2: a(modifier, colour packed, stroke width in dp, track colour packed,
// stroke cap, composer, changed, defaults); a set defaults bit (2 colour, 8 track colour) keeps the default.
package N

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

object d3_2 {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun a(modifier: androidx.compose.ui.e_2?, color: Long, strokeWidth: Float, trackColor: Long, strokeCap: Int,
          composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int) =
        CircularProgressIndicator(
            (modifier ?: Modifier) as Modifier,
            if (defaults and 2 == 0) Color(color.toULong()) else MaterialTheme.colorScheme.primary,
            Dp(strokeWidth),
            if (defaults and 8 == 0) Color(trackColor.toULong()) else Color.Transparent,
        )
}
