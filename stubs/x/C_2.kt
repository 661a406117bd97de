// Stand-in for Jetpack Compose's FiniteAnimationSpec under its shortened compiled-form name x.C_2.
package x

typealias C_2<T> = androidx.compose.animation.core.FiniteAnimationSpec<T>
