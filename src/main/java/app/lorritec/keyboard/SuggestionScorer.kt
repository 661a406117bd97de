package app.lorritec.keyboard

/**
 * Scores the words that may come next after the words typed (SuggestionUpdateTask2, off the strip's own update): what
 * the user was seen to type next, then the bundled word pairs.
 */
object SuggestionScorer {
    /**
     * Whether next words may be scored for the field ([enabled]), how many of each source are asked for, and the
     * learned continuations the strip already has with the words they follow ([learned]), so they are not asked again.
     */
    class ScoringInput(@JvmField val enabled: Boolean, @JvmField val count: Int,
                       @JvmField val learned: Pair<List<String>, List<app.bigram.ContextContinuation>>? = null)

    /**
     * A scored next word: its [score] (per mille of its [confidence]), whether it is Vietnamese, whether it follows the
     * last two words ([multiWord]), its [frequency], and whether it comes from the bundled pairs ([fromStaticSeed]).
     */
    class Suggestion(
        val word: String,
        val vietnamese: Boolean,
        val score: Int,
        val multiWord: Boolean,
        val frequency: Int,
        val confidence: Float,
        val fromStaticSeed: Boolean,
    )

    /** The next words after [context] by [predictor]: the learned continuations first, then the bundled pairs. */
    @JvmStatic
    fun scoreSuggestions(input: ScoringInput, context: List<String>, predictor: WordPredictor): List<Suggestion> =
        (input.learned?.takeIf { it.first == context }?.second ?: predictor.getNextWordCandidates(context, input.count)).map {
            Suggestion(it.word, false, (it.probability * 1000f).toInt(), it.fromTrigram, it.frequency, it.probability, false)
        } + predictor.getStaticNextWordSeed(context, input.count).map {
            Suggestion(it.word, false, (it.probability * 1000f).toInt(), false, it.frequency, it.probability, true)
        }
}
