// Stand-in for a Jetpack Compose material icon (androidx.compose.material.icons.filled.KeyboardArrowUp) under its shortened
// compiled-form name L.p_2: a() is the icon.
package L

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.ui.graphics.vector.ImageVector

object p_2 {
    @JvmStatic
    fun a(): ImageVector = Icons.Filled.KeyboardArrowUp
}
