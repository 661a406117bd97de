package app.lorritec.keyboard

import android.view.inputmethod.ExtractedTextRequest
import android.view.inputmethod.InputConnection

/** Where the field's selection stands, as the field reports it. */
class SelectionTracker {
    companion object {
        /** The selection's start and end in the field's text, or null when the field does not tell. */
        fun selectionRange(connection: InputConnection): J3.g_2<Int, Int>? {
            val extracted = runCatching { connection.getExtractedText(ExtractedTextRequest(), 0) }.getOrNull() ?: return null
            return J3.g_2(extracted.startOffset + extracted.selectionStart, extracted.startOffset + extracted.selectionEnd)
        }
    }
}
