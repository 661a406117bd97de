package sorting

import lexicon.RankedCandidate

/**
 * Kind 4 compares ranked candidates by the key [selector] gives, highest first; on a tie the
 * earlier source position, then the source word before its alias.
 */
class CompareFunction(val kind: Int, val selector: (Any?) -> Any?) : (Any?, Any?) -> Int {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(a: Any?, b: Any?): Int = when (kind) {
        4 -> {
            val x = a as RankedCandidate
            val y = b as RankedCandidate
            val byScore = (selector(y) as Comparable<Any>).compareTo(selector(x) as Comparable<Any>)
            if (byScore != 0) byScore else if (x.index != y.index) x.index.compareTo(y.index) else x.isAlias.compareTo(y.isAlias)
        }
        else -> throw IllegalStateException("kind $kind")
    }
}
