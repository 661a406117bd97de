package app.clipboard

import android.text.Selection
import app.lorritec.keyboard.clipboard.ClipboardEditField

/** Posted after the insertion handle put the caret at the start of a wrapped line: it is shown at the line end. */
class DeferredCursorUpdate(
    private val field: ClipboardEditField,
    private val selStart: Int,
    private val target: Int,
) : Runnable {
    override fun run() {
        val text = field.text ?: return
        if (field.lastSelectionStart != selStart || field.lastSelectionEnd != selStart) return
        field.insertionRawOffset = selStart
        field.insertionFixedOffset = target
        Selection.setSelection(text, selStart)
    }
}
