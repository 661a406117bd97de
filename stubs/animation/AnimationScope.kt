// Stand-in for Jetpack Compose's AnimatedVisibilityScope (androidx.compose.animation.AnimatedVisibilityScope) under
// the renamed compiled-form name animation.AnimationScope: the scope an animated-visibility content lambda receives.
package animation

interface AnimationScope : androidx.compose.animation.AnimatedVisibilityScope
