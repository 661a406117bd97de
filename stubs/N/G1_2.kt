// Stand-in for Jetpack Compose material3's IconKt.Icon (androidx.compose.material3.Icon) under its shortened
// compiled-form name N.G1_2: b(imageVector, contentDescription, modifier, tint, composer, changed, defaults), the
// tint as a packed long; bit 2 of defaults leaves the modifier and bit 3 the tint at their defaults.
package N

import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

object G1_2 {
    @JvmStatic
    fun b(
        imageVector: ImageVector,
        contentDescription: String?,
        modifier: androidx.compose.ui.e_2?,
        tint: Long,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) = Icon(
        imageVector,
        contentDescription,
        if (defaults and 4 == 0 && modifier != null) modifier as Modifier else Modifier,
        if (defaults and 8 == 0) Color(tint.toULong()) else LocalContentColor.current,
    )
}
