// Stand-in for Jetpack Compose's ComposablesKt.invalidApplier (androidx.compose.runtime) under its shortened
// compiled-form name A1.d_2: p() fails because a node is emitted where no applier takes it; u(coordinates) is
// LayoutCoordinates.positionInRoot() packed (LayoutCoordinatesKt); d(state, delta, spec) and x(state, delta) are
// ScrollState's animateScrollBy and scrollBy (ScrollExtensionsKt): the value moves at once, no animation.
package A1

import androidx.compose.ui.layout.positionInRoot

object d_2 {
    @JvmStatic
    fun p(): Nothing = throw IllegalStateException("Invalid applier")

    @JvmStatic
    fun u(coordinates: u0.p_2): Long =
        (coordinates as androidx.compose.ui.layout.LayoutCoordinates).positionInRoot().packedValue

    @JvmStatic
    suspend fun d(state: y.u0_2, delta: Int, spec: Any?): Float = x(state, delta)

    @JvmStatic
    suspend fun x(state: y.u0_2, delta: Int): Float {
        val before = state.a_4.intValue
        state.a_4.intValue = (before + delta).coerceAtLeast(0)
        return (state.a_4.intValue - before).toFloat()
    }
}
