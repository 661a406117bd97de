// Stand-in for Jetpack Compose's AnimatedVisibilityScope (androidx.compose.animation.AnimatedVisibilityScope) under its
// shortened compiled-form name app.animation.n_2, for Kotlin callers.
package app.animation

typealias n_2 = androidx.compose.animation.AnimatedVisibilityScope
