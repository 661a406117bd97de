// Stand-in for Jetpack Compose ui-graphics' Color companion (androidx.compose.ui.graphics.Color.Companion) under its
// renamed compiled-form name colorspace.s_2: b is Color.Black, c Color.DarkGray, k
// Color.Unspecified, as packed colours.
package colorspace;

public final class s_2 {
    public static final long b = ColorKt.Color(0xFF000000L);
    /** Color.DarkGray */
    public static final long c = ColorKt.Color(0xFF444444L);
    /** Color.Unspecified */
    public static final long k = 0x10L;

    private s_2() {
    }
}
