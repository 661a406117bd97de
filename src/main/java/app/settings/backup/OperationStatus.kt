package app.settings.backup

/** Status of an import operation: in progress, succeeded or failed, each with a message. */
sealed interface OperationStatus {
    /**
     * Every state carries a message, so it can be shown without matching the state.
     */
    val message: String

    data class InProgress(override val message: String) : OperationStatus
    data class Ok(override val message: String) : OperationStatus
    data class Failed(override val message: String) : OperationStatus
}
