/*
 * Sorts pairs by their Float second value, highest first.
 */
package app.lorritec.keyboard

class DescendingFloatComparator<T> : Comparator<Pair<T, Float>> {
    override fun compare(a: Pair<T, Float>, b: Pair<T, Float>): Int =
        b.second.compareTo(a.second)
}
