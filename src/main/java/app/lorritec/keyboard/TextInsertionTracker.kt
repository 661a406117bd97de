/*
 * Records a word inserted into the editor so later code can tell whether the field still shows
 * exactly that insertion. beginInsertion replaces the selection with the padded word and stores an
 * InsertionRecord only if the dispatch succeeds. currentInsertion returns that record only while
 * the field config, session and text still match and the caret sits collapsed right after the
 * insertion; otherwise it drops the record.
 */
package app.lorritec.keyboard

class TextInsertionTracker {
    data class InsertionRecord(
        val field: EditorField,
        val session: Long,
        val insertionStart: Int,
        val inserted: String,
        val replaced: String,
        val wordOffset: Int,
        val wordLength: Int,
        val textAfter: String
    ) {
        override fun toString(): String =
            "Owned(field=$field, session=$session, insertionStart=$insertionStart, inserted=$inserted, replaced=$replaced, wordOffset=$wordOffset, wordLength=$wordLength, textAfter=$textAfter)"
    }

    var pendingInsertion: InsertionRecord? = null

    fun beginInsertion(delegate: KeyboardDelegate, s: String): Boolean {
        // Cleared first, so an empty, failed or unavailable call never leaves an older record
        // behind.
        pendingInsertion = null
        if (s.isEmpty()) return false
        val state = delegate.getFieldState() ?: return false
        val start = state.clampedStart
        val end = state.clampedEnd
        val textBefore = state.text
        // A space is added before unless at the start or after whitespace, and after only when a
        // letter or digit follows; e.g. caret in "foo|bar" with s "x" inserts " x ", wordOffset 1,
        // wordLength 1, textAfter "foo x bar".
        val before = if (start > 0 && !textBefore[start - 1].isWhitespace()) " " else ""
        val after = if (end < textBefore.length && Character.isLetterOrDigit(textBefore[end])) " " else ""
        val inserted = before + s + after
        val wordOff = before.length
        val wordLen = s.length
        return delegate.dispatchText(start, end, inserted).also {
            if (it) {
                val beforeText = textBefore.substring(0, start)
                val afterText = textBefore.substring(end)
                val config = delegate.getConfig()
                val replaced = textBefore.substring(start, end)
                pendingInsertion = InsertionRecord(
                    field = config,
                    session = state.session,
                    insertionStart = start,
                    inserted = inserted,
                    replaced = replaced,
                    wordOffset = wordOff,
                    wordLength = wordLen,
                    textAfter = beforeText + inserted + afterText
                )
            }
        }
    }

    fun currentInsertion(delegate: KeyboardDelegate): InsertionRecord? {
        val insertion = pendingInsertion ?: return null
        val state = delegate.getFieldState()
        // Any later edit, caret move, selection, session or config change fails one of these
        // checks and clears the record for good.
        val valid = state != null &&
                delegate.getConfig() == insertion.field &&
                state.session == insertion.session &&
                state.text == insertion.textAfter &&
                state.clampedStart == insertion.insertionStart + insertion.inserted.length &&
                state.clampedEnd == insertion.insertionStart + insertion.inserted.length

        if (!valid) pendingInsertion = null
        return insertion.takeIf { valid }
    }
}
