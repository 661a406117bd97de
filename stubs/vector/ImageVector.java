// Stand-in for Jetpack Compose's ImageVector (androidx.compose.ui.graphics.vector.ImageVector) under its renamed
// compiled-form name vector.ImageVector, with its Builder; l0.d_2, as which every ImageVector is built, implements it.
package vector;

public interface ImageVector {

    class Builder extends l0.d_2.a_2 {
        public Builder(String name, float defaultWidth, float defaultHeight, float viewportWidth, float viewportHeight,
                long tintColor, int tintBlendMode, boolean autoMirror, int mask) {
            super(name, defaultWidth, defaultHeight, viewportWidth, viewportHeight, tintColor, tintBlendMode, autoMirror,
                    mask);
        }
    }
}
