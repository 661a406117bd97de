package decode

import java.util.HashMap
import java.util.HashSet

/**
 * Tracks scores of active dictionary words seen during a swipe and turns
 * them into integer scores for the active words.
 */
class WordScoreTracker(val activeWords: Set<String>) {
    class ScoredWord(val word: String, val score: Double)

    /**
     * Sized at twice the count to avoid rehashing while filling.
     */
    val activeLowercased: Set<String> = if (activeWords.isEmpty()) {
        emptySet()
    } else {
        HashSet<String>(activeWords.size * 2).apply {
            for (w in activeWords) add(w.lowercase())
        }
    }

    // First recorded score per lowercased active word; null when there are no active words.
    val bestByWord: HashMap<String, ScoredWord>? =
        if (activeLowercased.isEmpty()) null else HashMap(activeLowercased.size * 2)

    // Lowest score recorded so far.
    var minScore: Double = 255.0
    /**
     * Set by the first recorded score, active or not.
     */
    var scored: Boolean = false

    /** Records [word] with the score 255 - (bracket >>> 1). */
    fun recordWeighted(bracket: Int, word: String) {
        // bracket 10 gives 255 - 5 = 250; a negative bracket becomes a huge unsigned shift, so the
        // result goes negative and is raised to 1.
        recordScore(word, (255 - (bracket ushr 1)).toDouble())
    }

    /** Records a score (at least 1.0) for [word]; only the first one per active word is kept. */
    fun recordScore(word: String, sc: Double) {
        scored = true
        val clamped = sc.coerceAtLeast(1.0)
        if (clamped < minScore) minScore = clamped
        // minScore and scored are updated even when there are no active words.
        val map = bestByWord ?: return
        val lower = word.lowercase()
        if (lower in activeLowercased && !map.containsKey(lower)) {
            map[lower] = ScoredWord(word, clamped)
        }
    }

    /**
     * Maps the active words found in [nativeRanking] from their rank score
     * (1..255) onto the range between the lowest recorded score and 255, then
     * adds recorded active words that are neither in [recordedWords] nor
     * already taken from the ranking.
     */
    fun collectScores(nativeRanking: List<Pair<String, Int>>, recordedWords: Set<String>): Map<String, Int> {
        if (activeWords.isEmpty()) return emptyMap()
        // Without any recorded score, the range floor is 1.0.
        val range = if (scored) minScore else 1.0
        val recordedLower = if (recordedWords.isEmpty()) emptySet<String>() else
            recordedWords.mapTo(HashSet<String>(recordedWords.size * 2)) { it.lowercase() }
        val seen = HashSet<String>()
        val result = HashMap<String, Int>(activeWords.size * 2)
        for ((w, native) in nativeRanking) {
            if (w.isBlank()) continue
            val lw = w.lowercase()
            // seen is marked before the exact-case check, so a case variant earlier in the ranking
            // blocks a later exact match.
            if (lw !in activeLowercased || !seen.add(lw)) continue
            if (w !in activeWords) continue
            // (clamped - 1) / 254 maps ranks 1..255 onto 0..1.
            val clamped = native.coerceIn(1, 255)
            // When the floor is already 255 or more, every ranked word gets the floor.
            val effectiveScore = if (255.0 <= range) range
            else ai.onnxruntime.b_2.a(255.0, range, (clamped - 1).toDouble() / 254, range)
            result[w] = effectiveScore.toInt()
        }
        // Falls back to first recorded scores only for words neither ranked nor in recordedWords,
        // and only if their stored casing is active.
        bestByWord?.forEach { (lw, swd) ->
            if (lw !in recordedLower && lw !in seen && swd.word in activeWords) {
                result[swd.word] = swd.score.toInt()
            }
        }
        return result
    }
}
