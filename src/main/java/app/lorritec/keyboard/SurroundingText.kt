package app.lorritec.keyboard

/**
 * The field's text around the selection as SurroundingTextReader reads it: the selection's
 * offsets in the field, the text before, in and after it, and whether the read reaches the
 * field's start ([beforeLimit]) and end ([afterLimit]).
 */
data class SurroundingText(
    @JvmField val selectionStart: Int,
    @JvmField val selectionEnd: Int,
    @JvmField val textBeforeCursor: String,
    @JvmField val selectedText: String,
    @JvmField val textAfterCursor: String,
    @JvmField val beforeLimit: Boolean,
    @JvmField val afterLimit: Boolean,
) {
    /** The text read, from before the selection to after it. */
    fun text(): String = textBeforeCursor + selectedText + textAfterCursor

    /** Where the text read starts in the field. */
    fun textStart(): Int = minOf(selectionStart, selectionEnd) - textBeforeCursor.length

    /** The cursor: the selection's start. */
    fun cursor(): Int = minOf(selectionStart, selectionEnd)
}
