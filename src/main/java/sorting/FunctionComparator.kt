package sorting

/** A comparator made of a compare function; kind 5 orders ranked candidates. */
class FunctionComparator(val kind: Int, val compare: (Any?, Any?) -> Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        5 -> compare.invoke(a, b)
        else -> throw IllegalStateException("kind $kind")
    }
}
