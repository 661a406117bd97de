package compat2;

import android.graphics.ColorSpace;

/** The range of a platform colour space's components, as colorspace.ColorSpaceConverter reads it. */
public final class ColorSpaceBounds {
    private ColorSpaceBounds() {
    }

    /** The greatest value of the space's first component. */
    public static float maxValue(ColorSpace space) {
        return space.getMaxValue(0);
    }
}
