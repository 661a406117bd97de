package scoring

/** Scores the swipe decoder weighs its candidates with. */
object ScoreModel {
    /** A token's normalized probability, 0..1. */
    class TokenNormalizer(@JvmField val probability: Double)
}
