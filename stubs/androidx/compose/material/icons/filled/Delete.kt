// Stand-in for Jetpack Compose material-icons (Icons.Filled.Delete).
package androidx.compose.material.icons.filled

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.materialIcon
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Has no path data here; the library icon draws its glyph.
 */
val Icons.Filled.Delete: ImageVector get() = materialIcon("Filled.Delete")
