// Stands in for kotlin.ranges.RangesKt's until under its shortened name, over the d4 ranges.
package d4

object l_2 {
    /** until: the ints from start up to, not including, end. */
    @JvmStatic fun o0(start: Int, end: Int): i_2 =
        if (end <= Int.MIN_VALUE) i_2(1, 0) else i_2(start, end - 1)
}
