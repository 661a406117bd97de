package app.emphasis

/**
 * A replacement made in the middle of the text: [originalText] at [startOffset, endOffset) became
 * [replacementText], between the guards read around it; the caret was at [originalCaret] and is
 * put back at [restoredCaret].
 */
data class MiddleEditReceipt(
    @JvmField val startOffset: Int,
    @JvmField val endOffset: Int,
    @JvmField val originalText: String,
    @JvmField val replacementText: String,
    @JvmField val leftGuard: String,
    @JvmField val rightGuard: String,
    @JvmField val originalCaret: Int,
    @JvmField val restoredCaret: Int,
) {
    /** The text that landed. */
    val text: String get() = replacementText

    companion object {
        /** [original] with [newText] landed in place of its replacement, and the caret at [ownerCaret]. */
        fun withReplacement(original: MiddleEditReceipt, newText: String, ownerCaret: Int) =
            original.copy(replacementText = newText, restoredCaret = ownerCaret)
    }
}
