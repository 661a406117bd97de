// Stand-in for Jetpack Compose's ColorKt (androidx.compose.ui.graphics.Color(Int)) under its renamed compiled-form
// name colorspace.u_2: b(argb) is the packed colour and h(color) its ARGB value, as h0.u_2 gives them.
package colorspace;

public final class u_2 {
    private u_2() {
    }

    public static long b(int argb) {
        return h0.u_2.b(argb);
    }

    /** color.toArgb() */
    public static int h(long color) {
        return h0.u_2.h(color);
    }
}
