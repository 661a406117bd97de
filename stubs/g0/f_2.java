// Stand-in for Jetpack Compose's Size (androidx.compose.ui.geometry.Size) under its shortened compiled-form name
// g0.f_2: d(packed) and b(packed) read the width (high word) and the height (low word) of a packed size.
package g0;

public final class f_2 {
    private f_2() {
    }

    /** Size.width */
    public static float d(long packed) {
        return Float.intBitsToFloat((int) (packed >> 32));
    }

    /** Size.minDimension */
    public static float c(long packed) {
        return Math.min(d(packed), b(packed));
    }

    /** Size.height */
    public static float b(long packed) {
        return Float.intBitsToFloat((int) packed);
    }
}
