// Stand-in for Jetpack Compose's Alignment (androidx.compose.ui.Alignment) under its renamed compiled-form name
// alignment.Alignment: Companion.Top is the real-name Alignment.Top.
package alignment

object Alignment {
    object Companion {
        @JvmField
        val Top: androidx.compose.ui.Alignment.Vertical = androidx.compose.ui.Alignment.Top
    }
}
