/*
 * Lazily walks one prefix bucket. It first yields the base array slots from the view's fromIndex
 * up to its toIndex that are not in removed. It then yields the dynamic strings that the view does
 * not report as live base members. hasNext and next share a one-value lookahead in nextValue, and
 * remove passes the last returned word to the view.
 */
package app.lorritec.keyboard

/**
 * Merges compact base slots with dynamic strings, skipping **removed** base slots and dynamic
 * strings that are still live base members.
 */
class PrefixBucketIterator(
    private val base: Array<String>?,
    private val view: WordPredictor.CompactPrefixIndex.PrefixBucketView,
    private val removed: MutableSet<String>?,
    private val dynIter: Iterator<String>?,
) : MutableIterator<String> {
    /**
     * With no base array the index starts at toIndex, so the base loop runs zero times.
     */
    private var baseIdx = base?.let { view.fromIndex } ?: view.toIndex
    private var hasPrepared = false
    private var nextValue: String? = null
    private var lastReturned: String? = null

    private fun prepare() {
        if (hasPrepared) return
        hasPrepared = true
        if (base != null) {
            while (baseIdx < view.toIndex) {
                val w = base[baseIdx++]
                if (removed == null || !removed.contains(w)) {
                    nextValue = w
                    return
                }
            }
        }
        if (dynIter != null) {
            while (dynIter.hasNext()) {
                val w = dynIter.next()
                if (!view.isLiveBaseMember(w)) {
                    nextValue = w
                    return
                }
            }
        }
        nextValue = null
    }

    override fun hasNext(): Boolean {
        prepare()
        return nextValue != null
    }

    override fun next(): String {
        prepare()
        val out = nextValue ?: throw NoSuchElementException()
        nextValue = null
        // Clearing hasPrepared makes the next call look for a new value past this one.
        hasPrepared = false
        lastReturned = out
        return out
    }

    override fun remove() {
        val w = lastReturned ?: throw IllegalStateException()
        lastReturned = null
        view.remove(w)
    }
}
