// Stand-in for Jetpack Compose's Transition (androidx.compose.animation.core.Transition) under its shortened
// compiled-form name x.h0_2: the real-name Transition extends it; d_2 is its TransitionAnimationState, whose l holds
// the animated value.
package x

open class h0_2<S> {
    class d_2(@JvmField val l: androidx.compose.runtime.State<Any?>)
}
