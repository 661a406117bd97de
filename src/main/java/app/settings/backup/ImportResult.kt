package app.settings.backup

/** The outcome of one completed import; a successful one may carry a [packId]. */
internal sealed interface ImportResult {
    val message: String

    /**
     * A null packId means the import succeeded without yielding one.
     */
    data class Ok(override val message: String, val packId: String?) : ImportResult
    data class Failed(override val message: String) : ImportResult
}
