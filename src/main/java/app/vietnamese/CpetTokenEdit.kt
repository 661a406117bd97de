package app.vietnamese

/**
 * Immutable record of one token edit: its index, offset span, old and new surface, slot, two
 * scores, keep flag.
 */
data class CpetTokenEdit(
    @JvmField val tokenIndex: Int,
    @JvmField val startOffset: Int,
    @JvmField val endOffset: Int,
    val oldSurface: String,
    val newSurface: String,
    val slotIndex: Int,
    val pErr: Float,
    val pointerMargin: Float,
    val isKeep: Boolean = false,
)
