// Stand-in for Jetpack Compose's ConstraintsKt.Constraints$default (androidx.compose.ui.unit) under the compiled
// form's name units.ConstraintsFactory: create(minWidth, maxWidth, height, defaults) packs the constraints as Q0.a_2
// reads them; a set bit of defaults (1 minWidth, 2 maxWidth, 4 minHeight, 8 maxHeight) leaves that value at its
// default (0, Infinity, 0, Infinity), and height is the minHeight or maxHeight that the bits leave given; Q0.b_2 packs.
package units;

public final class ConstraintsFactory {
    private ConstraintsFactory() {
    }

    public static long create(int minWidth, int maxWidth, int height, int defaults) {
        if ((defaults & 1) != 0) minWidth = 0;
        if ((defaults & 2) != 0) maxWidth = Integer.MAX_VALUE;
        int minHeight = (defaults & 4) != 0 ? 0 : height;
        int maxHeight = (defaults & 8) != 0 ? Integer.MAX_VALUE : height;
        return Q0.b_2.pack(minWidth, maxWidth, minHeight, maxHeight);
    }
}
