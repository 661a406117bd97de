// Stand-in for a Jetpack Compose material icon (androidx.compose.material.icons.filled.Label) under its shortened
// compiled-form name L.x_2: a() is the icon (LabelRow shows it with theme_label_row_description, "Key labels").
package L

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.materialIcon

object x_2 {
    @JvmStatic
    fun a(): l0.d_2 = materialIcon("Filled.Label") as l0.d_2
}
