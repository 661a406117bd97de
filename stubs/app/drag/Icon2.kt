// Stand-in for Jetpack Compose material3's IconKt.Icon (androidx.compose.material3.Icon) under its renamed
// compiled-form name app.drag.Icon2: b and draw hand on to N.G1_2.b with the vector under any of its names.
package app.drag

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector

object Icon2 {
    @JvmStatic
    fun b(imageVector: Any, contentDescription: String?, modifier: androidx.compose.ui.e_2?, tint: Long,
          composer: Composer, changed: Int, defaults: Int) =
        N.G1_2.b(imageVector as ImageVector, contentDescription, modifier, tint, composer, changed, defaults)

    @JvmStatic
    fun draw(imageVector: Any, contentDescription: String?, modifier: androidx.compose.ui.e_2?, tint: Long,
             composer: Composer, changed: Int, defaults: Int) =
        b(imageVector, contentDescription, modifier, tint, composer, changed, defaults)
}
