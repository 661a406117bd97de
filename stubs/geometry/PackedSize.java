// Stand-in for Jetpack Compose's Size getters (androidx.compose.ui.geometry.Size.getWidth-impl / getHeight-impl)
// under the compiled form's name geometry.PackedSize: the width and height of a size packed as A.r_2.d packs it.
package geometry;

public final class PackedSize {
    private PackedSize() {
    }

    public static float width(long size) {
        return Float.intBitsToFloat((int) (size >> 32));
    }

    public static float height(long size) {
        return Float.intBitsToFloat((int) size);
    }
}
