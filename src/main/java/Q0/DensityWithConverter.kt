/*
 * Holds a density, a font scale and a converter, and implements c_2 by returning the first two and
 * sending conversions through the converter. g tags the result of converter.a(value) with
 * 4294967296L through C_2.r. q accepts only a packed value that carries that same tag, then passes
 * its unpacked number to converter.b. Equality and hashing cover all three fields.
 */
package Q0

import H.i0_2
import i4.C_2

class DensityWithConverter(
    @JvmField val density: Float,
    @JvmField val fontScale: Float,
    @JvmField val converter: R0.a_2,
) : c_2 {

    override fun K(): Float {
        return fontScale
    }

    override fun getDensity(): Float {
        return density
    }

    override fun hashCode(): Int {
        var result = density.hashCode() * 31
        result = i0_2.b(result, fontScale, 31)
        return converter.hashCode() + result
    }

    override fun g(value: Float): Long {
        return C_2.r(converter.a(value), 4294967296L)
    }

    override fun q(sp: Long): Float {
        // A value packed with any other tag fails this check with an IllegalStateException before
        // the converter is called.
        check(p_2.a(o_2.b(sp), 4294967296L)) { "Only Sp can convert to Px" }
        return converter.b(o_2.c(sp))
    }

    override fun toString(): String {
        return "DensityWithConverter(density=$density, fontScale=$fontScale, converter=$converter)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DensityWithConverter) return false

        if (density.compareTo(other.density) != 0) return false
        if (fontScale.compareTo(other.fontScale) != 0) return false
        if (converter != other.converter) return false

        return true
    }
}
