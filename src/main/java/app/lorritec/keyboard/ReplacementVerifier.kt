package app.lorritec.keyboard

import android.view.inputmethod.InputConnection

/** Checks, after a word replacement, that the field reads as it should. */
object ReplacementVerifier {
    /**
     * True when the text before the cursor ends with [replacement] (after the context that stood
     * before the word) and, when [textAfter] was read, the text after the cursor still starts with it.
     */
    @JvmStatic
    fun isReplacementApplied(
        connection: InputConnection, wordStart: Int, cursor: Int, length: Int, replacement: String,
        originalWord: String, textBefore: String, textAfter: String?, max: Int,
    ): Boolean {
        val before = connection.getTextBeforeCursor(textBefore.length + replacement.length, 0)?.toString() ?: return false
        if (!before.endsWith(replacement)) return false
        if (textAfter == null) return true
        val after = connection.getTextAfterCursor(max, 0)?.toString() ?: return false
        return after.take(max) == textAfter.take(max)
    }

    /** How far before the end of [text] the last [replacement] in it starts; -1 when it is not there. */
    @JvmStatic
    fun indexOfReplacement(text: String, replacement: String): Int {
        val at = text.lastIndexOf(replacement)
        return if (at < 0) -1 else text.length - at
    }
}
