// Stand-in for a Jetpack Compose material icon (androidx.compose.material.icons.filled.Warning) under its shortened
// compiled-form name L.i_2: a() is the icon.
package L

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.ui.graphics.vector.ImageVector

object i_2 {
    @JvmStatic
    fun a(): l0.d_2 = Icons.Filled.Warning as l0.d_2
}
