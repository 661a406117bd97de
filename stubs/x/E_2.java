// Stand-in for Jetpack Compose animation's FloatSpringSpec (androidx.compose.animation.core.FloatSpringSpec) under its
// shortened compiled-form name x.E_2: a spring of one float (kept only; nothing animates here).
package x;

public final class E_2 implements D_2 {
    public final float dampingRatio;
    public final float stiffness;
    public final float visibilityThreshold;

    public E_2(float dampingRatio, float stiffness, float visibilityThreshold) {
        this.dampingRatio = dampingRatio;
        this.stiffness = stiffness;
        this.visibilityThreshold = visibilityThreshold;
    }
}
