package scoring

import app.vietnamese.Scorer

/**
 * The sure-fix engine's scorer when no language model is loaded ([app.brain.PredictionEngine.noOpScorer]):
 * it has no opinion, so every word scores 0 and a chip rests on the candidate's own score alone.
 */
class BooleanToString : Scorer {
    override fun score(word: String, left: ArrayList<String>, right: ArrayList<String>): Double = 0.0
}
