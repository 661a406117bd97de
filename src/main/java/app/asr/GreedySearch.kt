/*
 * Performs greedy transducer decoding frame by frame. Each accepted encoder frame is joined with
 * the decoder output for the current token history, and the top-scoring token is emitted until
 * blank, unk or the per-frame symbol cap is reached. The decoder output is cached and only
 * recomputed after a token changes the history.
 */
package app.asr

/** Greedy (argmax) transducer search with a fixed-size decoder context. */
class GreedySearch(val network: EmbeddingProcessor, val config: SearchOptions) : DecoderOutput {

    val contextSize = network.dim()
    val history = LongArray(contextSize)
    private var tokens = IntArray(64)

    init {
        require(contextSize >= 1) { "context size $contextSize" }
        // With contextSize 2 the starting history is [-1, blankId].
        history.fill(-1L)
        history[contextSize - 1] = config.blankId.toLong()
    }

    var cachedOutput: FloatArray? = null
    var tokenCount = 0

    /** Returns a copy of the emitted tokens. */
    override fun getTokens() = tokens.copyOf(tokenCount)

    override fun count() = tokenCount

    /** Runs greedy symbol emission for one encoder frame. */
    override fun accept(encoderOutput: FloatArray) {
        var symbolsThisFrame = 0
        while (true) {
            val decoderOutput = cachedOutput
                ?: network.toFloats(history.copyOf()).also { cachedOutput = it }
            val logits = network.transform(encoderOutput, decoderOutput)

            if (config.blankPenalty != 0f) logits[config.blankId] -= config.blankPenalty
            val best = logits.indices.maxBy { logits[it] }
            // Blank or unk ends this frame without recording a token.
            if (best == config.blankId || best == config.unkId) break

            if (tokenCount == tokens.size) {
                tokens = tokens.copyOf(tokens.size * 2)
            }
            tokens[tokenCount++] = best
            // Shifts the window left, dropping the oldest token: [a, b] becomes [b, best].
            System.arraycopy(history, 1, history, 0, contextSize - 1)
            history[contextSize - 1] = best.toLong()
            cachedOutput = null
            if (++symbolsThisFrame >= config.maxSymbolsPerFrame) break
        }
    }
}
