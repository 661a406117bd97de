/*
 * Deletes the URL around a collapsed cursor through an InputConnection. It reads up to 4096
 * characters around the cursor, finds the URL span, ends composition, rereads the text to confirm
 * nothing moved, then deletes by distances from the cursor.
 */
package app.lorritec.keyboard

import android.view.inputmethod.InputConnection

object ComposingTextHelper {
    /**
     * Deletes the span detected around a collapsed cursor.
     * Returns true if text was deleted.
     */
    fun deleteComposingText(connection: InputConnection): Boolean {
        try {
            val surrounding =
                SurroundingTextReader.readSurroundingText(connection, 4096) ?: return false

            if (surrounding.selectionStart != surrounding.selectionEnd) return false

            val urlRange = UrlDetector.findUrlSpan(
                surrounding.text(),
                surrounding.textBeforeCursor.length,
                surrounding.beforeLimit,
                surrounding.afterLimit
            )

            // The detector returns offsets into the text that was read, and adding textStart()
            // turns them into document positions: textStart 100 with span 3..10 gives 103..110.
            val adjustedUrlRange: IntRange? = urlRange?.let {
                IntRange(surrounding.textStart() + it.first, surrounding.textStart() + it.last)
            }

            if (adjustedUrlRange == null) return false

            if (!connection.finishComposingText()) return false

            val verifiedSurrounding =
                SurroundingTextReader.readSurroundingText(connection, 4096) ?: return false
            // finishComposingText may change the text or the cursor, so deletion goes ahead only
            // when a fresh read equals the first one.
            if (verifiedSurrounding != surrounding) return false

            val currentCursor = surrounding.cursor()
            val leftDistance = currentCursor - adjustedUrlRange.first
            // The range end is inclusive, hence the +1: cursor 107 with range 103..110 deletes 4
            // characters before the cursor and 4 after.
            val rightDistance = adjustedUrlRange.last + 1 - currentCursor

            return connection.deleteSurroundingText(leftDistance, rightDistance)
        } catch (e: Throwable) {
            return false
        }
    }
}
