package app.lorritec.keyboard

import android.view.inputmethod.InputConnection

/** Reads of the field that the strip's word edits make through its input connection. */
object SwipeTextEditor {
    /**
     * Whether the field holds exactly [length] characters before the cursor, so that a read of [length] characters
     * before it was the whole text there.
     */
    @JvmStatic
    fun checkPrefixLength(editor: SwipeTextEditor, connection: InputConnection, length: Int): Boolean {
        if (length < 0) return false
        val before = connection.getTextBeforeCursor(length + 1, 0) ?: return false
        return before.length == length
    }
}
