package app.practice

/**
 * Geometry of one key; letter and topDigit may each be null.
 */
data class GhostKeyAnchor(
    val letter: Char?,
    val isBackspace: Boolean,
    val topDigit: Char?,
    val centerX: Float,
    val centerY: Float,
    val width: Float,
    val height: Float,
    val isSpace: Boolean,
    val slotChars: String,
    val editPanelSlot: Int,
)
