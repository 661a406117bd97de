package app.autocorrect

import java.util.Locale

/**
 * Per-letter spatial log-scores for a typed word: one row per typed letter with a score for
 * each letter a–z, or a null row where the tap could not be scored.
 */
open class LetterScores(
    val typed: String,
    val scores: Array<FloatArray?>,
) {
    /** The typed letters, one per row. */
    val letters: String get() = typed

    init {
        require(scores.size == typed.length) {
            "one row per typed letter: ${scores.size} != ${typed.length}"
        }
        // A null row is allowed and stands for an unscorable tap.
        require(scores.all { it == null || it.size == 26 }) {
            "rows hold one score per letter a–z"
        }
        // The Λ scale is fixed at 36.7.
        require(!36.7f.isInfinite() && !36.7f.isNaN()) { "Λ must be a positive finite scale" }
    }

    object Factory {
    /**
     * Build the per-letter log-scores from raw tap coordinates, or null when the input is
     * not usable (empty, a non-a–z letter, a length mismatch, or no keys). Each score is the
     * Gaussian log-likelihood -(dx² + dy²)/2, where dx and dy are the tap's offset from the
     * key centre in key sizes, less the optional per-letter [calibration] offset, divided by
     * [sigmaX] / [sigmaY]. A NaN/Inf tap gives a null row; a key with NaN/Inf or non-positive
     * geometry is skipped and leaves its letter NaN, as do non-positive sigmas.
     **/
    fun create(
        letters: String,
        downXs: FloatArray,
        downYs: FloatArray,
        keys: ArrayList<TapKey>,
        sigmaX: Float,
        sigmaY: Float,
        calibration: ((Char) -> FloatArray?)?,
    ): LetterScores? {
        val input = letters.lowercase(Locale.ROOT)
        // Lengths are checked against the lowercased string.
        if (input.isEmpty() || input.length != downXs.size || input.length != downYs.size) return null
        if (input.any { it !in 'a'..'z' }) return null
        if (keys.isEmpty() || 36.7f.isInfinite() || 36.7f.isNaN()) return null

        val u = arrayOfNulls<FloatArray>(input.length)
        for (p in input.indices) {
            val tx = downXs[p]
            val ty = downYs[p]
            if (tx.isInfinite() || tx.isNaN() || ty.isInfinite() || ty.isNaN()) { u[p] = null; continue }
            // NaN marks a letter no key scored. A non-positive sigma leaves the whole row NaN but
            // non-null.
            val row = FloatArray(26) { Float.NaN }
            if (sigmaX > 0f && sigmaY > 0f) {
                for (key in keys) {
                    val c = key.keyChar.lowercaseChar()
                    val idx = c - 'a'
                    // Skip non-a–z keys and letters already scored by an earlier key.
                    if (idx < 0 || idx >= 26 || !row[idx].isNaN()) continue
                    if (key.cx.isInfinite() || key.cy.isInfinite() || key.cx.isNaN() || key.cy.isNaN() || key.w <= 0f || key.h <= 0f || key.w.isInfinite() || key.w.isNaN() || key.h.isInfinite() || key.h.isNaN()) continue
                    val f = calibration?.invoke(c)
                    // Non-finite calibration entries count as no offset.
                    fun Float.s() = if (isInfinite() || isNaN()) 0f else this
                    val k = f?.getOrNull(0)?.s() ?: 0f
                    val b4m = f?.getOrNull(1)?.s() ?: 0f
                    // Example: a tap half a key right of centre, with k = 0 and sigmaX = 0.5,
                    // gives dx = 1, so the score is -0.5. Scores are never positive, and 0 means
                    // the key centre.
                    val dx = ((tx - key.cx) / key.w - k) / sigmaX
                    val dy = ((ty - key.cy) / key.h - b4m) / sigmaY
                    row[idx] = (dy * dy + dx * dx) * -0.5f
                }
            }
            u[p] = row
        }

        // The stored word is the lowercased input.
        return LetterScores(input, u)
    }
    }

    /** One keyboard key as laid out on screen: centre and size. */
    data class TapKey(val keyChar: Char, val cx: Float, val cy: Float, val w: Float, val h: Float)
}
