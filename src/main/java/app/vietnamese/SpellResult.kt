package app.vietnamese

/**
 * Public engine result modes.
 */
sealed class SpellResult {
    /** Accepted text with its diff spans. */
    data class Accepted(
        val text: String,
        val diff: List<DiffSpan>,
        val changedCount: Int
    ) : SpellResult()
    /** Rejected with a reason. */
    data class Rejected(
        val reason: RejectionReason
    ) : SpellResult()
}
