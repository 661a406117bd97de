package app.lorritec.keyboard.customization

/** Builds the label a subkey slot draws. */
object SubkeySlotLabel {
    /** Plain-text labels longer than this many chars wrap. */
    const val GLYPH_CHARS = 4

    /** A slot label, whether it is drawn in the key font, and whether it wraps. */
    data class Text(val text: String, val keyFont: Boolean, val wraps: Boolean)

    /**
     * Blank text gives no label. Key-font labels never wrap. A plain "Copy" (4 chars) stays on one
     * line, and "Paste" (5) wraps.
     */
    fun of(text: String, keyFont: Boolean): Text? = when {
        text.isBlank() -> null
        keyFont -> Text(text, keyFont = true, wraps = false)
        else -> Text(text, keyFont = false, wraps = text.length > GLYPH_CHARS)
    }
}
