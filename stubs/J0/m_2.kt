// Stand-in for Jetpack Compose's FontWeight companion (androidx.compose.ui.text.font.FontWeight) under its shortened
// compiled-form name J0.m_2: the weights that the compiled form reads, as the real-name FontWeight values.
package J0

import androidx.compose.ui.text.font.FontWeight

object m_2 {
    /** Normal */
    @JvmField
    val g: FontWeight = FontWeight.Normal

    /** Medium */
    @JvmField
    val h: FontWeight = FontWeight.Medium

    /** SemiBold */
    @JvmField
    val i: FontWeight = FontWeight.SemiBold

    /** Bold */
    @JvmField
    val j: FontWeight = FontWeight.Bold
}
