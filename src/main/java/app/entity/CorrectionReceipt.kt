package app.entity

/**
 * Record of one applied correction: the app scope, the typed input and its
 * replacement, with the editor session, edit operation and wipe generation
 * it belongs to.
 */
internal data class CorrectionReceipt(
    val appScope: String,
    val input: String,
    val replacement: String,
    val editorSessionId: Long,
    val editOpId: Long,
    val wipeGeneration: Long,
)
