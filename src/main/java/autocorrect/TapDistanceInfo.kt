package autocorrect

import app.autocorrect.LetterScores

/** The letter scores of a word by the distance of each tap to the keys, built from the keys as a tap trace saw them. */
class TapDistanceInfo(typed: String, scores: Array<FloatArray?>) : LetterScores(typed, scores) {
    /** A letter key as laid out: its top-left corner and its centre. */
    class KeyHit(val key: Char, val x: Float, val y: Float, val centerX: Float, val centerY: Float)

    companion object {
        /** As [LetterScores.Factory.create], the key sizes read from corner and centre. */
        fun create(word: String, xs: FloatArray, ys: FloatArray, keys: List<KeyHit>, sigmaX: Float, sigmaY: Float,
                   calibration: ((Char) -> FloatArray?)?): TapDistanceInfo? =
            Factory.create(word, xs, ys, keys.mapTo(ArrayList()) { TapKey(it.key, it.centerX, it.centerY, 2 * (it.centerX - it.x), 2 * (it.centerY - it.y)) },
                sigmaX, sigmaY, calibration)?.let { TapDistanceInfo(it.typed, it.scores) }
    }
}
