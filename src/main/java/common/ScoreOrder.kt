package common

import lexicon.RankedCandidate

/** Kind 1 gives a ranked candidate's final score. */
class ScoreOrder(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? = when (kind) {
        1 -> (p as RankedCandidate).candidate.finalScore
        else -> throw IllegalStateException("kind $kind")
    }
}
