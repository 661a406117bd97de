package app.clipboard

/**
 * Where a line jump in the clip editor puts the caret: [offset] in the text, and whether the caret stays at the
 * visual end of a wrapped line there ([sticky]) rather than at the start of the next one.
 */
data class LineEndTarget(val offset: Int, val sticky: Boolean)
