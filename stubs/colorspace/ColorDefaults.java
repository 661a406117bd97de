// Stand-in for Jetpack Compose ui-graphics' Color companion (androidx.compose.ui.graphics.Color.Companion) under its
// renamed compiled-form name colorspace.ColorDefaults: Black (as defaultColor, DEFAULT and DEFAULT_COLOR) and
// Unspecified as packed colours, and Color.equals on packed colours.
package colorspace;

public final class ColorDefaults {
    public static final long defaultColor = s_2.b;
    public static final long DEFAULT = s_2.b;
    public static final long DEFAULT_COLOR = s_2.b;
    public static final long UNSPECIFIED = 0x10L;

    private ColorDefaults() {
    }

    public static boolean isSameColor(long a, long b) {
        return a == b;
    }
}
