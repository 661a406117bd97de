package app.lorritec.keyboard

import android.view.inputmethod.InputConnection

/** Commits typed text and separators into a field ([KeyActionHandler.committer]), in chunks as [BatchedTextCommitter] does. */
object TextCommitter {
    /** Commits [text]; false when the field did not take it. */
    fun commitText(connection: InputConnection, text: String): Boolean =
        BatchedTextCommitter.commitTextBatched(connection, text, 0)

    /** Commits the separator of [kind]. */
    fun commitSeparator(connection: InputConnection, kind: Separators.Kind): Boolean = commitText(connection, kind.text)
}
