// Stand-in for Jetpack Compose animation's Animations (androidx.compose.animation.core.Animations) under its shortened
// compiled-form name x.s_2: the float animation of each value of a vector.
package x;

public interface s_2 {
    D_2 get(int index);
}
