// Stand-in for Jetpack Compose's Size.width and Size.height (androidx.compose.ui.geometry.Size) on a packed size,
// under the renamed compiled-form name size.SizeUtils: they read it as g0.f_2 does.
package size;

public final class SizeUtils {
    private SizeUtils() {
    }

    public static float getWidth(long packed) {
        return g0.f_2.d(packed);
    }

    public static float getHeight(long packed) {
        return g0.f_2.b(packed);
    }
}
