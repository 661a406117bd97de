/*
 * Static forwarders for clipping a rectangle out of a Canvas and for building an RGB ColorSpace
 * from primaries, a white point and transfer parameters.
 */
package compat;

import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.RectF;

public final class GraphicsApi {

    public static void clipOutRect(android.graphics.Canvas canvas, android.graphics.RectF rect) {
        canvas.clipOutRect(rect);
    }

    public static ColorSpace.Rgb createRgbColorSpace(
            String name,
            float[] primaries,
            float[] whitePoint,
            ColorSpace.Rgb.TransferParameters transferParameters
    ) {
        // A new ColorSpace.Rgb is built on each call, so callers that need the same space
        // repeatedly have to keep the result.
        return new ColorSpace.Rgb(name, primaries, whitePoint, transferParameters);
    }

    /** [createRgbColorSpace] under the name colorspace.ColorSpaceConverter calls. */
    public static ColorSpace.Rgb createRgb(String name, float[] primaries, float[] whitePoint, ColorSpace.Rgb.TransferParameters transferParameters) {
        return createRgbColorSpace(name, primaries, whitePoint, transferParameters);
    }
}
