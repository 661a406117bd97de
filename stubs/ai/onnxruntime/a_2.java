// Stand-in for a class of Jetpack Compose's graphics (colorspace) under the compiled-form name ai.onnxruntime.a_2,
// as colorspace.ColorSpaceConverter calls it (not a class of ONNX Runtime): e() runs before each
// android.graphics.ColorSpace.Rgb is built (the converter drops its result; nothing to do here), b(space) is the
// space's least component value.
package ai.onnxruntime;

import android.graphics.ColorSpace;

public final class a_2 {
    private a_2() {
    }

    public static void e() {
    }

    public static float b(ColorSpace space) {
        return space.getMinValue(0);
    }
}
