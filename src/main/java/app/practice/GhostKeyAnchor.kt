/*
 * Describes one on-screen key: its center, width and height, plus the letter, top digit, backspace
 * or space role, slot characters and edit-panel slot.
 */
package app.practice

data class GhostKeyAnchor(
    @JvmField val letter: Char?,
    @JvmField val isBackspace: Boolean,
    @JvmField val topDigit: Char?,
    @JvmField val centerX: Float,
    @JvmField val centerY: Float,
    @JvmField val width: Float,
    @JvmField val height: Float,
    @JvmField val isSpace: Boolean,
    @JvmField val slotChars: String,
    @JvmField val editPanelSlot: Int,
)
