// Stand-in for Jetpack Compose's Offset (androidx.compose.ui.geometry.Offset) as the compiled form boxes it, under
// its shortened name g0.c_2: a holds the packed value (x in the high word, y in the low word, as float bits);
// d(packed) and e(packed) read x and y; b is Offset.Zero and d Offset.Unspecified packed; e is read as the
// companion before an offset is used.
package g0;

public final class c_2 {
    public static final long b = 0L;
    public static final long d = 0x7fc000007fc00000L;
    public static final int e = 0;

    public final long a;

    public c_2(long packed) {
        this.a = packed;
    }

    public static float d(long packed) {
        return Float.intBitsToFloat((int) (packed >> 32));
    }

    public static float e(long packed) {
        return Float.intBitsToFloat((int) packed);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof c_2 && ((c_2) other).a == a;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(a);
    }

    @Override
    public String toString() {
        return "Offset(" + d(a) + ", " + e(a) + ")";
    }
}
