package app.lorritec.keyboard

import com.google.gson.JsonParser

/**
 * Next-word ranking table: for each predecessor word, its ranked
 * continuations.
 *
 * Keys are `"predecessor next"` strings (a `'|'` may stand in for the space)
 * and ranks are floats; a higher rank is better.
 */
internal object WordRanking {

    /** One ranked continuation: the next word and its score (higher is better). */
    data class ScoredWord(val word: String, val score: Float) {
        /**
         * Prints as Continuation(word=..., rank=...) instead of using the data-class names
         * ScoredWord and score.
         */
        override fun toString(): String = "Continuation(word=$word, rank=$score)"
    }

    /**
     * Predecessor -> continuations table. Each list is sorted best first.
     */
    internal class WordIndex(
        val words: Map<String, List<ScoredWord>>,
    ) {
        init {
            for (continuations in words.values) continuations.size
        }

        /**
         * Bounded ranked lookup. Returns at most [limit] continuations of
         * [state] (matched lowercase) as a view of the stored list, without a
         * copy; an unknown predecessor or non-positive limit yields an empty
         * list.
         */
        fun lookup(limit: Int, state: String): List<ScoredWord> {
            if (limit <= 0) return emptyList()
            // Stored predecessors are lowercased by parseWordPair, so the lookup key is lowercased
            // to match.
            val continuations = words[state.lowercase()] ?: return emptyList()
            // With 7 continuations, a limit of 3 returns the first three and a limit of 10 returns
            // the whole list.
            return if (continuations.size <= limit) continuations else continuations.subList(0, limit)
        }

        companion object {
            val EMPTY = WordIndex(emptyMap())
        }
    }

    /**
     * Builds a [WordIndex] from two `"predecessor next"` -> rank maps. Keys
     * that don't parse as a word pair are skipped; where both maps hold the
     * same pair, the rank from [overrides] wins. Each predecessor's
     * continuations are sorted by rank descending, then by word.
     */
    fun load(overrides: Map<String, Float>, base: Map<String, Float>): WordIndex {
        // Both maps empty returns the shared EMPTY instance instead of building a new index.
        if (overrides.isEmpty() && base.isEmpty()) return WordIndex.EMPTY
        // Sized at twice the combined entry count so filling it stays under the default load
        // factor.
        val merged = LinkedHashMap<String, Float>((base.size + overrides.size) * 2)
        for ((key, rank) in base) {
            val pair = parseWordPair(key) ?: continue
            // Keys are rewritten to one "predecessor next" form, so "The|Cat" and "the cat" become
            // the same entry.
            merged["${pair.first} ${pair.second}"] = rank
        }
        // Overrides are applied after base, so their rank replaces the base rank for the same
        // pair.
        for ((key, rank) in overrides) {
            val pair = parseWordPair(key) ?: continue
            merged["${pair.first} ${pair.second}"] = rank
        }

        val buckets = HashMap<String, MutableList<ScoredWord>>()
        for ((key, rank) in merged) {
            val pair = parseWordPair(key) ?: continue
            buckets.getOrPut(pair.first) { ArrayList(4) } += ScoredWord(pair.second, rank)
        }

        val sorted = HashMap<String, List<ScoredWord>>(buckets.size * 2)
        for ((predecessor, continuations) in buckets) {
            // Sorted in place, with ties broken by word so the order never depends on map
            // iteration, e.g. (on 0.5, at 0.5, in 0.9) becomes in, at, on.
            continuations.sortWith(
                compareByDescending<ScoredWord> { it.score }.thenBy { it.word },
            )
            sorted[predecessor] = continuations
        }
        return WordIndex(sorted)
    }

    /**
     * Reads a JSON object of `"predecessor next"` -> rank entries. Entries
     * whose key isn't a word pair, whose value isn't a number, or whose rank
     * lies outside `(0.0, 1.0]` are skipped.
     */
    fun parseWordScores(json: String): LinkedHashMap<String, Float> {
        val members = JsonParser.parseString(json).asJsonObject.entrySet()
        val scores = LinkedHashMap<String, Float>(members.size * 2)
        for ((key, value) in members) {
            val pair = parseWordPair(key) ?: continue
            // A value that isn't a number throws, and only that entry is skipped.
            val rank = try {
                value.asFloat
            } catch (e: RuntimeException) {
                continue
            }
            // For example, 1.0 is kept, while 0.0, -0.2 and 1.5 are dropped.
            if (!rank.isInfinite() && !rank.isNaN() && rank > 0f && rank <= 1f) {
                // Stored under the normalized key, so a later spelling of the same pair replaces
                // an earlier one.
                scores["${pair.first} ${pair.second}"] = rank
            }
        }
        return scores
    }

    /**
     * Splits a key into a lowercase (predecessor, next) pair, or returns null
     * unless it has exactly two non-empty parts.
     */
    fun parseWordPair(word: String): Pair<String, String>? {
        val s = word.trim()
        if (s.isEmpty()) return null
        // A '|' separator takes precedence over whitespace.
        val parts = if (s.indexOf('|') >= 0) s.split('|') else s.split(WHITESPACE)
        // "a|b|c", "a b c" and "a||b" all split into three parts and are rejected.
        if (parts.size != 2) return null
        val predecessor = parts[0].trim().lowercase()
        val second = parts[1].trim().lowercase()
        // "a|" splits into two parts, but the second is empty, so it is rejected.
        if (predecessor.isEmpty() || second.isEmpty()) return null
        return predecessor to second
    }

    val WHITESPACE = "\\s+".toRegex()
}
