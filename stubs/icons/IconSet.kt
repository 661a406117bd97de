// Stand-in for Jetpack Compose material-icons under its renamed compiled-form name icons.IconSet: icon() is
// Icons.Filled.Delete (its one caller describes it as "delete").
package icons

import androidx.compose.material.icons.materialIcon
import androidx.compose.ui.graphics.vector.ImageVector

object IconSet {
    /** Icons.Filled.Delete */
    @JvmStatic
    fun icon(): ImageVector = materialIcon("Filled.Delete")
}
