// Stand-in for Jetpack Compose material-icons (Icons.Outlined.Info).
package androidx.compose.material.icons.outlined

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.materialIcon
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Has no path data here; the library icon draws its glyph.
 */
val Icons.Outlined.Info: ImageVector get() = materialIcon("Outlined.Info")
