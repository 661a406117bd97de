package app.emphasis

import java.text.BreakIterator

/** Grapheme-aware text edits: a user-perceived character is deleted whole. */
object GraphemeFinder {
    /**
     * Deletes the grapheme before [cursor] in [text]; a cursor inside a grapheme deletes all of it.
     * Returns the new text and the new cursor.
     */
    @JvmStatic
    fun deleteBefore(cursor: Int, text: String): Pair<String, Int> {
        val c = cursor.coerceIn(0, text.length)
        if (c == 0) return text to 0
        val it = BreakIterator.getCharacterInstance()
        it.setText(text)
        val end = if (it.isBoundary(c)) c else it.following(c)
        val start = it.preceding(c).coerceAtLeast(0)
        return (text.substring(0, start) + text.substring(end)) to start
    }

    /** Same as [deleteBefore]: the text without the grapheme before [cursor], and the new cursor. */
    @JvmStatic
    fun splitAtGrapheme(cursor: Int, text: String): Pair<String, Int> = deleteBefore(cursor, text)
}
