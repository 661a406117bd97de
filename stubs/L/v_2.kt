// Stand-in for a Jetpack Compose material icon (androidx.compose.material.icons.filled.Refresh) under its shortened
// compiled-form name L.v_2: a() is the icon.
package L

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.ui.graphics.vector.ImageVector

object v_2 {
    @JvmStatic
    fun a(): ImageVector = Icons.Filled.Refresh
}
