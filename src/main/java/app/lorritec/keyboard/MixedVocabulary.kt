package app.lorritec.keyboard

import java.util.Locale

/** The user's own English and Vietnamese words in one vocabulary, keyed by lowercase spelling. */
object MixedVocabulary {
    /** Lowercase key to the spelling the user saved. */
    class Index(val surfaces: Map<String, String>) {
        companion object {
            @JvmField
            val EMPTY = Index(emptyMap())
        }
    }

    /** The first spelling of each non-blank word wins. */
    @JvmStatic
    fun buildIndex(words: List<Pair<String, Int>>): Index {
        if (words.isEmpty()) return Index.EMPTY
        val map = HashMap<String, String>(words.size * 2)
        for ((word, _) in words) {
            if (word.isBlank()) continue
            map.putIfAbsent(word.lowercase(Locale.ROOT), word)
        }
        return Index(map)
    }

    /** Drops the [disabled] words and shows the others in the user's saved spelling. */
    @JvmStatic
    fun filter(result: PredictionResult, index: Index, disabled: Set<String>): PredictionResult {
        val words = ArrayList<String>(result.words.size)
        val scores = ArrayList<Int>(result.words.size)
        val languages = ArrayList<String>(result.words.size)
        for (i in result.words.indices) {
            val key = result.words[i].lowercase(Locale.ROOT)
            if (key in disabled) continue
            words.add(index.surfaces[key] ?: result.words[i])
            scores.add(result.scores.getOrElse(i) { 0 })
            languages.add(result.languages?.getOrNull(i) ?: "en")
        }
        return PredictionResult(words, scores, languages)
    }
}
