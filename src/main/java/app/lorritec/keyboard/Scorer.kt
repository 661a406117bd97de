package app.lorritec.keyboard

import android.view.inputmethod.ExtractedTextRequest
import android.view.inputmethod.InputConnection
import java.text.Normalizer

/** Reads of the text before the cursor. */
object Scorer {
    /**
     * How long the ending of [text] is that spells [word], composed alike (NFC), so that a word
     * typed with combining accents is found too; -1 when [text] does not end with it.
     */
    @JvmStatic
    fun find(text: String, word: String): Int {
        if (word.isEmpty()) return -1
        if (text.endsWith(word)) return word.length
        val composed = Normalizer.normalize(word, Normalizer.Form.NFC)
        for (n in 1..minOf(text.length, word.length * 3)) {
            if (Normalizer.normalize(text.takeLast(n), Normalizer.Form.NFC) == composed) return n
        }
        return -1
    }

    /**
     * Replaces the [length] chars before the cursor (at [cursor], the word from [start]) by [text], in one batch,
     * when the field still reads [original] there, after [leadingText] (up to [limit] chars of it) and before
     * [after]. [sdk] is the platform's version. False when the field reads otherwise or the edit fails.
     */
    @JvmStatic
    fun replace(connection: InputConnection, start: Int, cursor: Int, length: Int, text: String, sdk: Int,
                original: String, leadingText: String, after: String, limit: Int): Boolean {
        if (length < 0 || cursor - length != start) return false
        val context = leadingText.takeLast(limit)
        val before = runCatching { connection.getTextBeforeCursor(length + context.length, 0)?.toString() }.getOrNull() ?: return false
        val following = runCatching { connection.getTextAfterCursor(after.length, 0)?.toString() }.getOrNull() ?: return false
        if (before.takeLast(length) != original || !before.dropLast(length).endsWith(context) || following != after) return false
        connection.beginBatchEdit()
        try {
            if (length > 0 && !connection.deleteSurroundingText(length, 0)) return false
            return connection.commitText(text, 1)
        } finally {
            connection.endBatchEdit()
        }
    }

    @JvmStatic
    fun asString(text: CharSequence?): String? = text?.toString()

    /** The field's selection: whether it is known, collapsed to a [cursor], and whether a composing text is open. */
    class SelectionState(
        @JvmField val isKnown: Boolean,
        @JvmField val isCollapsed: Boolean,
        @JvmField val isComposing: Boolean,
        @JvmField val cursor: Int,
    )

    /** The selection as the field reports it, read with [hintMaxChars] and [hintMaxLines] as the request's hints. */
    @JvmStatic
    fun readSelection(scorer: Scorer, connection: InputConnection, hintMaxChars: Int, hintMaxLines: Int): SelectionState {
        val request = ExtractedTextRequest().apply {
            this.hintMaxChars = hintMaxChars
            this.hintMaxLines = hintMaxLines
            flags = InputConnection.GET_TEXT_WITH_STYLES
        }
        val extracted = runCatching { connection.getExtractedText(request, 0) }.getOrNull()
            ?: return SelectionState(false, false, false, -1)
        val text = extracted.text as? android.text.Spannable
        val composing = text != null && android.view.inputmethod.BaseInputConnection.getComposingSpanStart(text) >= 0
        return SelectionState(true, extracted.selectionStart == extracted.selectionEnd, composing, extracted.startOffset + extracted.selectionEnd)
    }

    /** Deletes [length] chars before the cursor; false when the field refuses. */
    @JvmStatic
    fun isValidOffset(scorer: Scorer, connection: InputConnection, length: Int): Boolean =
        connection.deleteSurroundingText(length, 0)

    /** The one reader the steps share. */
    @JvmStatic
    val shared: Scorer get() = this

    /**
     * A read of the field around the cursor: the text read, where the cursor stands in the field, the
     * selected range (null for a bare cursor), whether the field gave back less than it holds, and how many
     * of the chars read stand before the cursor.
     */
    class FieldRead(
        @JvmField val text: String?,
        @JvmField val cursor: Int?,
        @JvmField val selection: IntRange?,
        @JvmField val truncated: Boolean,
        @JvmField val beforeLength: Int = 0,
    ) {
        val hasText: Boolean get() = text != null
        val hasCursor: Boolean get() = cursor != null
    }

    /** The [before] chars before the cursor and [after] after it, at most [limit] chars on either side. */
    @JvmStatic
    fun readAround(scorer: Scorer, connection: InputConnection, before: Int, after: Int, limit: Int): FieldRead =
        read(connection, minOf(before, limit), minOf(after, limit))

    /** The [before] chars before the cursor and [after] after it. */
    @JvmStatic
    fun readAfter(scorer: Scorer, connection: InputConnection, before: Int, after: Int): FieldRead =
        read(connection, before, after)

    /** The whole [length] chars before the cursor and [after] after it, read again in one go. */
    @JvmStatic
    fun readTail(length: Int, after: Int, sdk: Int, connection: InputConnection): FieldRead =
        read(connection, length, after)

    private fun read(connection: InputConnection, before: Int, after: Int): FieldRead {
        val extracted = runCatching { connection.getExtractedText(ExtractedTextRequest(), 0) }.getOrNull()
        val start = extracted?.let { it.startOffset + minOf(it.selectionStart, it.selectionEnd) }
        val end = extracted?.let { it.startOffset + maxOf(it.selectionStart, it.selectionEnd) }
        val textBefore = runCatching { connection.getTextBeforeCursor(before, 0)?.toString() }.getOrNull()
        val textAfter = runCatching { connection.getTextAfterCursor(after, 0)?.toString() }.getOrNull()
        if (textBefore == null || textAfter == null) return FieldRead(null, end, null, false)
        // The field held more before the cursor than it gave back
        val truncated = start != null && textBefore.length < minOf(before, start)
        return FieldRead(textBefore + textAfter, end, if (start != null && end != null && start != end) start..end else null,
            truncated, textBefore.length)
    }
}
