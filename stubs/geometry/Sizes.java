// Stand-in for Jetpack Compose's SizeKt.Size(width, height) (androidx.compose.ui.geometry.Size) under the renamed
// compiled-form name geometry.Sizes: size(width, height) packs them as A.r_2.d does.
package geometry;

public final class Sizes {
    private Sizes() {
    }

    public static long size(float width, float height) {
        return A.r_2.d(width, height);
    }
}
