package app.lorritec.keyboard.theme

/**
 * Size and insets of a key's hint glyph.
 *
 * @param size text size of the hint glyph
 * @param edgeInset inset of the glyph from the key edge
 * @param cornerInset inset of the glyph from the key corner
 */
data class LookHintMetrics(
    val size: Float,
    val edgeInset: Float,
    val cornerInset: Float,
)
