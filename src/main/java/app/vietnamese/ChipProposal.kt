/*
 * Pairs a start–end range with oldText, newText, two scores, a source and a nullable Tone.
 */
package app.vietnamese

data class ChipProposal(
    val start: Int,
    val end: Int,
    val oldText: String,
    val newText: String,
    val confidence: Double,
    val logOdds: Double,
    val source: ProposalSource,
    val confusionClass: Tone?,
)
