/*
 * Holds one decoded word, its final score and the parts summed into it.
 */
package app.lexicon

data class CtcCandidate(
    val word: String,
    val finalScore: Double,
    val ctcScore: Double,
    val length: Int,
    val logFreq: Double,
    val learnedBonus: Double,
    val priorityBonus: Double,
)
