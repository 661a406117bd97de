// Stand-in for Jetpack Compose's TapGestureDetectorKt.awaitFirstDown (androidx.compose.foundation.gestures) under
// its shortened compiled-form name z.m0_2: c(scope, defaults) is awaitFirstDown$default with requireUnconsumed
// false and the pass at its default (Main); bit 1 of defaults would leave requireUnconsumed at its default (true).
package z

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

object m0_2 {
    @JvmStatic
    suspend fun c(scope: r0.c_2, defaults: Int): r0.u_2 =
        (scope as AwaitPointerEventScope).awaitFirstDown(requireUnconsumed = defaults and 1 != 0)
}
