// Stand-in for a Jetpack Compose material icon (androidx.compose.material.icons.filled.KeyboardArrowDown) under its shortened
// compiled-form name L.f_2: a() is the icon.
package L

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.ui.graphics.vector.ImageVector

object f_2 {
    @JvmStatic
    fun a(): ImageVector = Icons.Filled.KeyboardArrowDown
}
