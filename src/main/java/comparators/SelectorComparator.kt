package comparators

/** Sorts by a selected field, highest (newest) first; [kind] names the ordering as its callers number them. */
class SelectorComparator<T>(val kind: Int, private val selector: (T) -> Comparable<*>) : Comparator<T> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(a: T, b: T): Int = (selector(b) as Comparable<Any>).compareTo(selector(a) as Any)
}
