package A;

/**
 * Stands in for several libraries' top-level functions that the code calls under one shortened class:
 * kotlin's compareValues (k) and Reader.readText (u), Compose's Size and IntSize packing (d).
 */
public final class r_2 {
    private r_2() {}

    /** compareValues: nulls first, then natural order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int k(Comparable a, Comparable b) {
        if (a == b) return 0;
        if (a == null) return -1;
        if (b == null) return 1;
        return a.compareTo(b);
    }

    /** readText: everything left in the reader. */
    public static String u(java.io.Reader reader) throws java.io.IOException {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[8192];
        int n;
        while ((n = reader.read(buf)) >= 0) sb.append(buf, 0, n);
        return sb.toString();
    }

    /** Size(width, height): the float bits of width in the high 32 bits, of height in the low 32 bits. */
    public static long d(float width, float height) {
        return ((long) Float.floatToRawIntBits(width) << 32) | (Float.floatToRawIntBits(height) & 0xFFFFFFFFL);
    }

    /** IntSize(width, height): width in the high 32 bits, height in the low 32 bits. */
    public static long d(int width, int height) {
        return ((long) width << 32) | (height & 0xFFFFFFFFL);
    }

    // Compose members: added by the Compose stand-in

    /** Compose's Modifier.verticalScroll(state). */
    public static androidx.compose.ui.e_2 A(androidx.compose.ui.e_2 modifier, androidx.compose.foundation.ScrollState state) {
        return ComposeMembers.verticalScroll(modifier, state);
    }

    /** The same, for a state held under ScrollState's shortened name y.u0_2 (ScrollState is one). */
    public static androidx.compose.ui.e_2 A(androidx.compose.ui.e_2 modifier, y.u0_2 state) {
        return A(modifier, (androidx.compose.foundation.ScrollState) state);
    }

    /** activity-compose's rememberLauncherForActivityResult(contract, onResult), as a c.j_2. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static c.j_2 v(androidx.activity.result.contract.ActivityResultContract contract,
                          kotlin.jvm.functions.Function1 onResult, androidx.compose.runtime.Composer composer) {
        return new c.j_2(androidx.activity.compose.ComponentActivityKt.rememberLauncherForActivityResult(contract, onResult));
    }

    /** Compose's rememberScrollState(). */
    public static androidx.compose.foundation.ScrollState w(androidx.compose.runtime.Composer composer) {
        return ComposeMembers.rememberScrollState();
    }
}
