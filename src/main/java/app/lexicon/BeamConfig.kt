package app.lexicon

/**
 * Settings of the trie-constrained beam search: [beamWidth] hypotheses kept per frame, [topK]
 * words returned. While pruning, a hypothesis ranks by its score over depth^[rankExponent] plus
 * [rankBonus] per letter; a finished word scores its path over length^[lengthExponent], plus
 * [lengthBonus] per letter and [freqWeight] times its log frequency.
 */
class BeamConfig(
    @JvmField val beamWidth: Int,
    @JvmField val topK: Int,
    @JvmField val rankExponent: Double = 0.0,
    @JvmField val rankBonus: Double = 0.0,
    @JvmField val lengthExponent: Double = 1.0,
    @JvmField val lengthBonus: Double = 0.0,
    @JvmField val freqWeight: Double = 0.0,
)
