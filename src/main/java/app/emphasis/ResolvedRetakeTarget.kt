/*
 * Carries one located retake candidate: its entry, absolute span and surrounding preview text.
 */
package app.emphasis

data class ResolvedRetakeTarget(
    val entry: RetakeEntry,
    val startOffset: Int,
    val endOffset: Int,
    val previewContextBefore: String,
    val previewContextAfter: String,
)
