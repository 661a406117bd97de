// Stand-in for Jetpack Compose's ImageVector (androidx.compose.ui.graphics.vector.ImageVector) under its renamed
// compiled-form name app.style.VectorImage: its Builder as VectorImage.VectorBuilder, the builder l0.d_2.a_2.
package app.style;

public final class VectorImage {
    private VectorImage() {
    }

    public static class VectorBuilder extends l0.d_2.a_2 {
        public VectorBuilder(String name, float defaultWidth, float defaultHeight, float viewportWidth,
                float viewportHeight, long tintColor, int tintBlendMode, boolean autoMirror, int mask) {
            super(name, defaultWidth, defaultHeight, viewportWidth, viewportHeight, tintColor, tintBlendMode, autoMirror,
                    mask);
        }
    }
}
