package emphasis

/** A read of the text around the cursor, as TextCursorCache remembers the ones that gave nothing. */
sealed class TextQuery {
    /** getTextAfterCursor of [length] characters. */
    data class After(val length: Int) : TextQuery()

    /** getTextBeforeCursor of [length] characters. */
    data class Before(val length: Int) : TextQuery()
}
