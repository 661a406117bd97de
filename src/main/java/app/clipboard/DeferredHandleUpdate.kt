package app.clipboard

import android.text.Selection
import app.lorritec.keyboard.clipboard.ClipboardEditField

/**
 * Posted after the selection's end handle moved onto the start of a wrapped line: the handle is shown at [target]
 * (the line end) while the selection keeps [selEnd], and haptic feedback comes back on if it was switched off.
 */
class DeferredHandleUpdate(
    private val hapticWasOn: Boolean,
    private val field: ClipboardEditField,
    private val selStart: Int,
    private val selEnd: Int,
    private val target: Int,
) : Runnable {
    override fun run() {
        try {
            // Only while the selection is still the one the fix was computed for.
            val text = field.text ?: return
            if (field.lastSelectionStart != selStart || field.lastSelectionEnd != selEnd) return
            field.endHandleRawOffset = selEnd
            field.endHandleFixedOffset = target
            Selection.setSelection(text, selStart, selEnd)
        } finally {
            if (hapticWasOn) field.isHapticFeedbackEnabled = true
        }
    }
}
