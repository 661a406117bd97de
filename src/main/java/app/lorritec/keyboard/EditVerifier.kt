package app.lorritec.keyboard

import android.view.inputmethod.InputConnection

/** Checks that an edit of the field landed as planned. */
object EditVerifier {
    /**
     * Whether the edit that replaced [oldText] ([length] chars, ending at [end]) by [newText] landed: the
     * cursor stands at [start] + [newText]'s length, and the field reads [expectedBefore]'s last [window]
     * chars and [newText] right before it. [fingerprint] is the selection the edit was planned under.
     */
    @JvmStatic
    fun applyEdit(
        connection: InputConnection, start: Int, end: Int, length: Int, newText: String, oldText: String,
        expectedBefore: String?, fingerprint: Any?, window: Int,
    ): Boolean {
        val read = InputSession.readContext(connection, window + newText.length, 0)
        if (!read.isValid || read.hasSelection || read.selectionStart != start + newText.length) return false
        val tail = (expectedBefore ?: "").takeLast(window) + newText
        val before = read.textBefore ?: return false
        return before.endsWith(tail) || (tail.length > before.length && tail.endsWith(before))
    }
}
