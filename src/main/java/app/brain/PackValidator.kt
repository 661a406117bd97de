package app.brain

import app.vietnamese.Scorer

/**
 * Scores a word with the tone decoder's log-probabilities ([cpet]) where the decoder has a row
 * for it, and with [fallback] (the language model, or no opinion) where it gives none (NaN).
 */
internal class PackValidator(private val cpet: LogProbScorer, private val fallback: Scorer) : Scorer {
    override fun score(word: String, left: ArrayList<String>, right: ArrayList<String>): Double {
        val decoded = cpet.score(word, left, right)
        return if (decoded.isNaN()) fallback.score(word, left, right) else decoded
    }
}
