package colorspace;

import android.graphics.ColorSpace;

/**
 * A platform RGB colour space's transfer function as a Compose DoubleFunction: kind 0 is its opto-electronic one
 * (oetf), the one ColorSpaceConverter hands on (CallbackAdapter2 kind 3 is the electro-optical one).
 */
public final class ColorSpaceLambda implements i0.h_2 {
    public final int kind;
    public final Object target;

    public ColorSpaceLambda(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public double c(double x) {
        return ((ColorSpace.Rgb) target).getOetf().applyAsDouble(x);
    }
}
