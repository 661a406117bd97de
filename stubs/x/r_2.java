// Stand-in for Jetpack Compose animation's AnimationVector (androidx.compose.animation.core.AnimationVector) under its
// shortened compiled-form name x.r_2: a(i) is its i-th value, b() its size; AnimationVector1D extends it.
package x;

public abstract class r_2 {
    public abstract float a(int index);

    public abstract int b();
}
