// Stand-in for Jetpack Compose material3's CardDefaults (androidx.compose.material3.CardDefaults) under its shortened
// compiled-form name N.m0_2: a(containerColor, contentColor, composer, changed, defaults) is cardColors, the colours
// packed into longs (bit 1 of defaults leaves contentColor at its default), b(...) is cardElevation.
package N

import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CardElevation
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color

object m0_2 {
    @JvmStatic
    fun a(containerColor: Long, contentColor: Long, composer: Composer, changed: Int, defaults: Int): l0_2 {
        val container = Color(containerColor.toULong())
        return if (defaults and 2 == 0) {
            CardDefaults.cardColors(containerColor = container, contentColor = Color(contentColor.toULong()))
        } else {
            CardDefaults.cardColors(containerColor = container)
        }
    }

    @JvmStatic
    fun b(defaultElevation: Float, composer: Composer, defaults: Int): CardElevation = CardDefaults.cardElevation()

    @JvmStatic
    fun b(defaultElevation: Int, composer: Composer, defaults: Int): CardElevation = CardDefaults.cardElevation()
}
