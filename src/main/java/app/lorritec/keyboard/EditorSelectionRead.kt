/*
 * Holds one snapshot of an editor's selection bounds and the text before, inside and after it.
 */
package app.lorritec.keyboard

internal data class EditorSelectionRead(
    @JvmField val selectionStart: Int,
    @JvmField val selectionEnd: Int,
    @JvmField val textBefore: String,
    @JvmField val selectedText: String,
    @JvmField val textAfter: String
)
