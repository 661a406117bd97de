/*
 * Describes replacing a span's original text and where the caret goes afterwards.
 */
package app.emphasis

data class RetakePlan(
    val startOffset: Int,
    val endOffset: Int,
    val originalText: String,
    val replacementText: String,
    val restoredCaretOffset: Int,
)
