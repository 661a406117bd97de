package app.lorritec.keyboard

/**
 * A read of the system user dictionary: the rows, whether the query failed, and whether the rows
 * are the last successful read kept for a failed one.
 */
data class ProviderReadOutcome(
    val rows: List<Pair<String, Int>>,
    val failed: Boolean,
    val preservedLastSuccess: Boolean,
)
