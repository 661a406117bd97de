// Stand-in for Jetpack Compose's ForEachGestureKt (androidx.compose.foundation.gestures.awaitEachGesture) under its
// shortened compiled-form name z.K_2: b(scope, block) is scope.awaitEachGesture(block).
package z

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.input.pointer.PointerInputScope

object K_2 {
    @JvmStatic
    suspend fun b(scope: PointerInputScope, block: suspend (r0.c_2) -> Unit) = scope.awaitEachGesture { block(this) }
}
