// Stand-in for Jetpack Compose's Transition (androidx.compose.animation.core.Transition) under its shortened
// compiled-form name x.h0_2: the real-name Transition extends it; d_2 is its TransitionAnimationState, whose l holds
// the animated value; b_2 is its Segment (the states it runs from and to), b(initial, target) its isTransitioningTo.
// a is its transition state (b: the current state), c its target state, b() the segment it runs; a_2 is its
// DeferredAnimation. Nothing animates here: the transition is at its target, and a deferred animation's value is
// the one its target state gives.
package x

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

open class h0_2<S> {
    class d_2(@JvmField val l: androidx.compose.runtime.State<Any?>)

    interface b_2<S> {
        fun b(initialState: S, targetState: S): Boolean
    }

    /** The transition state: b holds the current state. */
    class e_2<S>(@JvmField val b: State<S>)

    /** The target state. */
    open val c: State<S> get() = throw IllegalStateException("a transition without a target state")

    /** The transition state, at its target. */
    val a: e_2<S> get() = e_2(c)

    /** The segment running now: from the current state to the target. */
    fun b(): b_2<S> = object : b_2<S> {
        override fun b(initialState: S, targetState: S): Boolean = initialState == a.b.value && targetState == c.value
    }

    /** DeferredAnimation: a(transitionSpec, targetValueByState) is the animated value's state, here the target's. */
    inner class a_2<T, V> {
        @Suppress("UNCHECKED_CAST")
        fun a(transitionSpec: Function1<*, *>, targetValueByState: Function1<*, *>): State<Any?> =
            mutableStateOf((targetValueByState as (Any?) -> Any?).invoke(c.value))
    }
}
