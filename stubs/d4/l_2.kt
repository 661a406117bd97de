// Stands in for kotlin.ranges.RangesKt under its shortened name; each member as its callers use it.
package d4

object l_2 {
    /** coerceIn for ints. */
    @JvmStatic fun j0(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)

    /** coerceIn for floats. */
    @JvmStatic fun i0(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)

    /** coerceAtLeast for floats. */
    @JvmStatic fun d0(value: Float, min: Float): Float = value.coerceAtLeast(min)

    /** coerceAtMost for floats. */
    @JvmStatic fun f0(value: Float, max: Float): Float = value.coerceAtMost(max)

    /** coerceAtLeast for doubles. */
    @JvmStatic fun c0(value: Double, min: Double): Double = value.coerceAtLeast(min)

    /** coerceIn to an int range. */
    @JvmStatic fun k0(value: Int, range: ClosedRange<Int>): Int = value.coerceIn(range)

    /** coerceAtMost for ints. */
    @JvmStatic fun k0(value: Int, max: Int): Int = value.coerceAtMost(max)

    /** until: the ints from start up to, not including, end. */
    @JvmStatic fun o0(start: Int, end: Int): i_2 =
        if (end <= Int.MIN_VALUE) i_2(1, 0) else i_2(start, end - 1)
}
