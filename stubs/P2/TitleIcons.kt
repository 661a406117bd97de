// Stand-in for Jetpack Compose material-icons under its renamed compiled-form name P2.TitleIcons: icon is the lazily
// built Icons.Filled.Title.
package P2

import androidx.compose.material.icons.materialIcon
import androidx.compose.ui.graphics.vector.ImageVector

object TitleIcons {
    /** Icons.Filled.Title */
    @JvmField
    val icon: Lazy<ImageVector> = lazy { materialIcon("Filled.Title") }
}
