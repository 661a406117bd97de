package lexicon

import app.lexicon.CtcCandidate

/** A decoded word, or an alias spelling of one ([isAlias]), with the position [index] of its source word. */
class RankedCandidate(
    @JvmField val candidate: CtcCandidate,
    @JvmField val isAlias: Boolean,
    @JvmField val index: Int,
)
