/*
 * Scores a typed word and its alternatives by how well a token model fits each one between the
 * preceding text and the context words that follow. score() rebuilds its state only when the
 * candidates or the context change. computeWeights encodes the preceding text, then updateScores
 * scores the word, up to 16 dictionary suggestions and any fixed replacement. Results are cached,
 * shifted so the best finite score of the round is 0.
 */
package app.brain

import app.lorritec.keyboard.TokenScorer
import app.vietnamese.ConfusionGraph
import app.vietnamese.OwnedWord
import app.vietnamese.Scorer
import app.vietnamese.VietnameseSuggestor

class WordPredictor2(
    val engine: TokenScorer,
    val dictionary: ConfusionGraph?,
    val text: String,
    val spans: List<OwnedWord>,
) : Scorer {
    /**
     * These are the cache keys, and lastTokens is set only after a rebuild completes.
     */
    var lastTokens: ArrayList<String>? = null
    var lastContext: ArrayList<String>? = null
    /**
     * Holds the best finite score of the round, which is subtracted from each result, and stays
     * NaN until it is computed.
     */
    var maxScore = Double.NaN
    /**
     * Holds the encoded preceding text, which is placed in front of every row sent to
     * engine.score.
     */
    var weights = LongArray(0)
    val scores = HashMap<String, Double>()

    override fun score(word: String, candidates: ArrayList<String>, context: ArrayList<String>): Double {
        return try {
            val cache = candidates == lastTokens && context == lastContext
            if (!cache) {
                // Cleared first so that an exception in the middle of a rebuild leaves no valid
                // cache.
                lastTokens = null
                lastContext = context
                scores.clear()
                maxScore = Double.NaN
                weights = computeWeights(context.size, word, candidates)
                // Keeps the typed word at index 0, which pruning in updateScores always retains,
                // and drops duplicates.
                val inputs = linkedSetOf(word)
                dictionary?.suggest(16, word)?.forEach { inputs.add(it.target) }
                replacements[word]?.let { inputs.add(it) }
                updateScores(context, inputs.toList())
                lastTokens = candidates
            }
            // A word outside the prebuilt set is scored alone against the maxScore already fixed
            // for the round, so its value may exceed 0.
            scores[word] ?: run {
                updateScores(context, listOf(word))
                scores[word] ?: Double.NaN
            }
        } catch (e: RuntimeException) {
            Double.NaN
        }
    }

    /**
     * Encodes up to 240 characters of text before the word's occurrence. count is how many words
     * must follow that occurrence, and 23 - count is passed to encodeContext, so 3 words give 20.
     */
    fun computeWeights(count: Int, word: String, tokens: ArrayList<String>): LongArray {
        val inner = 23 - count
        var previous: OwnedWord? = null
        // Pick the last matching span that is followed by exactly `count` words.
        val current = spans
            .filter { span ->
                val valid = span.start >= 0 && span.start < span.end && span.end <= text.length
                valid && VietnameseSuggestor.normalizeText(text.substring(span.start, span.end)) == word
            }
            .let { candidates ->
                candidates.listIterator(candidates.size).run {
                    while (hasPrevious()) {
                        val span = this.previous()
                        var pending = false
                        var inside = false
                        var captured = 0
                        // Each whitespace-separated run that holds a letter or digit counts once,
                        // so ' eat rice .' gives 2.
                        for (i in span.end until text.length) {
                            when {
                                text[i].isWhitespace() -> {
                                    pending = false
                                    inside = false
                                }
                                else -> {
                                    if (!pending) {
                                        pending = true
                                        inside = false
                                    }
                                    if (!inside && text[i].isLetterOrDigit()) {
                                        captured += 1
                                        inside = true
                                    }
                                }
                            }
                        }
                        if (captured == count) {
                            previous = span
                            break
                        }
                    }
                    // Otherwise the earliest matching span is used, and with no matching span the
                    // candidate tokens are encoded instead.
                    previous ?: candidates.firstOrNull() ?: return engine.session.encodeContext(tokens, inner)
                }
            }
        val end = current.start
        // Use at most 240 chars before the span, starting at a separator.
        val maxChars = 240
        var start = maxOf(0, end - maxChars)
        // Moves forward to the next whitespace to avoid starting on a partial word. For example,
        // end 300 gives start 60, which then moves to the first whitespace at or after 60. With no
        // whitespace the slice is empty.
        if (start > 0) {
            while (start < end && !text[start].isWhitespace()) {
                start += 1
            }
        }
        return engine.session.encodeContext(listOf(text.substring(start, end)), inner)
    }

    /**
     * Each candidate's score is the engine's value for it after weights, plus, for each context
     * index i, the value of context[i] after weights, the candidate and the earlier context
     * tokens.
     */
    fun updateScores(context: ArrayList<String>, candidates: List<String>) {
        val session = engine.session
        val inputIds = LongArray(candidates.size)
        for (i in inputIds.indices) {
            inputIds[i] = session.tokenId(candidates[i]).toLong()
        }
        var scored = DoubleArray(candidates.size)
        // A null or wrongly sized result, here or in any later step, marks every candidate NaN and
        // stops.
        val first = engine.score(arrayOf(weights), inputIds) ?: run {
            candidates.forEach { scores[it] = Double.NaN }
            return
        }
        if (first.size != candidates.size) {
            candidates.forEach { scores[it] = Double.NaN }
            return
        }
        for (i in candidates.indices) {
            scored[i] = first[i].toDouble()
        }
        val contextTokens = LongArray(context.size)
        for (i in contextTokens.indices) {
            contextTokens[i] = if (context[i] == "<num>") session.numberId.toLong() else session.tokenId(context[i]).toLong()
        }
        var indices = scored.indices.toList()
        for (i in context.indices) {
            // From the second context token on, keep the first candidate and the three best others.
            if (i == 1 && indices.size > 4) {
                // For example, other scores [-1,-4,-2,-3,-6,-5] for indices 1 to 6 keep indices 1,
                // 3 and 4, and the rest stay at negative infinity.
                val allowed = indices.drop(1).sortedBy { -scored[it] }.take(3)
                for (index in indices) {
                    if (index != indices[0] && index !in allowed) {
                        scored[index] = Double.NEGATIVE_INFINITY
                    }
                }
                indices = listOf(indices[0]) + allowed
            }
            val batches = Array(indices.size) { LongArray(0) }
            for (j in batches.indices) {
                val values = LongArray(weights.size + 1 + i)
                System.arraycopy(weights, 0, values, 0, weights.size)
                values[weights.size] = inputIds[indices[j]]
                for (k in 0 until i) {
                    values[weights.size + 1 + k] = contextTokens[k]
                }
                batches[j] = values
            }
            val nextScores = engine.score(batches, longArrayOf(contextTokens[i])) ?: run {
                candidates.forEach { scores[it] = Double.NaN }
                return
            }
            if (nextScores.size != indices.size) {
                candidates.forEach { scores[it] = Double.NaN }
                return
            }
            for (j in indices.indices) {
                scored[indices[j]] += nextScores[j].toDouble()
            }
        }
        // Infinite and NaN values are ignored, so scored [-2, -5, -inf] gives a max of -2 and
        // results 0, -3 and -inf.
        if (maxScore.isNaN()) {
            maxScore = scored
                .filter { it != Double.POSITIVE_INFINITY && it != Double.NEGATIVE_INFINITY && !it.isNaN() }
                .maxOrNull() ?: Double.NaN
        }
        for (i in candidates.indices) {
            scores[candidates[i]] = scored[i] - maxScore
        }
    }

    companion object {
        val replacements = mapOf("then" to "than", "so" to "số")
    }
}
