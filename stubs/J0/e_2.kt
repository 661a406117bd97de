// Stand-in for Jetpack Compose's FontFamily companion (androidx.compose.ui.text.font.FontFamily.Companion) under its
// shortened compiled-form name J0.e_2: e is FontFamily.Default.
package J0

import androidx.compose.ui.text.font.FontFamily

object e_2 {
    @JvmField
    val e: FontFamily = FontFamily.Default
}
