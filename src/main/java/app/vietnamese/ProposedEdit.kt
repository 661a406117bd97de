package app.vietnamese

/**
 * The class enforces no relation between start, end and replacement.
 */
data class ProposedEdit(val start: Int, val end: Int, val replacement: String)
