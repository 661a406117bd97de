/*
 * Scores a word as its log probability among one row of up to eight model candidates. The row is
 * found from the token lists on the first call and cached while later calls pass equal lists. The
 * returned score is renormalized over the flagged candidates only.
 */
package app.brain

import app.vietnamese.DecodeResult
import app.vietnamese.Scorer
import app.vietnamese.TokenSlate
import java.util.ArrayList
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.max

// Each token row holds 8 candidates. The matched row is cached while the same token lists
// are scored again.
internal class LogProbScorer(
    private val table: TokenSlate,
    private val scores: DecodeResult,
) : Scorer {
    private var lastTokenTexts: ArrayList<String>? = null
    private var lastTokenMarks: ArrayList<String>? = null
    private var matchIndex = -1

    override fun score(
        word: String,
        tokenTexts: ArrayList<String>,
        tokenMarks: ArrayList<String>,
    ): Double {
        // Lists are compared by content, so equal new lists reuse the cached row.
        if (tokenTexts != lastTokenTexts || tokenMarks != lastTokenMarks) {
            lastTokenTexts = tokenTexts
            lastTokenMarks = tokenMarks

            val count = tokenMarks.size
            // Finds the last token with a letter or digit; e.g. tokens "a b c , ." give index 2.
            var complete = table.tokenCount - 1

            while (complete >= 0) {
                if (table.tokenTexts[complete].any { it.isLetterOrDigit() }) break
                complete--
            }

            // With complete 2 and one mark, row 1 is scored; a negative index, a marked row or a
            // different first candidate means no match.
            val scoreIndex = complete - count

            matchIndex = when {
                scoreIndex < 0 -> -1
                table.tokenMarks[scoreIndex] -> -1
                table.candidateTexts[scoreIndex * 8] != word -> -1
                else -> scoreIndex
            }
        }

        // NaN means no row fits, while negative infinity means the row fits but the word is not
        // among its flagged candidates.
        if (matchIndex < 0) return Double.NaN

        val row = matchIndex
        var best = Double.NEGATIVE_INFINITY
        var match = -1

        for (k in 0 until 8) {
            val i = row * 8 + k

            if (table.candidateFlags[i]) {
                best = max(best, scores.logProbs[i].toDouble())
                if (match < 0 && table.candidateTexts[i] == word) match = k
            }
        }

        if (match < 0) return Double.NEGATIVE_INFINITY

        var sum = 0.0

        for (k in 0 until 8) {
            val i = row * 8 + k

            if (table.candidateFlags[i]) {
                sum += exp(scores.logProbs[i].toDouble() - best)
            }
        }

        // A log-softmax over flagged candidates: for log probs -1 and -2, best is -1 and ln(1 +
        // e^-1) ≈ 0.313, so they score -0.313 and -1.313.
        return scores.logProbs[row * 8 + match].toDouble() - best - ln(sum)
    }
}
