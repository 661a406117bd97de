/*
 * Converts between sp and dp font sizes through two equal-length lookup tables, interpolating
 * piecewise-linearly between their points. Each direction calls the same interpolate with the
 * tables swapped, and equality, hashing and the text form compare the tables by content rather
 * than by identity.
 */
package fontscale

class FontScaleConverter(fromScales: FloatArray, toDpScales: FloatArray) : ScaleConverter {
    @JvmField
    val fromSpValues: FloatArray

    @JvmField
    val toDpValues: FloatArray

    init {
        // Both tables must be non-empty and the same length, since interpolate indexes them in
        // parallel.
        if (fromScales.size != toDpScales.size || fromScales.isEmpty()) {
            throw IllegalArgumentException("Array lengths must match and be nonzero")
        }
        // The arrays are stored by reference, so later changes by the caller alter this converter.
        fromSpValues = fromScales
        toDpValues = toDpScales
    }

    override fun convertDpToSp(dp: Float): Float {
        return Interpolator2.interpolate(dp, toDpValues, fromSpValues)
    }

    override fun convertSpToDp(sp: Float): Float {
        return Interpolator2.interpolate(sp, fromSpValues, toDpValues)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null) {
            return false
        }
        if (other !is FontScaleConverter) return false
        return fromSpValues.contentEquals(other.fromSpValues) && toDpValues.contentEquals(other.toDpValues)
    }

    override fun hashCode(): Int {
        return (fromSpValues.contentHashCode() * 31) + toDpValues.contentHashCode()
    }

    override fun toString(): String {
        return "FontScaleConverter{fromSpValues=" + fromSpValues.contentToString() + ", toDpValues=" + toDpValues.contentToString() + "}"
    }

    object Interpolator2 {
        /**
         * Piecewise-linear lookup of [value] in [xvalues] mapped to [yvalues]; the sign is kept and
         * values beyond the last point are extrapolated from the last pair's ratio.
         */
        fun interpolate(value: Float, xvalues: FloatArray, yvalues: FloatArray): Float {
            val posX = Math.abs(value)
            val signum = Math.signum(value)
            // binarySearch needs xvalues in ascending order; a miss returns -(insertion point) -
            // 1.
            val index = xvalues.binarySearch(posX)
            if (index >= 0) {
                return yvalues[index] * signum
            }
            val insertionIndex = -(index + 1)
            // Past the last point, e.g. a last pair of (200, 100) and a value of 300, the result
            // is 100 / 200 * 300 = 150; using the signed value keeps the sign.
            if (insertionIndex - 1 >= xvalues.size - 1) {
                val lastX = xvalues[xvalues.size - 1]
                val lastY = yvalues[xvalues.size - 1]
                return if (lastX != 0.0f) lastY / lastX * value else 0.0f
            }
            val startX: Float
            val endX: Float
            val startY: Float
            val endY: Float
            // Below the first point, the segment starts at the origin.
            if (insertionIndex - 1 == -1) {
                startX = 0.0f
                startY = 0.0f
                endX = xvalues[0]
                endY = yvalues[0]
            } else {
                startX = xvalues[insertionIndex - 1]
                endX = xvalues[insertionIndex]
                startY = yvalues[insertionIndex - 1]
                endY = yvalues[insertionIndex]
            }
            // E.g. xvalues [10, 20], yvalues [5, 30] and a value of -15 give a fraction of 0.5 and
            // a result of -(5 + 25 * 0.5) = -17.5; equal x ends give a fraction of 0 rather than a
            // division by zero.
            val fraction = if (startX == endX) 0.0f else (posX - startX) / (endX - startX)
            return ((endY - startY) * Math.max(0.0f, Math.min(1.0f, fraction)) + startY) * signum
        }
    }
}
