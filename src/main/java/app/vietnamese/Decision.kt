/*
 * Sealed, so each Decision is either an Offer of one chip or an Abstain with a reason.
 */
package app.vietnamese

sealed class Decision {
    data class Offer(val chip: ChipProposal) : Decision()
    data class Abstain(val reason: AbstainReason) : Decision()
}
