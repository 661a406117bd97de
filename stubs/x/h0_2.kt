// Stand-in for Jetpack Compose's Transition (androidx.compose.animation.core.Transition) under its shortened
// compiled-form name x.h0_2: the real-name Transition extends it; d_2 is its TransitionAnimationState, whose l holds
// the animated value; b_2 is its Segment (the states it runs from and to), b(initial, target) its isTransitioningTo.
package x

open class h0_2<S> {
    class d_2(@JvmField val l: androidx.compose.runtime.State<Any?>)

    interface b_2<S> {
        fun b(initialState: S, targetState: S): Boolean
    }
}
