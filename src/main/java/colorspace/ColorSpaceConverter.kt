/*
 * Converts colour spaces in both directions between the app's ColorSpace2 model and
 * android.graphics.ColorSpace. Sixteen named spaces map one to one onto the platform's Named
 * constants: toColorSpace matches them by equality, and fromColorSpace matches the platform id
 * against each Named ordinal. Any other RGB space is rebuilt field by field, either from an
 * RgbColorSpec into a platform Rgb space or from a platform Rgb space into an RgbColorSpec that
 * keeps its name, primaries, white point, transform, optional transfer coefficients and id. Input
 * that fits neither path falls back to sRGB.
 */
package colorspace

import ai.onnxruntime.a_2
import app.lorritec.keyboard.CallbackAdapter2
import color.ColorSpace2
import color.NamedColorSpace
import color.RgbColorSpec
import color.TransferSpec
import color.WhitePointSpec
import compat.GraphicsApi
import compat2.ColorSpaceBounds
import compat2.RgbFactory
import compat2.TransferParametersFactory
import compat2.TransferParametersGuard

object ColorSpaceConverter {

    /**
     * The sixteen named constants are checked before the RgbColorSpec branch, so a value equal to
     * one of them is returned as the platform's shared instance from ColorSpace.get and is never
     * built field by field.
     */
    fun toColorSpace(colorSpace: ColorSpace2): android.graphics.ColorSpace {
        return when {
            colorSpace == NamedColorSpace.SRGB -> android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.SRGB)
            colorSpace == NamedColorSpace.ACES -> android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.ACES)
            colorSpace == NamedColorSpace.ACESCG -> android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.ACESCG)
            colorSpace == NamedColorSpace.ADOBE_RGB -> android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.ADOBE_RGB)
            colorSpace == NamedColorSpace.BT2020 -> android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.BT2020)
            colorSpace == NamedColorSpace.BT709 -> android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.BT709)
            colorSpace == NamedColorSpace.CIE_LAB -> android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.CIE_LAB)
            colorSpace == NamedColorSpace.CIE_XYZ -> android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.CIE_XYZ)
            colorSpace == NamedColorSpace.DCI_P3 -> android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.DCI_P3)
            colorSpace == NamedColorSpace.DISPLAY_P3 -> android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.DISPLAY_P3)
            colorSpace == NamedColorSpace.EXTENDED_SRGB -> android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.EXTENDED_SRGB)
            colorSpace == NamedColorSpace.LINEAR_EXTENDED_SRGB -> android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.LINEAR_EXTENDED_SRGB)
            colorSpace == NamedColorSpace.LINEAR_SRGB -> android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.LINEAR_SRGB)
            colorSpace == NamedColorSpace.NTSC_1953 -> android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.NTSC_1953)
            colorSpace == NamedColorSpace.PRO_PHOTO_RGB -> android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.PRO_PHOTO_RGB)
            colorSpace == NamedColorSpace.SMPTE_C -> android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.SMPTE_C)
            // For a custom RGB spec, toFloats converts the white point, and a transferSpec, when
            // present, supplies the seven coefficients a through g of a parametric transfer
            // function in that order.
            colorSpace is RgbColorSpec -> {
                val whitePoint = colorSpace.whitePoint.toFloats()
                val transferParams = colorSpace.transferSpec?.let {
                    TransferParametersGuard.check()
                    TransferParametersFactory.create(
                        it.a, it.b, it.c, it.d, it.e, it.f, it.g
                    )
                }
                when {
                    // With transfer parameters, the platform space is built only from the name,
                    // primaries, white point and those parameters, so the spec's calibration,
                    // header and luminance fields are ignored on this path.
                    transferParams != null -> {
                        a_2.e()
                        GraphicsApi.createRgb(
                            colorSpace.name,
                            colorSpace.primaries,
                            whitePoint,
                            transferParams
                        )
                    }
                    else -> {
                        // Without a transferSpec, the spec's calibration and header are wrapped in
                        // adapters and passed along with the minimum and maximum luminance, so
                        // this path relies on those objects rather than on coefficients.
                        a_2.e()
                        RgbFactory.create(
                            colorSpace.name,
                            colorSpace.primaries,
                            whitePoint,
                            CalibrationAdapter(colorSpace.calibration),
                            HeaderAdapter(colorSpace.header),
                            colorSpace.minLuminance,
                            colorSpace.maxLuminance
                        )
                    }
                }
            }
            else -> android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.SRGB)
        }
    }

    /**
     * A platform space whose id equals one of the sixteen Named ordinals comes back as the
     * matching NamedColorSpace constant, so a named space survives a round trip through
     * toColorSpace unchanged.
     */
    fun fromColorSpace(colorSpace: android.graphics.ColorSpace): ColorSpace2 {
        return when (colorSpace.id) {
            android.graphics.ColorSpace.Named.SRGB.ordinal -> NamedColorSpace.SRGB
            android.graphics.ColorSpace.Named.ACES.ordinal -> NamedColorSpace.ACES
            android.graphics.ColorSpace.Named.ACESCG.ordinal -> NamedColorSpace.ACESCG
            android.graphics.ColorSpace.Named.ADOBE_RGB.ordinal -> NamedColorSpace.ADOBE_RGB
            android.graphics.ColorSpace.Named.BT2020.ordinal -> NamedColorSpace.BT2020
            android.graphics.ColorSpace.Named.BT709.ordinal -> NamedColorSpace.BT709
            android.graphics.ColorSpace.Named.CIE_LAB.ordinal -> NamedColorSpace.CIE_LAB
            android.graphics.ColorSpace.Named.CIE_XYZ.ordinal -> NamedColorSpace.CIE_XYZ
            android.graphics.ColorSpace.Named.DCI_P3.ordinal -> NamedColorSpace.DCI_P3
            android.graphics.ColorSpace.Named.DISPLAY_P3.ordinal -> NamedColorSpace.DISPLAY_P3
            android.graphics.ColorSpace.Named.EXTENDED_SRGB.ordinal -> NamedColorSpace.EXTENDED_SRGB
            android.graphics.ColorSpace.Named.LINEAR_EXTENDED_SRGB.ordinal -> NamedColorSpace.LINEAR_EXTENDED_SRGB
            android.graphics.ColorSpace.Named.LINEAR_SRGB.ordinal -> NamedColorSpace.LINEAR_SRGB
            android.graphics.ColorSpace.Named.NTSC_1953.ordinal -> NamedColorSpace.NTSC_1953
            android.graphics.ColorSpace.Named.PRO_PHOTO_RGB.ordinal -> NamedColorSpace.PRO_PHOTO_RGB
            android.graphics.ColorSpace.Named.SMPTE_C.ordinal -> NamedColorSpace.SMPTE_C
            else -> if (colorSpace is android.graphics.ColorSpace.Rgb) {
                // This value is null when the platform space has no parametric transfer function;
                // the spec then gets a null transferSpec, and toColorSpace later takes the
                // RgbFactory path for it.
                val transferParams = colorSpace.transferParameters
                
                // Convert whitePoint from FloatArray to WhitePointSpec
                val whitePointArray = colorSpace.whitePoint
                // A three-value white point is treated as XYZ and projected to chromaticity by
                // dividing X and Y by X+Y+Z; for example (0.9505, 1.0, 1.089) sums to 3.0395,
                // giving x ≈ 0.3127 and y ≈ 0.3290. Any other size uses the first two values
                // directly as x and y.
                val whitePoint = if (whitePointArray.size == 3) {
                    // XYZ format - normalize to xy
                    val sum = whitePointArray[0] + whitePointArray[1] + whitePointArray[2]
                    WhitePointSpec(
                        x = whitePointArray[0] / sum,
                        y = whitePointArray[1] / sum
                    )
                } else {
                    // xy format
                    WhitePointSpec(
                        x = whitePointArray[0],
                        y = whitePointArray[1]
                    )
                }
                
                // The arguments are positional, so their order must match RgbColorSpec's parameter
                // list; the platform id goes last so the spec keeps it.
                RgbColorSpec(
                    colorSpace.name,
                    colorSpace.primaries,
                    whitePoint,
                    colorSpace.transform,
                    ColorSpaceLambda(0, colorSpace),
                    CallbackAdapter2(3, colorSpace),
                    a_2.b(colorSpace),
                    ColorSpaceBounds.maxValue(colorSpace),
                    transferParams?.let {
                        // The seven coefficients are copied one to one, so toColorSpace can
                        // rebuild the same transfer parameters from this TransferSpec.
                        TransferSpec(
                            a = it.a,
                            b = it.b,
                            c = it.c,
                            d = it.d,
                            e = it.e,
                            f = it.f,
                            g = it.g
                        )
                    },
                    colorSpace.id
                )
            } else {
                // A platform space that is neither named nor Rgb becomes sRGB, so its own model is
                // not kept by the conversion.
                NamedColorSpace.SRGB // fallback
            }
        }
    }
}
