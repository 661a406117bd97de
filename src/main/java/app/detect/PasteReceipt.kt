package app.detect

/**
 * Record of an inserted paste: the caret before and after it, the editor epoch it was
 * written in, and the inserted text.
 */
data class PasteReceipt(
    val caretBefore: Int,
    val caretAfter: Int,
    val editorEpoch: Long,
    val inserted: String,
) {
    // The epoch comes first in the hash and the text form.
    override fun hashCode(): Int {
        // The hash mixes all four properties that the generated equals compares, so equal receipts
        // always hash alike.
        var result = editorEpoch.hashCode()
        result = result * 31 + caretBefore
        result = result * 31 + caretAfter
        return result * 31 + inserted.hashCode()
    }

    override fun toString(): String =
        "PasteReceipt(editorEpoch=$editorEpoch, caretBefore=$caretBefore, caretAfter=$caretAfter, inserted=$inserted)"
}
