// Stand-in for Jetpack Compose animation's FloatAnimationSpec (androidx.compose.animation.core.FloatAnimationSpec)
// under its shortened compiled-form name x.D_2: the animation of one float (nothing animates here).
package x;

public interface D_2 {
}
