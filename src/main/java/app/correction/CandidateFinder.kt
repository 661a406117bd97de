/*
 * Proposes a one-letter repair for a word typed in Telex and committed with a space, but only when
 * the Vietnamese probability is below 0.5. After guard checks on the input, letterIndices finds
 * the raw letters that did not survive into the displayed word. Each of those letters is then
 * deleted or swapped for a neighbouring key. The isValid callback must accept a variant; it is
 * then scored from the scorer callback, a fixed edit prior and lexVi, and must pass the
 * TELEX_OPERATOR_SLIP gate. The highest score wins, and an exact tie between different variants
 * yields null.
 */
package app.correction

import app.lorritec.keyboard.Dictionary
import app.autocorrect.KeyboardDistance
import app.lorritec.typing.Boundary
import app.lorritec.typing.InputMethod
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.ln1p

/** Looks for a one-letter repair of raw Telex input that the dictionary accepts. */
internal object CandidateFinder {

    internal fun findCorrection(
        input: Input,
        isValid: (String) -> Boolean,
        scorer: (String) -> Double,
    ): Rescue? {
        // Only space-committed, live-composed words that the user did not mark as exact are
        // considered.
        if (input.boundary != Boundary.SPACE ||
            !input.wasLiveComposed ||
            input.isUserExactWord) return null

        if (input.method != InputMethod.TELEX &&
            input.method != InputMethod.TELEX_SMART_AUTO) return null

        val enase = input.lexVi
        if (!enase.isFinite()) return null
        // An all-ASCII display means no Telex transformation happened, so there is nothing to
        // repair.
        if (input.display.all { it.code < 0x80 }) return null

        // A context value of exactly 0.5 counts as no signal and falls back to the session value;
        // with neither present, the result is null.
        val vi = input.contextViProbability
            ?.takeUnless { it == 0.5 }
            ?: input.sessionViProbability
            ?: return null
        // Continues only while vi lies in 0.0 to 1.0 and is below 0.5.
        if (vi !in 0.0..1.0 || vi >= 0.5) return null

        val raw = input.rawAscii
        val positions = letterIndices(raw, input.display)
        if (positions.isEmpty()) return null

        // A raw word that is already valid needs no rescue.
        if (isValid(raw.lowercase())) return null

        var best: Rescue? = null
        var bestScore = Double.NEGATIVE_INFINITY
        var tied = false
        // Deletes (null) or substitutes the letter at index and keeps the best-scoring valid result.
        fun considerVariant(index: Int, replacement: Char?) {
            val letter = if (raw[index].isUpperCase()) replacement?.uppercaseChar() else replacement
            // An empty replacement deletes the letter, so deleting index 5 of "vieets" gives
            // "vieet".
            val variant = raw.replaceRange(index, index + 1, letter?.toString().orEmpty())
                .toString()
            val lowerVariant = variant.lowercase()
            if (!isValid(lowerVariant)) return

            val logEn = scorer(lowerVariant).toDouble()
            if (!logEn.isFinite()) return
            val prior = if (replacement == null) VI_PRIOR_DELETION else VI_PRIOR_SUBSTITUTION
            if (prior <= 0.0 || prior >= 1.0) return
            // Log-odds are logEn plus ln(prior/(1-prior)) minus lexVi, so a deletion adds about
            // -4.60 and a substitution about -3.48.
            val logVi = logEn + ln(prior) - (ln1p(-prior) + enase)
            val pViDominant = (1.0 / (1.0 + exp(-logVi))).toFloat()
            if (!ProbabilityGate.TELEX_OPERATOR_SLIP.accepts(pViDominant)) return

            // A strictly higher score replaces the best and clears any tie; an equal score from a
            // different text marks a tie.
            if (logVi > bestScore) {
                best = Rescue(variant, pViDominant)
                bestScore = logVi
                tied = false
            } else if (logVi == bestScore && best?.replacement != variant) {
                tied = true
            }
        }

        for (index in positions) {
            val intended = raw[index].lowercaseChar()
            considerVariant(index, replacement = null)
            for (letter in 'a'..'z') {
                if (letter != intended && KeyboardDistance.isNearKey(intended, letter)) {
                    considerVariant(index, letter)
                }
            }
        }
        return best.takeUnless { tied }
    }

    /** Indices of raw letters consumed as Telex operators, or empty when [display] does not map back onto [raw]. */
    private fun letterIndices(raw: String, display: String): IntArray {
        if (!raw.all { it in 'a'..'z' || it in 'A'..'Z' }) return IntArray(0)
        val coreKey = Dictionary.lookupKey(display)
        if (coreKey.isEmpty() || coreKey.length >= raw.length || !coreKey.all { it in 'a'..'z' }) {
            return IntArray(0)
        }

        val result = IntArray(raw.length - coreKey.length)
        var matched = 0
        var removed = 0
        // Raw letters must match the key in order, and every extra letter must be a Telex key: key
        // "abc" with raw "abxc" yields [2].
        for (index in raw.indices) {
            val code = raw[index].lowercaseChar()
            if (matched < coreKey.length && code == coreKey[matched]) {
                matched++
            } else if (
                removed == result.size || !TELEX_KEYS.contains(code)
            ) {
                return IntArray(0)
            } else {
                result[removed++] = index
            }
        }
        // A partly matched key means display does not map onto raw, so no positions are returned.
        return if (matched == coreKey.length) result else IntArray(0)
    }

    internal data class Input(
        internal val rawAscii: String,
        internal val display: String,
        internal val method: InputMethod,
        internal val boundary: Boundary,
        internal val wasLiveComposed: Boolean,
        internal val isUserExactWord: Boolean,
        internal val lexVi: Double,
        internal val contextViProbability: Double?,
        internal val sessionViProbability: Double?,
    )

    internal data class Rescue(internal val replacement: String, internal val posterior: Float)

    /** Keys that Telex may consume as tone or vowel operators. */
    private const val TELEX_KEYS = "sfrxjzaeowd"

    /**
     * These are the edit priors; a value outside (0,1) makes considerVariant skip every variant.
     */
    private const val VI_PRIOR_DELETION = 0.01
    private const val VI_PRIOR_SUBSTITUTION = 0.03
}
