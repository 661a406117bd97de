package app.clipboard

/**
 * The caret at the end of a soft-wrapped line of the clip editor: the line's end offset, the character before it,
 * the offset the layout gives just past the line's edge with that offset's x, the edge's x, whether the paragraph
 * runs right to left, and whether the last character runs in the paragraph's direction.
 */
data class CaretInfo(
    val lineEnd: Int,
    val charBefore: Char,
    val offset: Int,
    val primaryX: Float,
    val edgeX: Float,
    val rtl: Boolean,
    val sameDirection: Boolean,
)
