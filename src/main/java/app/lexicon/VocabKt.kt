/*
 * Turns tuned and source word weights into one insertion-ordered score map, then indexes the
 * heaviest words by lowercase spelling. buildScores stores tuned words first, so they beat source
 * words on case-insensitive clashes. buildIndex ranks the map by weight, breaking ties by
 * insertion order, and keeps at most 1200 entries through a bounded heap driven by isHeavier and
 * siftDown.
 */
package app.lexicon

object RescueMatcher {
    // Higher rank wins; among equal ranks, the lower index wins.
    fun isHeavier(rankA: Double, rankB: Double, idxA: Int, idxB: Int): Boolean {
        val compare = rankA.compareTo(rankB)
        return compare > 0 || compare == 0 && idxA < idxB
    }

    // Merges tuned and source scores, keeping the first spelling of each lower-cased word.
    // Tuned ranks 1..255 are spread between the lowest source score and 255.
    fun buildScores(source: ArrayList<Pair<String, Number>>, tuned: List<Pair<String, Number>>, killed: Set<String>): LinkedHashMap<String, Double> {
        // minRank becomes the lowest source score after raising each score to at least 1, capped
        // at 255; an empty source gives 1.
        var minRank = 255.0
        var sourceSize = 0
        for (entry in source) {
            val score = entry.second.toDouble().coerceAtLeast(1.0)
            sourceSize++
            if (score < minRank) minRank = score
        }
        if (sourceSize == 0) {
            minRank = 1.0
        }
        // Killed words are compared in lower case and only filter source entries, never tuned
        // ones.
        val banned: Set<String> = if (killed.isEmpty()) {
            emptySet()
        } else {
            val lowered = HashSet<String>(killed.size * 2)
            for (word in killed) lowered.add(word.lowercase())
            lowered
        }
        val expected = if (tuned != null) (source.size - killed.size).coerceAtLeast(0) + tuned.size else (source.size - killed.size).coerceAtLeast(0)
        // Sized so the expected entries fit under the default 0.75 load factor without rehashing;
        // small inputs use 16.
        val capacity = if (expected > 12) (expected * 4L / 3L + 1L).coerceAtMost(Int.MAX_VALUE.toLong()).toInt() else 16
        val scores = LinkedHashMap<String, Double>(capacity)
        // Holds the lowercase forms of stored words whose spelling changes when lowercased. scores
        // is keyed by original spelling, so containsKey alone only catches entries that are
        // already all lowercase.
        var seen: HashSet<String>? = null

        for ((word, rank) in tuned) {
            if (word.isBlank()) continue
            val key = word.lowercase()
            if (scores.containsKey(key) || seen != null && key in seen) continue
            // Example: with minRank 55, tuned rank 1 maps to 55, rank 255 to 255, and rank 128 to
            // 55 + 200 × 127 / 254 = 155. Ranks outside 1..255 are clamped first, and a minRank of
            // 255 gives every tuned word 255.
            val t = (rank.toInt().coerceIn(1, 255) - 1).toDouble() / 254
            scores[word] = if (255.0 <= minRank) minRank else (255.0 - minRank) * t + minRank
            if (key != word) {
                if (seen == null) seen = HashSet()
                seen.add(key)
            }
        }

        for ((word, rank) in source) {
            val key = word.lowercase()
            // The first spelling wins: a source word is dropped if it is banned or if any spelling
            // of it was already stored.
            if (!banned.isEmpty() && key in banned || scores.containsKey(key) || seen != null && key in seen) continue
            scores[word] = rank.toDouble().coerceAtLeast(1.0)
            if (key != word) {
                if (seen == null) seen = HashSet()
                seen.add(key)
            }
        }

        return scores
    }

