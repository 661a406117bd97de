package scoring

import app.autocorrect.ChannelCandidate

/**
 * The frequency term of the noisy-channel autocorrect: a candidate's cost is its edit cost plus
 * keyWeight times [computeAlpha] of its frequency, less the alias penalty for an alias.
 */
object ChannelScoring {

    /** 0 for the most frequent words, up to 255 for a word of frequency 0; 0 when userWordCount <= 0. */
    @JvmStatic
    fun computeAlpha(frequency: Int, userWordCount: Int): Float =
        if (userWordCount <= 0) 0.0f else (maxOf(userWordCount - frequency, 0) * 255.0f) / userWordCount

    /** The index of the candidate of lowest total cost, or -1 when there is none. */
    @JvmStatic
    fun selectBestIndex(
        candidates: List<ChannelCandidate>,
        channelScores: FloatArray,
        userWordCount: Int,
        keyWeight: Float,
        aliasPenalty: Float
    ): Int {
        var best = -1
        var bestCost = Float.POSITIVE_INFINITY
        for (i in candidates.indices) {
            if (i >= channelScores.size) break
            val c = candidates[i]
            val cost = channelScores[i] + keyWeight * computeAlpha(c.frequency, userWordCount) -
                (if (c.isAlias) aliasPenalty else 0.0f)
            if (cost < bestCost) {
                bestCost = cost
                best = i
            }
        }
        return best
    }
}
