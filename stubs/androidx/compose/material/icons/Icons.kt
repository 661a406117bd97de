// Stand-in for Jetpack Compose material-icons (Icons, Icons.Default/Filled/Outlined/Rounded/AutoMirrored): the
// icon sets; each icon is a named ImageVector (materialIcon).
package androidx.compose.material.icons

import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

object Icons {
    val Default = Filled

    object Filled
    object Outlined
    object Rounded
    object Sharp

    object AutoMirrored {
        val Default = Filled

        object Filled
        object Outlined
    }
}

private val cache = HashMap<String, ImageVector>()

/** A 24 dp material icon by its name. */
fun materialIcon(name: String, autoMirror: Boolean = false): ImageVector = synchronized(cache) {
    cache.getOrPut(name) { ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f, autoMirror = autoMirror).build() }
}
