// Stand-in for a Jetpack Compose material icon (androidx.compose.material.icons.filled.Search) under its shortened
// compiled-form name L.g_2: a() is the icon (the command palette's search field shows it with command_palette_search).
package L

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.ui.graphics.vector.ImageVector

object g_2 {
    @JvmStatic
    fun a(): ImageVector = Icons.Filled.Search
}
