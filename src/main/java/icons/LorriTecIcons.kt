package icons

import androidx.compose.material.icons.materialIcon
import androidx.compose.ui.graphics.vector.ImageVector

/** The app's own icons that its composables draw, made once on first use. */
object LorriTecIcons {
    val restartAltIcon: ImageVector by lazy { materialIcon("LorriTecIcons.RestartAlt") }
    val cameraIcon: ImageVector by lazy { materialIcon("LorriTecIcons.Camera") }
    val checkIcon: ImageVector by lazy { materialIcon("LorriTecIcons.Check") }
}
