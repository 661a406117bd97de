package app.emphasis

/** Checks a middle edit against the field read before it ([KnownWindow] pre) and after it (post). */
object EditMatcher {
    /**
     * [EditOutcome.APPLIED] when the edit of [receipt] lies in [pre] over its original text, and [post] shows
     * [pre]'s text with the replacement in place wherever the two windows overlap, the replacement included,
     * with the caret (no selection) at the receipt's restored caret; else [EditOutcome.ABORTED].
     */
    fun verifyState(pre: KnownWindow, post: KnownWindow, receipt: MiddleEditReceipt): EditOutcome {
        val preText = pre.text
        val from = receipt.startOffset - pre.start
        val to = receipt.endOffset - pre.start
        if (from < 0 || to > preText.length || from > to || preText.substring(from, to) != receipt.originalText) return EditOutcome.ABORTED
        val expected = preText.substring(0, from) + receipt.replacementText + preText.substring(to)
        val postText = post.text
        val overlapStart = maxOf(pre.start, post.start)
        val overlapEnd = minOf(pre.start + expected.length, post.start + postText.length)
        // The replacement itself must be inside what both windows show
        if (receipt.startOffset < overlapStart || receipt.startOffset + receipt.replacementText.length > overlapEnd) return EditOutcome.ABORTED
        if (expected.substring(overlapStart - pre.start, overlapEnd - pre.start) !=
            postText.substring(overlapStart - post.start, overlapEnd - post.start)) return EditOutcome.ABORTED
        if (post.selected.isNotEmpty() || post.selectionStart != receipt.restoredCaret) return EditOutcome.ABORTED
        return EditOutcome.APPLIED
    }
}
