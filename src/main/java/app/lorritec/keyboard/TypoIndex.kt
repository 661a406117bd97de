package app.lorritec.keyboard

/**
 * Finds the words one deletion away from a typed word (or equal to it, or with one extra letter): each word of
 * 3 to 15 lowercase ASCII letters, digits or spaces is filed under the String hash of itself and of each form
 * with one character left out. A lookup hashes the typed word the same way and collects the words filed under
 * those hashes.
 */
class TypoIndex(words: Collection<String>) {
    private val words = ArrayList<String>()
    private val buckets = HashMap<Int, MutableList<Int>>()

    init {
        for (word in words) {
            if (word.length !in 3..15 || !word.all { it in 'a'..'z' || it in '0'..'9' || it == ' ' }) continue
            val index = this.words.size
            this.words.add(word)
            file(word.hashCode(), index)
            for (i in word.indices) file(word.removeRange(i, i + 1).hashCode(), index)
        }
    }

    private fun file(hash: Int, index: Int) {
        val bucket = buckets.getOrPut(hash) { ArrayList() }
        if (bucket.isEmpty() || bucket.last() != index) bucket.add(index)
    }

    /** Collects up to [limit] matches. */
    class MatchCollector(private val limit: Int) {
        @JvmField val matches: MutableList<String> = ArrayList()

        fun add(word: String) {
            if (!isFull()) matches.add(word)
        }

        fun isFull(): Boolean = matches.size >= limit
    }

    companion object {
        /** 31 to the power of the index, with Int wraparound, as String.hashCode computes it. */
        @JvmField val POWERS_OF_31 = IntArray(16).also { p ->
            p[0] = 1
            for (i in 1 until p.size) p[i] = p[i - 1] * 31
        }

        /**
         * Adds to [collector] each word of [index] filed under [hash] that is not [raw] itself and that [seen]
         * has not had yet.
         */
        @JvmStatic
        fun matchTypos(index: TypoIndex, collector: MatchCollector, seen: HashSet<Int>, raw: String, hash: Int) {
            for (i in index.buckets[hash] ?: return) {
                if (collector.isFull()) return
                if (seen.add(i) && index.words[i] != raw) collector.add(index.words[i])
            }
        }
    }
}
