// Stand-in for Jetpack Compose material-icons (Icons.AutoMirrored.Filled.KeyboardArrowRight).
package androidx.compose.material.icons.automirrored.filled

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.materialIcon
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Has no path data here; the library icon draws its glyph.
 */
val Icons.AutoMirrored.Filled.KeyboardArrowRight: ImageVector get() = materialIcon("AutoMirrored.Filled.KeyboardArrowRight", true)
