// Stand-in for Jetpack Compose's AnimatedVisibilityScope (androidx.compose.animation.AnimatedVisibilityScope) under
// its renamed compiled-form name animation.AnimatedVisibilityScope; the real-name scope that AnimatedVisibility
// hands its content implements it.
package animation;

public interface AnimatedVisibilityScope extends androidx.compose.animation.AnimatedVisibilityScope {
}
