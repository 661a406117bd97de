// Stand-in for Jetpack Compose ui-graphics' ColorKt (androidx.compose.ui.graphics.toArgb and Color(Int)) under its
// renamed compiled-form name colorspace.ColorConverter: a packed colour to and from an ARGB int, handed on to the
// real-name ones.
package colorspace;

public final class ColorConverter {
    private ColorConverter() {
    }

    /** Color.toArgb(): the packed colour as a 0xAARRGGBB int. */
    public static int toArgb(long color) {
        return (int) (color >>> 32);
    }

    /** Color(argb): the packed colour for a 0xAARRGGBB int. */
    public static long fromArgb(int argb) {
        return androidx.compose.ui.graphics.ColorKt.Color(argb);
    }
}
