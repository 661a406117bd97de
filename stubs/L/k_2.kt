// Stand-in for a Jetpack Compose material icon (androidx.compose.material.icons.filled.Settings) under its shortened
// compiled-form name L.k_2: a() is the icon.
package L

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.ui.graphics.vector.ImageVector

object k_2 {
    @JvmStatic
    fun a(): ImageVector = Icons.Filled.Settings
}
