// Stand-in for Jetpack Compose's colour spaces (androidx.compose.ui.graphics.colorspace: ColorSpace, ColorSpaces, Rgb,
// TransferParameters, WhitePoint) under the renamed compiled-form names that colorspace.ColorSpaceConverter uses:
// ColorSpace2, NamedColorSpace, RgbColorSpec, TransferSpec and WhitePointSpec. Members only as it calls them.
package color

/** ColorSpace: a colour space's name and id (a named space's id is its android.graphics.ColorSpace.Named ordinal). */
open class ColorSpace2(val name: String, val id: Int)

/** ColorSpaces: the named colour spaces, one instance each (the converter tells them apart by identity). */
object NamedColorSpace {
    private fun named(named: android.graphics.ColorSpace.Named) = ColorSpace2(named.name, named.ordinal)

    val SRGB = named(android.graphics.ColorSpace.Named.SRGB)
    val LINEAR_SRGB = named(android.graphics.ColorSpace.Named.LINEAR_SRGB)
    val EXTENDED_SRGB = named(android.graphics.ColorSpace.Named.EXTENDED_SRGB)
    val LINEAR_EXTENDED_SRGB = named(android.graphics.ColorSpace.Named.LINEAR_EXTENDED_SRGB)
    val BT709 = named(android.graphics.ColorSpace.Named.BT709)
    val BT2020 = named(android.graphics.ColorSpace.Named.BT2020)
    val DCI_P3 = named(android.graphics.ColorSpace.Named.DCI_P3)
    val DISPLAY_P3 = named(android.graphics.ColorSpace.Named.DISPLAY_P3)
    val NTSC_1953 = named(android.graphics.ColorSpace.Named.NTSC_1953)
    val SMPTE_C = named(android.graphics.ColorSpace.Named.SMPTE_C)
    val ADOBE_RGB = named(android.graphics.ColorSpace.Named.ADOBE_RGB)
    val PRO_PHOTO_RGB = named(android.graphics.ColorSpace.Named.PRO_PHOTO_RGB)
    val ACES = named(android.graphics.ColorSpace.Named.ACES)
    val ACESCG = named(android.graphics.ColorSpace.Named.ACESCG)
    val CIE_XYZ = named(android.graphics.ColorSpace.Named.CIE_XYZ)
    val CIE_LAB = named(android.graphics.ColorSpace.Named.CIE_LAB)
}

/** WhitePoint: the white point's x and y chromaticity; toFloats gives them as android.graphics.ColorSpace takes them. */
class WhitePointSpec(val x: Float, val y: Float) {
    fun toFloats(): FloatArray = floatArrayOf(x, y)
}

/** TransferParameters in android.graphics.ColorSpace.Rgb.TransferParameters' order: a to f, and g the gamma. */
class TransferSpec(val a: Double, val b: Double, val c: Double, val d: Double, val e: Double, val f: Double, val g: Double)

/**
 * Rgb: an RGB colour space; calibration is its opto-electronic transfer function (oetf), header its electro-optical
 * one (eotf), minLuminance and maxLuminance its components' range, transferSpec its parametric transfer, if any.
 */
class RgbColorSpec(
    name: String,
    val primaries: FloatArray,
    val whitePoint: WhitePointSpec,
    val transform: FloatArray,
    val calibration: i0.h_2,
    val header: i0.h_2,
    val minLuminance: Float,
    val maxLuminance: Float,
    val transferSpec: TransferSpec?,
    id: Int,
) : ColorSpace2(name, id)
