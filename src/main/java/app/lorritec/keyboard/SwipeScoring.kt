package app.lorritec.keyboard

import java.util.Locale

/** The last step of a Vietlish swipe's ranking (decode.DecodeTask2). */
object SwipeScoring {
    /**
     * [result]'s words with the [known] ones (the user's own words and their tone forms) moved ahead of the others,
     * each keeping its score and language, and shown in the spelling the user saved ([vocabulary]).
     */
    @JvmStatic
    fun rerank(result: PredictionResult, vocabulary: MixedVocabulary.Index, known: Set<String>): PredictionResult {
        val order = result.words.indices.sortedBy { if (result.words[it].lowercase(Locale.ROOT) in known) 0 else 1 }
        val languages = result.languages
        return PredictionResult(
            order.map { vocabulary.surfaces[result.words[it].lowercase(Locale.ROOT)] ?: result.words[it] },
            order.map { result.scores.getOrElse(it) { 0 } },
            languages?.let { order.map { i -> languages.getOrNull(i) ?: "en" } },
        )
    }
}
