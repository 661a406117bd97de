package app.settings.backup

/** What an import shows when it ends: the message of a success or of a failure. */
sealed interface ImportOutcome {
    data class Ok2(val message: String) : ImportOutcome
    data class Failed(val message: String) : ImportOutcome
}
