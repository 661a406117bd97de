// Stand-in for Jetpack Compose material3's DividerKt.HorizontalDivider (androidx.compose.material3) under its
// shortened compiled-form name N.e1_2: a(modifier, thickness in dp, colour packed, composer, changed, defaults), and
// a(modifier, thickness, colour) as Kotlin callers write it.
package N

import androidx.compose.material3.HorizontalDivider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

object e1_2 {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun a(modifier: androidx.compose.ui.e_2?, thickness: Float, color: Long, composer: androidx.compose.runtime.Composer,
          changed: Int, defaults: Int) =
        HorizontalDivider((modifier ?: Modifier) as Modifier, Dp(thickness), Color(color.toULong()))

    @JvmStatic
    fun a(modifier: Modifier, thickness: Int, color: Long) =
        HorizontalDivider(modifier, Dp(thickness.toFloat()), Color(color.toULong()))
}
