// Stand-in for Jetpack Compose's AnimatedVisibilityScope (androidx.compose.animation.AnimatedVisibilityScope) under
// the renamed compiled-form name animation.VisibilityScope: the real-name scope under this name.
package animation

typealias VisibilityScope = androidx.compose.animation.AnimatedVisibilityScope
