package app.detect

/** Result of a tone scrub. */
sealed class ScrubOutcome {
    data class Scrubbed(
        val index: Int,
        val committedWord: String,
        val wasCancelled: Boolean
    ) : ScrubOutcome()

    /**
     * Skipped carries no data, so one shared object serves every skip.
     */
    object Skipped : ScrubOutcome()
}
