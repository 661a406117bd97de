// Stand-in for Jetpack Compose material-icons (androidx.compose.material.icons.filled.*) under its shortened
// compiled-form name P2.e_2: the icons that the compiled form reads, each a named material icon; z and H are the
// lazily built ones.
package P2

import androidx.compose.material.icons.materialIcon
import androidx.compose.ui.graphics.vector.ImageVector

object e_2 {
    /** Icons.Filled.Check */
    @JvmStatic
    fun a(): ImageVector = materialIcon("Filled.Check")

    /** Icons.AutoMirrored.Filled.KeyboardArrowRight */
    @JvmStatic
    fun b(): ImageVector = materialIcon("AutoMirrored.Filled.KeyboardArrowRight", autoMirror = true)

    /** Icons.Filled.Clear */
    @JvmStatic
    fun c(): ImageVector = materialIcon("Filled.Clear")

    /** Icons.Filled.Info */
    @JvmStatic
    fun d(): ImageVector = materialIcon("Filled.Info")

    /** Icons.Filled.RestartAlt */
    @JvmField
    val z: Lazy<ImageVector> = lazy { materialIcon("Filled.RestartAlt") }

    /** Icons.Filled.EmojiEvents */
    @JvmField
    val H: Lazy<ImageVector> = lazy { materialIcon("Filled.EmojiEvents") }
}
