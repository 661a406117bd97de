// Stand-in for Jetpack Compose's ComposablesKt.invalidApplier (androidx.compose.runtime) under its shortened
// compiled-form name A1.d_2: p() fails because a node is emitted where no applier takes it; u(coordinates) is
// LayoutCoordinates.positionInRoot() packed (LayoutCoordinatesKt).
package A1

import androidx.compose.ui.layout.positionInRoot

object d_2 {
    @JvmStatic
    fun p(): Nothing = throw IllegalStateException("Invalid applier")

    @JvmStatic
    fun u(coordinates: u0.p_2): Long =
        (coordinates as androidx.compose.ui.layout.LayoutCoordinates).positionInRoot().packedValue
}
