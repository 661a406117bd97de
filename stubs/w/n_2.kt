// Stand-in for Jetpack Compose's AnimatedVisibilityScope (androidx.compose.animation.AnimatedVisibilityScope) under
// its shortened compiled-form name w.n_2, for Kotlin callers.
package w

typealias n_2 = androidx.compose.animation.AnimatedVisibilityScope
