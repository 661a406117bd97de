package app.lorritec.typing

/**
 * A capture of the composition state: the raw strokes, the text shown for them, and the flags
 * that qualify that text.
 */
internal data class CompositionSnapshot(
    val rawStrokes: String,
    val displayText: String,
    val isInPlace: Boolean,
    val isAml: Boolean,
    val isComposing: Boolean,
    val isDraft: Boolean,
    val isAllCapsAcronym: Boolean,
)
