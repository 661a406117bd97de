package app.ranking

import java.util.Locale

/** Ranking helpers of the neural swipe decode (DecodeTask2, PredictionTask). */
object CoroutineScopeProvider {
    /**
     * The decoded [words] with their [scores] (parallel lists, best first), less the words that
     * [excluded] holds (another language's custom words, compared in lower case) unless [known]
     * (this language's custom words) holds them too. Order and scores are kept.
     */
    @JvmStatic
    fun rankPairs(words: List<String>, scores: List<Int>, known: Set<String>, excluded: Set<String>): Pair<List<String>, List<Int>> {
        if (excluded.isEmpty()) return Pair(words, scores)
        val outWords = ArrayList<String>(words.size)
        val outScores = ArrayList<Int>(words.size)
        for ((i, word) in words.withIndex()) {
            val lower = word.lowercase(Locale.ROOT)
            if (lower in excluded && lower !in known && word !in known) continue
            outWords.add(word)
            outScores.add(scores.getOrElse(i) { 0 })
        }
        return Pair(outWords, outScores)
    }
}
