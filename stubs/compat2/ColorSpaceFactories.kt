// Stand-in for the small platform helpers Jetpack Compose's AndroidColorSpace conversion calls (inlined calls to
// android.graphics.ColorSpace in androidx.compose.ui.graphics), under the names colorspace.ColorSpaceConverter uses:
// TransferParametersFactory builds ColorSpace.Rgb.TransferParameters, TransferParametersGuard is the API 26 check
// before it, RgbFactory builds a ColorSpace.Rgb from its transfer functions, ColorSpaceBounds reads the value range.
package compat2

import android.graphics.ColorSpace
import java.util.function.DoubleUnaryOperator

object TransferParametersFactory {
    @JvmStatic
    fun create(a: Double, b: Double, c: Double, d: Double, e: Double, f: Double, g: Double): ColorSpace.Rgb.TransferParameters =
        ColorSpace.Rgb.TransferParameters(a, b, c, d, e, f, g)
}

object TransferParametersGuard {
    /** Platform colour spaces need API 26. */
    @JvmStatic
    fun check() = kotlin.check(android.os.Build.VERSION.SDK_INT >= 26) { "ColorSpace needs API 26" }
}

object RgbFactory {
    @JvmStatic
    fun create(name: String, primaries: FloatArray, whitePoint: FloatArray, oetf: DoubleUnaryOperator, eotf: DoubleUnaryOperator,
               min: Float, max: Float): ColorSpace.Rgb = ColorSpace.Rgb(name, primaries, whitePoint, oetf, eotf, min, max)
}

object ColorSpaceBounds {
    @JvmStatic
    fun maxValue(colorSpace: ColorSpace): Float = colorSpace.getMaxValue(0)
}
