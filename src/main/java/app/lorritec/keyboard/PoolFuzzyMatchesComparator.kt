package app.lorritec.keyboard

import java.util.Comparator

// Orders fuzzy matches by descending score.
class PoolFuzzyMatchesComparator<T> : Comparator<T> {
    /**
     * Arguments are swapped for descending order; a null value sorts last, and non-matching
     * elements throw ClassCastException.
     */
    override fun compare(a: T, b: T): Int = compareValues((b as Triple<*, *, *>).third as Double?, (a as Triple<*, *, *>).third as Double?)
}
