package compat2;

import android.graphics.ColorSpace;

/** Makes the platform's parametric transfer function (API 26 or later) from its seven values. */
public final class TransferParametersFactory {
    private TransferParametersFactory() {
    }

    /** a to f and g (the gamma), in android.graphics.ColorSpace.Rgb.TransferParameters' order. */
    public static ColorSpace.Rgb.TransferParameters create(double a, double b, double c, double d, double e, double f, double g) {
        return new ColorSpace.Rgb.TransferParameters(a, b, c, d, e, f, g);
    }
}
