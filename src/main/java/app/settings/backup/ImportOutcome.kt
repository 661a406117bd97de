package app.settings.backup

/** What an import shows when it ends: the message of a success or of a failure. */
sealed interface ImportOutcome {
    val message: String

    data class Ok2(override val message: String) : ImportOutcome
    data class Failed(override val message: String) : ImportOutcome
}
