package app.lorritec.typing

/**
 * A capture of the composition state: the raw strokes, the text shown for them, and the flags
 * that qualify that text.
 */
internal data class CompositionSnapshot(
    val rawStrokes: String,
    val displayText: String,
    val consumedOperator: Boolean,
    val explicitMethodIntent: Boolean,
    val literalLocked: Boolean,
    val isCamelCase: Boolean,
    val isAllCapsAcronym: Boolean,
)
