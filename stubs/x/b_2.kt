// Stand-in for Jetpack Compose's Animatable (androidx.compose.animation.core.Animatable) under its shortened
// compiled-form name x.b_2: the real-name Animatable extends it. d() is its value; b(...) is
// animateTo$default(animatable, targetValue, animationSpec, block, continuation, mask) run on the given continuation.
package x

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

abstract class b_2<T, V> {
    abstract fun d(): T

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun b(animatable: b_2<*, *>, targetValue: Any?, animationSpec: Any?, block: Any?, continuation: Continuation<Any?>, mask: Int): Any? {
            val target = animatable as Animatable<Any?, Any?>
            val run: suspend () -> Any? = {
                target.animateTo(targetValue, animationSpec as AnimationSpec<Any?>?, null,
                    if (mask and 8 == 0) block as (Animatable<Any?, Any?>.() -> Unit)? else null)
            }
            return run.startCoroutineUninterceptedOrReturn(continuation)
        }
    }
}
