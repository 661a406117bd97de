// Stand-in for Jetpack Compose's Alignment (androidx.compose.ui.Alignment) under its renamed compiled-form name
// alignment.Alignment: Companion.Top, Start and CenterStart are the real-name Alignment.Top, Start and CenterStart.
package alignment

object Alignment {
    object Companion {
        @JvmField
        val Top: androidx.compose.ui.Alignment.Vertical = androidx.compose.ui.Alignment.Top

        @JvmField
        val Start: androidx.compose.ui.Alignment.Horizontal = androidx.compose.ui.Alignment.Start

        @JvmField
        val CenterStart: androidx.compose.ui.Alignment = androidx.compose.ui.Alignment.CenterStart
    }
}
