// Stand-in for Jetpack Compose's VectorKt (androidx.compose.ui.graphics.vector.VectorKt.DefaultFillType) under its
// renamed compiled-form name vector.VectorDefaults: the same value as app.style.l_2.a (PathFillType.NonZero).
package vector;

public final class VectorDefaults {
    public static final int defaultFillType = app.style.l_2.a;

    private VectorDefaults() {
    }
}
