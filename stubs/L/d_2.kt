// Stand-in for a Jetpack Compose material icon (androidx.compose.material.icons.filled.Add) under its shortened
// compiled-form name L.d_2: a() is the icon.
package L

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.ui.graphics.vector.ImageVector

object d_2 {
    @JvmStatic
    fun a(): ImageVector = Icons.Filled.Add
}
