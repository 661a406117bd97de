// Stand-in for Jetpack Compose's colour space classes (androidx.compose.ui.graphics.colorspace: ColorSpace,
// ColorSpaces, Rgb, TransferParameters, WhitePoint) under the renamed names colorspace.ColorSpaceConverter uses:
// ColorSpace2 is ColorSpace, NamedColorSpace the ColorSpaces object, RgbColorSpec Rgb, TransferSpec the platform-order
// transfer coefficients (g is the gamma) and WhitePointSpec WhitePoint. Only the members that file calls.
package color

/** A colour space: its name and id. */
abstract class ColorSpace2(val name: String, val id: Int)

/** One of the named colour spaces. */
class NamedSpec(name: String, id: Int) : ColorSpace2(name, id)

/** The named colour spaces, with the platform's ids (ColorSpace.Named ordinals). */
object NamedColorSpace {
    @JvmField val SRGB: ColorSpace2 = NamedSpec("sRGB IEC61966-2.1", 0)
    @JvmField val LINEAR_SRGB: ColorSpace2 = NamedSpec("sRGB IEC61966-2.1 (Linear)", 1)
    @JvmField val EXTENDED_SRGB: ColorSpace2 = NamedSpec("scRGB-nl IEC 61966-2-2:2003", 2)
    @JvmField val LINEAR_EXTENDED_SRGB: ColorSpace2 = NamedSpec("scRGB IEC 61966-2-2:2003", 3)
    @JvmField val BT709: ColorSpace2 = NamedSpec("Rec. ITU-R BT.709-5", 4)
    @JvmField val BT2020: ColorSpace2 = NamedSpec("Rec. ITU-R BT.2020-1", 5)
    @JvmField val DCI_P3: ColorSpace2 = NamedSpec("SMPTE RP 431-2-2007 DCI (P3)", 6)
    @JvmField val DISPLAY_P3: ColorSpace2 = NamedSpec("Display P3", 7)
    @JvmField val NTSC_1953: ColorSpace2 = NamedSpec("NTSC (1953)", 8)
    @JvmField val SMPTE_C: ColorSpace2 = NamedSpec("SMPTE-C RGB", 9)
    @JvmField val ADOBE_RGB: ColorSpace2 = NamedSpec("Adobe RGB (1998)", 10)
    @JvmField val PRO_PHOTO_RGB: ColorSpace2 = NamedSpec("ROMM RGB ISO 22028-2:2013", 11)
    @JvmField val ACES: ColorSpace2 = NamedSpec("SMPTE ST 2065-1:2012 ACES", 12)
    @JvmField val ACESCG: ColorSpace2 = NamedSpec("Academy S-2014-004 ACEScg", 13)
    @JvmField val CIE_XYZ: ColorSpace2 = NamedSpec("Generic XYZ", 14)
    @JvmField val CIE_LAB: ColorSpace2 = NamedSpec("Generic L*a*b*", 15)
}

/** A white point by its xy chromaticity. */
class WhitePointSpec(val x: Float, val y: Float) {
    /** The point as the platform takes it: x and y. */
    fun toFloats(): FloatArray = floatArrayOf(x, y)
}

/** The parametric transfer function's coefficients in the platform's order (g is the gamma). */
class TransferSpec(val a: Double, val b: Double, val c: Double, val d: Double, val e: Double, val f: Double, val g: Double)

/**
 * An RGB colour space: primaries, white point, the RGB-to-XYZ [transform], its transfer functions ([calibration] the
 * opto-electronic one, [header] its inverse), its value range, and its parametric [transferSpec] when it has one.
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
