// Stand-in for a Jetpack Compose material icon (androidx.compose.material.icons.outlined.Info) under its shortened
// compiled-form name K.a_2: a() is the icon.
package K

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.ui.graphics.vector.ImageVector

object a_2 {
    @JvmStatic
    fun a(): ImageVector = Icons.Outlined.Info
}
