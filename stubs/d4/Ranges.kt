// Stands in for kotlin.ranges (IntProgression, IntRange, its iterator, ClosedFloatRange) under shortened names:
// g_2 is IntProgression (e first, f last, g step), IntRange and i_2 are IntRange, h_2 its iterator (g is hasNext),
// e_2 is ClosedFloatingPointRange<Float> and d_2 its float range (e start, f end).
package d4

open class g_2(@JvmField val e: Int, endInclusive: Int, @JvmField val g: Int) : Iterable<Int> {
    @JvmField val f: Int = if (g > 0) { if (e >= endInclusive) endInclusive else endInclusive - Math.floorMod(endInclusive - e, g) }
        else { if (e <= endInclusive) endInclusive else endInclusive + Math.floorMod(e - endInclusive, -g) }

    val first: Int get() = e
    val last: Int get() = f

    override fun iterator(): IntIterator = h_2(e, f, g)

    open fun isEmpty(): Boolean = if (g > 0) e > f else e < f

    override fun equals(other: Any?): Boolean =
        other is g_2 && (isEmpty() && other.isEmpty() || e == other.e && f == other.f && g == other.g)

    override fun hashCode(): Int = if (isEmpty()) -1 else 31 * (31 * e + f) + g

    override fun toString(): String = if (g > 0) "$e..$f step $g" else "$e downTo $f step ${-g}"
}

open class IntRange(first: Int, last: Int, step: Int) : g_2(first, last, step), ClosedRange<Int> {
    constructor(first: Int, last: Int) : this(first, last, 1)

    override val start: Int get() = e
    override val endInclusive: Int get() = f

    override fun contains(value: Int): Boolean = e <= value && value <= f
    override fun isEmpty(): Boolean = e > f
    override fun toString(): String = "$e..$f"
}

class i_2(first: Int, last: Int, step: Int) : IntRange(first, last, step) {
    constructor(first: Int, last: Int) : this(first, last, 1)

    /** contains, for a boxed value. */
    fun l(value: Int): Boolean = contains(value)
}

/** The iterator of g_2: f is the last element, g whether one is left, h the next one. */
class h_2(first: Int, last: Int, @JvmField val e: Int) : IntIterator() {
    @JvmField val f: Int = last
    @JvmField var g: Boolean = if (e > 0) first <= last else first >= last
    @JvmField var h: Int = if (g) first else last

    override fun hasNext(): Boolean = g

    override fun nextInt(): Int {
        val value = h
        if (value == f) {
            if (!g) throw NoSuchElementException()
            g = false
        } else {
            h += e
        }
        return value
    }
}

interface e_2 : ClosedFloatingPointRange<Float>

open class d_2(@JvmField val e: Float, @JvmField val f: Float) : e_2 {
    /** The float range of an int range's ends. */
    constructor(start: Int, endInclusive: Int) : this(start.toFloat(), endInclusive.toFloat())

    override val start: Float get() = e
    override val endInclusive: Float get() = f

    override fun lessThanOrEquals(a: Float, b: Float): Boolean = a <= b
    override fun contains(value: Float): Boolean = value >= e && value <= f
    override fun isEmpty(): Boolean = !(e <= f)

    override fun equals(other: Any?): Boolean =
        other is d_2 && (isEmpty() && other.isEmpty() || e == other.e && f == other.f)

    override fun hashCode(): Int = if (isEmpty()) -1 else 31 * e.hashCode() + f.hashCode()
    override fun toString(): String = "$e..$f"
}

class ClosedFloatRange(start: Float, endInclusive: Float) : d_2(start, endInclusive)
