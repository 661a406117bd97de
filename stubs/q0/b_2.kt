// Stand-in for Jetpack Compose ui's NestedScrollDispatcher (androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher)
// under its shortened compiled-form name q0.b_2: the first commit's own copy, app.nestedscroll.NestedScrollDispatcher,
// with the fling dispatches under their compiled-form names (velocities packed in a Long).
package q0

import androidx.compose.ui.unit.Velocity
import app.nestedscroll.NestedScrollDispatcher

class b_2 : NestedScrollDispatcher() {
    /** dispatchPostFling */
    @JvmName("a")
    suspend fun a(consumed: Long, available: Long): Velocity = dispatchPostFling(Velocity(consumed), Velocity(available))

    /** dispatchPreFling */
    @JvmName("b")
    suspend fun b(available: Long): Velocity = dispatchPreFling(Velocity(available))
}
