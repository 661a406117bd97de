// Stand-in for Jetpack Compose's ConstraintsKt.Constraints (androidx.compose.ui.unit) under its shortened
// compiled-form name Q0.b_2: b(minWidth, maxWidth, minHeight, defaults) is Constraints$default packed as Q0.a_2
// reads it; a set bit of defaults (1 minWidth, 2 maxWidth, 4 minHeight) leaves that value at its default (0,
// Infinity, 0), and the maxHeight, which the compiled form always leaves at its default (bit 8), is Infinity.
package Q0;

public final class b_2 {
    private b_2() {
    }

    private static long field(int value, int index) {
        long v = value == Integer.MAX_VALUE ? 0xFFFF : Math.min(Math.max(value, 0), 0xFFFE);
        return v << (16 * index);
    }

    public static long b(int minWidth, int maxWidth, int minHeight, int defaults) {
        if ((defaults & 1) != 0) minWidth = 0;
        if ((defaults & 2) != 0) maxWidth = Integer.MAX_VALUE;
        if ((defaults & 4) != 0) minHeight = 0;
        return pack(minWidth, maxWidth, minHeight, Integer.MAX_VALUE);
    }

    /** ConstraintsKt.constrain(constraints, size): the packed size (width high, height low) held within the constraints. */
    public static long c(long constraints, long size) {
        int w = Math.max(a_2.field(constraints, 0), Math.min(a_2.field(constraints, 1), (int) (size >> 32)));
        int h = Math.max(a_2.field(constraints, 2), Math.min(a_2.field(constraints, 3), (int) size));
        return ((long) w << 32) | (h & 0xffffffffL);
    }

    /** The four values packed as Q0.a_2 reads them. */
    public static long pack(int minWidth, int maxWidth, int minHeight, int maxHeight) {
        return field(minWidth, 0) | field(maxWidth, 1) | field(minHeight, 2) | field(maxHeight, 3);
    }
}
