package app.lorritec.keyboard

import android.view.inputmethod.ExtractedTextRequest
import android.view.inputmethod.InputConnection

/** Reads the text around the cursor of a field. */
object InputTextRead {
    /** The selection [start]..[end] in the field, with up to n chars [before] and [after] it. */
    data class SelectionSnapshot(val start: Int, val end: Int, val before: String, val after: String)

    /**
     * Reads [beforeN] chars before and [afterN] after the selection; null when the field does not
     * answer. [flags] are passed to the reads (0 for plain text).
     */
    @JvmStatic
    fun getSelectionSnapshot(conn: InputConnection, beforeN: Int, afterN: Int, flags: Long): SelectionSnapshot? {
        val et = conn.getExtractedText(ExtractedTextRequest(), 0) ?: return null
        val a = et.startOffset + et.selectionStart
        val b = et.startOffset + et.selectionEnd
        if (a < 0 || b < 0) return null
        val before = conn.getTextBeforeCursor(beforeN, flags.toInt()) ?: return null
        val after = conn.getTextAfterCursor(afterN, flags.toInt()) ?: return null
        return SelectionSnapshot(minOf(a, b), maxOf(a, b), before.toString(), after.toString())
    }
}
