package scoring

import app.lorritec.keyboard.personalization.ExplanationScorer

/**
 * The personalization scorer for a list of words, built by [build] and kept while the same words
 * are asked for again.
 */
class ScorerCache(private val build: (List<String>) -> ExplanationScorer) : (List<String>) -> ExplanationScorer {
    private var words: List<String>? = null
    private var scorer: ExplanationScorer? = null

    @Synchronized
    override fun invoke(words: List<String>): ExplanationScorer {
        val cached = scorer
        if (cached != null && words == this.words) return cached
        return build(words).also { this.words = ArrayList(words); scorer = it }
    }
}
