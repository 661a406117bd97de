package app.emphasis

/**
 * A read of the field around the selection: the text [left] of it, the [selected] text and the text [right]
 * of it; [selectionStart] is where the selection starts in the field, and [atEnd] tells whether the read
 * reached the field's end.
 */
data class KnownWindow(
    val left: String,
    val selected: String,
    val right: String,
    val selectionStart: Int,
    val atEnd: Boolean,
) {
    /** Where the window starts in the field. */
    val start: Int get() = selectionStart - left.length

    /** The window's whole text. */
    val text: String get() = left + selected + right
}
