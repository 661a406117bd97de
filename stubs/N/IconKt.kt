// Stand-in for Jetpack Compose material3's IconKt.Icon (androidx.compose.material3.Icon) under its renamed
// compiled-form name N.IconKt: Icon hands on to N.G1_2.b.
package N

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector

object IconKt {
    @JvmStatic
    fun Icon(imageVector: ImageVector, contentDescription: String?, modifier: androidx.compose.ui.e_2?,
             tint: Long, composer: Composer, changed: Int, defaults: Int) =
        G1_2.b(imageVector, contentDescription, modifier, tint, composer, changed, defaults)
}
