// Stand-in for Jetpack Compose's Constraints (androidx.compose.ui.unit.Constraints) as the compiled form boxes it,
// under its shortened compiled-form name Q0.a_2: a holds the packed constraints that Q0.b_2.b makes (here four
// 16-bit fields, minWidth, maxWidth, minHeight, maxHeight from the low end; 0xFFFF is Infinity); i(packed) reads the
// maxWidth, j(packed) the minHeight and maxHeight(packed) the maxHeight.
package Q0;

public final class a_2 {
    public final long a;

    public a_2(long packed) {
        this.a = packed;
    }

    static int field(long packed, int index) {
        int v = (int) ((packed >>> (16 * index)) & 0xFFFF);
        return v == 0xFFFF ? Integer.MAX_VALUE : v;
    }

    /** Constraints.maxWidth */
    public static int i(long packed) {
        return field(packed, 1);
    }

    /** Constraints.maxHeight */
    public static int maxHeight(long packed) {
        return field(packed, 3);
    }

    /** Constraints.minHeight */
    public static int j(long packed) {
        return field(packed, 2);
    }
}
