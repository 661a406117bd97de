package autocorrect

import app.autocorrect.KeyboardDistance

/**
 * Finds dictionary words whose beginning is within a few keyboard-weighted edits of what was
 * typed, so a completion still shows when the prefix holds a typo. The words come from a
 * prefix index keyed on the first [FuzzySource.indexedDepth] characters.
 */
object FuzzyMatcher {
    /** What the matcher searches: a prefix index and the characters its keys use. */
    interface FuzzySource {
        fun alphabet(): CharArray
        fun wordsWithPrefix(prefix: String): Collection<String>?
        val indexedDepth: Int
    }

    /** No edits for one or two letters, one up to five letters, two beyond. */
    fun maxEditsFor(length: Int): Float = when {
        length < 3 -> 0f
        length <= 5 -> 1f
        else -> 2f
    }

    /** The distinct characters of the given keys, sorted. */
    fun alphabetOf(keys: Collection<String>): CharArray {
        val chars = java.util.TreeSet<Char>()
        for (key in keys) for (c in key) chars.add(c)
        return chars.toCharArray()
    }

    /**
     * Words whose best-matching beginning is within [maxEdits] of [input], with that distance.
     * Index keys are probed for every variant of the input's head one edit away.
     */
    fun findMatches(input: String, source: FuzzySource, maxEdits: Float): Map<String, Float> {
        val result = HashMap<String, Float>()
        if (input.isEmpty() || maxEdits <= 0f) return result
        val depth = source.indexedDepth.coerceAtLeast(1)
        val head = input.take(depth)
        val probes = LinkedHashSet<String>()
        probes.add(head)
        val alphabet = source.alphabet()
        for (i in head.indices) {
            probes.add(head.removeRange(i, i + 1))
            if (i + 1 < head.length) {
                probes.add(head.substring(0, i) + head[i + 1] + head[i] + head.substring(i + 2))
            }
            for (c in alphabet) {
                probes.add(head.substring(0, i) + c + head.substring(i + 1))
                probes.add(head.substring(0, i) + c + head.substring(i))
            }
        }
        for (probe in probes) {
            if (probe.isEmpty()) continue
            val key = if (probe.length > depth) probe.take(depth) else probe
            val words = source.wordsWithPrefix(key) ?: continue
            for (word in words) {
                if (word in result) continue
                val distance = prefixDistance(input, word)
                if (distance <= maxEdits + 1e-4f) result[word] = distance
            }
        }
        return result
    }

    /**
     * The smallest keyboard-weighted edit distance between [input] and any beginning of [word]
     * (an adjacent swap costs 0.6).
     */
    fun prefixDistance(input: String, word: String): Float {
        val n = input.length
        var prev2 = FloatArray(n + 1)
        var prev = FloatArray(n + 1) { it.toFloat() }
        var best = prev[n]
        for (row in 1..word.length) {
            val cur = FloatArray(n + 1)
            cur[0] = row.toFloat()
            for (col in 1..n) {
                var cost = prev[col - 1] + KeyboardDistance.substitutionCost(input[col - 1], word[row - 1])
                cost = minOf(cost, prev[col] + 1f, cur[col - 1] + 1f)
                if (row >= 2 && col >= 2 && input[col - 1] == word[row - 2] && input[col - 2] == word[row - 1]) {
                    cost = minOf(cost, prev2[col - 2] + 0.6f)
                }
                cur[col] = cost
            }
            best = minOf(best, cur[n])
            // Rows past the input's length plus the budget only lengthen the completion.
            if (row > n + 2) break
            prev2 = prev
            prev = cur
        }
        return best
    }
}

/** Costs of the fuzzy prefix distance that WordPredictor computes itself. */
object FuzzyPrefixDistance {
    fun substitutionCost(typed: Char, intended: Char): Float = KeyboardDistance.substitutionCost(typed, intended)

    /** The smallest value of a distance row. */
    fun rowMinimum(row: FloatArray): Float {
        var min = Float.MAX_VALUE
        for (v in row) if (v < min) min = v
        return min
    }
}
