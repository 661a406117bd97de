// Stand-in for Jetpack Compose's EnterExitTransitionKt (androidx.compose.animation: expandVertically, fadeIn,
// shrinkVertically, fadeOut) under its shortened compiled-form name w.v_2; the spec is taken and, as nothing is
// animated here, not used.
package w

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically

object v_2 {
    /** expandVertically(spec) */
    @JvmStatic
    fun b(spec: Any?, mask: Int): EnterTransition = expandVertically()

    /** fadeIn(spec) */
    @JvmStatic
    fun c(spec: Any?, mask: Int): EnterTransition = fadeIn()

    /** fadeOut(spec) */
    @JvmStatic
    fun d(spec: Any?, mask: Int): ExitTransition = fadeOut()

    /** shrinkVertically(spec) */
    @JvmStatic
    fun f(spec: Any?, mask: Int): ExitTransition = shrinkVertically()
}
