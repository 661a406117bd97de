// Stand-in for Jetpack Compose's AnimationVector1D (androidx.compose.animation.core) under its shortened compiled-form
// name x.n_2, for Kotlin callers.
package x

typealias n_2 = androidx.compose.animation.core.AnimationVector1D
