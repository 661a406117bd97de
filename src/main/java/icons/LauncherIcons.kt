/*
 * Holds the launcher's icons, each an ImageVector made by materialIcon under a "Launcher." name
 * when first read and then kept; only ArrowForward is asked to auto-mirror.
 */
package icons

import androidx.compose.material.icons.materialIcon
import androidx.compose.ui.graphics.vector.ImageVector

/** The launcher's own icons. */
object LauncherIcons {
    val Keyboard: ImageVector by lazy { materialIcon("Launcher.Keyboard") }
    val ArrowForward: ImageVector by lazy { materialIcon("Launcher.ArrowForward", autoMirror = true) }
    val Check: ImageVector by lazy { materialIcon("Launcher.Check") }
    val Gesture: ImageVector by lazy { materialIcon("Launcher.Gesture") }
    val Settings: ImageVector by lazy { materialIcon("Launcher.Settings") }
}
