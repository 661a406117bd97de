package app.lorritec.keyboard

/**
 * Two outcomes: Applied carries a LearningCommit; Invalidated carries nothing.
 */
sealed interface SnapshotApplyResult {
    data class Applied(val commit: LearningCommit) : SnapshotApplyResult
    data object Invalidated : SnapshotApplyResult
}
