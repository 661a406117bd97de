package app.emphasis

/**
 * One span candidate: its kind, start and end offsets, and a preview text.
 */
data class SpanRung(
    val kind: SpanKind,
    val startOffset: Int,
    val endOffset: Int,
    val preview: String,
)
