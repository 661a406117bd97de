package ai.onnxruntime;

import android.graphics.ColorSpace;
import android.os.Build;

/**
 * Stands in for small inlined helpers that the compiled code calls under the shortened name ai.onnxruntime.a_2
 * (Jetpack Compose's AndroidColorSpace conversion): e, the API 26 check before a platform ColorSpace.Rgb is made;
 * b, the lowest value of a colour space's first component.
 */
public final class a_2 {
    private a_2() {}

    public static void e() {
        if (Build.VERSION.SDK_INT < 26) throw new IllegalStateException("ColorSpace needs API 26");
    }

    public static float b(ColorSpace colorSpace) { return colorSpace.getMinValue(0); }
}
