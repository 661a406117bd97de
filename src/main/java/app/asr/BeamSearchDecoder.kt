/*
 * Runs a beam search over per-frame scores: each accept call takes one jointer frame, gets logits
 * for every live hypothesis from the decoder, and keeps the beamSize best extensions. Each
 * hypothesis carries a fixed-length context of recent tokens. Decoder scores are computed only for
 * new contexts, and blank or unk extensions reuse them. Extensions with identical token sequences
 * are merged by adding probabilities in log space. getTokens and count read the resulting beam.
 */
package app.asr

import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.max

class BeamSearchDecoder(
    private val decoder: EmbeddingProcessor,
    private val options: SearchOptions
) : DecoderOutput {

    private val contextSize = decoder.dim()
    private val beamSize    = options.beamSize

    /**
     * After accept this holds at most beamSize hypotheses, highest score first, since merging only
     * raises an earlier entry's score.
     */
    private var hypotheses: List<Hypothesis> = emptyList()

    init {
        require(contextSize >= 1) { "context size $contextSize" }
        require(beamSize in 1..8) { "beam $beamSize" }
        // The start hypothesis has no tokens and a context of -1 padding that ends in blankId;
        // with contextSize 2 that is [-1, blankId].
        hypotheses = listOf(
            Hypothesis(
                tokens = IntArray(0),
                logProb = 0.0,
                context = LongArray(contextSize) { -1L }.also {
                    it[contextSize - 1] = options.blankId.toLong()
                },
                decoderScores = null
            )
        )
    }

    // Best hypothesis by length-normalised log probability.
    override fun getTokens(): IntArray =
        hypotheses.maxByOrNull { it.logProb / (it.tokens.size + contextSize) }!!.tokens.copyOf()

    // Length of the token prefix shared by all hypotheses.
    override fun count(): Int {
            // k shrinks to the match length against each hypothesis in turn; [1,2,3] and [1,2,5]
            // give 2, and a single hypothesis gives its full length.
            val first = hypotheses.first().tokens
            var k = first.size
            for (h in hypotheses) {
                var p = 0
                while (p < k && p < h.tokens.size && h.tokens[p] == first[p]) p++
                k = p
            }
            return k
        }

    override fun accept(jointer: FloatArray) {
        // Decoder output is cached by context content for this call only, so hypotheses with equal
        // contexts share one scores array; toFloats gets a copy, so its writes cannot reach a
        // hypothesis context.
        val byContext = HashMap<List<Long>, FloatArray>()
        for (h in hypotheses)
            if (h.decoderScores == null) {
                val key = h.context.toList()
                h.decoderScores = byContext.getOrPut(key) { decoder.toFloats(h.context.copyOf()) }
            }

        val decoderRows = ArrayList<FloatArray>(hypotheses.size)
        for (h in hypotheses) decoderRows.add(h.decoderScores!!)

        // logits[i] is read as the row for hypotheses[i], so collect must return rows in
        // decoderRows order.
        val logits = decoder.collect(jointer, decoderRows)

        val mBeam = beamSize
        val topScores  = DoubleArray(mBeam)   { Double.NEGATIVE_INFINITY }
        val topParents = IntArray(mBeam)      { -1 }
        val topTokens  = IntArray(mBeam)      { -1 }

        for (i in hypotheses.indices) {
            val scores = logits[i]
            // The penalty is subtracted in place from the returned row before normalising, which
            // lowers blank's share of the softmax.
            if (options.blankPenalty != 0f) scores[options.blankId] -= options.blankPenalty

            // log-softmax via log-sum-exp
            var mx = Double.NEGATIVE_INFINITY
            // Subtracting the max before exp keeps the sum from overflowing; scores [1000, 1000]
            // give mx 1000, sum 2 and lse 1000 + ln 2.
            for (v in scores) if (v > mx) mx = v.toDouble()
            var sum = 0.0
            for (v in scores) sum += exp(v.toDouble() - mx)
            val lse = ln(sum) + mx

            for (t in scores.indices) {
                // A candidate scores its parent's log probability plus the token's log-softmax. It
                // replaces the current worst of the beamSize slots only if it is larger, so empty
                // slots at -infinity fill first.
                val lp = scores[t] - lse + hypotheses[i].logProb
                var worst = 0
                for (k in 1 until mBeam) if (topScores[k] < topScores[worst]) worst = k
                if (lp > topScores[worst]) {
                    topScores[worst]  = lp
                    topParents[worst] = i
                    topTokens[worst]  = t
                }
            }
        }

        // Slots never filled, such as when there are fewer candidates than beamSize, keep parent
        // -1 and are dropped. Sorting best first makes the first hypothesis for each token
        // sequence the higher one that later ones merge into.
        val order = (topScores.indices)
            .filter { topParents[it] >= 0 }
            .sortedWith { a, b -> topScores[b].compareTo(topScores[a]) }

        val next = LinkedHashMap<List<Int>, Hypothesis>()
        for (idx in order) {
            val parent = hypotheses[topParents[idx]]
            val token  = topTokens[idx]
            // Blank and unk keep the parent's tokens, context and cached scores, so they need no
            // new decoder call.
            val h = if (token == options.blankId || token == options.unkId)
                Hypothesis(parent.tokens, topScores[idx], parent.context, parent.decoderScores)
            else
                Hypothesis(
                    tokens        = parent.tokens.copyOf().let { it + token },
                    logProb       = topScores[idx],
                    context       = parent.context.copyOf().also { arr ->
                                        arr.copyInto(arr, 0, 1, contextSize)
                                        // The context slides left by one and the new token goes
                                        // last; with contextSize 2, [-1, blankId] followed by
                                        // token 5 becomes [blankId, 5].
                                        arr[contextSize - 1] = token.toLong() },
                    decoderScores = null
                )

            // Hypotheses with identical tokens are merged by adding their probabilities.
            val key = h.tokens.toList()
            val prior = next[key]
            if (prior == null) next[key] = h
            else {
                var a = prior.logProb; var b = h.logProb
                val m = max(a, b)
                // This is log-sum-exp of the two scores: -1 and -1 merge to -1 + ln 2, about
                // -0.31. If both are -infinity the result stays -infinity instead of NaN.
                if (m != Double.NEGATIVE_INFINITY) a = m + ln(exp(a - m) + exp(b - m)) else a = m
                prior.logProb = a
            }
        }
        hypotheses = next.values.toList()
    }

    /**
     * Merging changes logProb in place, and accept fills decoderScores. Blank children share their
     * parent's tokens and context arrays, so those arrays are copied before being extended.
     */
    private class Hypothesis(
        val tokens: IntArray,
        var logProb: Double,
        val context: LongArray,
        var decoderScores: FloatArray?
    )
}
