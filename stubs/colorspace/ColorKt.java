// Stand-in for Jetpack Compose ui-graphics' ColorKt (androidx.compose.ui.graphics.Color(Long)) under its renamed
// compiled-form name colorspace.ColorKt: the packed colour from an ARGB value, handed on to the real-name one.
package colorspace;

public final class ColorKt {
    private ColorKt() {
    }

    /** The packed colour for a 0xAARRGGBB value. */
    public static long Color(long color) {
        return androidx.compose.ui.graphics.ColorKt.Color(color);
    }
}
