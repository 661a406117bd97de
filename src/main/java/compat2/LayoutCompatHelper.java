/*
 * Groups direct platform calls: building an RGB color space, setting a layout builder's
 * justification mode, and resolving a file path.
 */
package compat2;

import android.graphics.ColorSpace;
import android.text.StaticLayout;

import java.nio.file.Path;
import java.nio.file.Paths;

public final class LayoutCompatHelper {
    public static ColorSpace.Rgb createRgbColorSpace(String name, float[] primaries, float[] whitePoint,
            h0.v_2 oetf, h0.w_2 eotf, float min, float max) {
        return new ColorSpace.Rgb(name, primaries, whitePoint, oetf, eotf, min, max);
    }

    public static void setJustificationMode(StaticLayout.Builder builder, int mode) {
        builder.setJustificationMode(mode);
    }

    /**
     * Parameters come as more then first, the reverse of the Paths.get order, which joins first
     * with each element of more.
     */
    public static Path resolvePath(String[] more, String first) {
        return Paths.get(first, more);
    }
}