    fun buildIndex(scores: LinkedHashMap<String, Double>): HashMap<String, Int> {
        if (scores.isEmpty()) {
            return HashMap(0)
        }
        // Example: with 1500 entries only the 1200 heaviest survive, and ties favour earlier
        // entries because order records the insertion position.
        if (1200 < scores.size) {
            // Keep the 1200 heaviest entries in a heap whose root is the lightest one.
            val words = arrayOfNulls<String>(1200)
            val ranks = DoubleArray(1200)
            val order = IntArray(1200)
            var heapSize = 0
            var position = 0
            for ((word, rank) in scores) {
                if (heapSize < 1200) {
                    words[heapSize] = word
                    ranks[heapSize] = rank
                    order[heapSize] = position
                    // Sifts the new entry up while its parent is heavier, keeping the lightest
                    // entry at the root.
                    var child = heapSize
                    while (child > 0) {
                        val parent = (child - 1) ushr 1
                        if (!isHeavier(ranks[parent], ranks[child], order[parent], order[child])) break
                        val word1 = words[parent]
                        words[parent] = words[child]
                        words[child] = word1
                        val rank1 = ranks[parent]
                        ranks[parent] = ranks[child]
                        ranks[child] = rank1
                        val order1 = order[parent]
                        order[parent] = order[child]
                        order[child] = order1
                        child = parent
                    }
                    heapSize++
                } else if (isHeavier(rank, ranks[0], position, order[0])) {
                    // A later entry replaces the root only when strictly heavier, so on equal
                    // weight the earlier entry stays.
                    words[0] = word
                    ranks[0] = rank
                    order[0] = position
                    siftDown(words, ranks, order, heapSize)
                }
                position++
            }
            // Move the lightest entries to the back so the array runs heaviest first.
            for (end in heapSize - 1 downTo 1) {
                // Heap sort: each pass moves the current lightest entry to the end and restores
                // the heap over the rest, leaving index 0 heaviest.
                val word1 = words[0]
                words[0] = words[end]
                words[end] = word1
                val rank1 = ranks[0]
                ranks[0] = ranks[end]
                ranks[end] = rank1
                val order1 = order[0]
                order[0] = order[end]
                order[end] = order1
                siftDown(words, ranks, order, end)
            }
            val result = HashMap<String, Int>(heapSize * 2)
            // Each lowercase word maps to its heaviest position in 0..1199; positions held by
            // later duplicate spellings are skipped, not reused.
            for (i in 0 until heapSize) {
                val key = words[i]!!.lowercase()
                if (!result.containsKey(key)) {
                    result[key] = i
                }
            }
            return result
        }
        val entries = scores.entries.toList()
        val valueAt = { index: Int -> entries[index].value }
        // sortedWith is stable, so equal weights stay in insertion order, matching the tie-break
        // of the heap path.
        val sorted = entries.indices.sortedWith(Comparator { a, b -> valueAt(b).compareTo(valueAt(a)) })
        val result = HashMap<String, Int>(entries.size * 2)
        // rank advances even for skipped duplicates, so stored positions can have gaps.
        var rank = 0
        for (position in sorted) {
            val key = entries[position].key.lowercase()
            if (!result.containsKey(key)) {
                result[key] = rank
            }
            rank++
        }
        return result
    }

    /**
     * Restores the heap from the root within the first size slots: it picks the lighter child and
     * swaps while the parent is heavier.
     */
    fun siftDown(words: Array<String?>, ranks: DoubleArray, order: IntArray, size: Int) {
        var parent = 0
        while (true) {
            val left = (parent shl 1) + 1
            if (left >= size) {
                return
            }
            val right = left + 1
            val child = if (right < size && isHeavier(ranks[left], ranks[right], order[left], order[right])) right else left
            if (!isHeavier(ranks[parent], ranks[child], order[parent], order[child])) {
                break
            }
            val word1 = words[parent]
            words[parent] = words[child]
            words[child] = word1
            val rank1 = ranks[parent]
            ranks[parent] = ranks[child]
            ranks[child] = rank1
            val order1 = order[parent]
            order[parent] = order[child]
            order[child] = order1
            parent = child
        }
    }
}
