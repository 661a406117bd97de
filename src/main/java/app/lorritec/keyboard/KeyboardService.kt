package app.lorritec.keyboard

import android.content.Context
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

/**
 * The keyboard service as app.lorritec.settings.SwitchAction sees it: the [session]'s pending commit (kind 9
 * re-applies it to the field once the field still reads as it did) and whether a field may read the clipboard.
 */
class KeyboardService(@JvmField val session: InputSession) {

    /** A commit held for the field of [connection]: its [edit]. It is the session's pending commit while it waits. */
    class PendingCommit(@JvmField val edit: Edit, @JvmField val connection: InputConnection) : InputSession.PendingCommit()

    /** The [text] to commit at [start], and the field's text [before] and [after] that place when it was planned. */
    class Edit(@JvmField val text: String, @JvmField val start: Int, @JvmField val before: String, @JvmField val after: String)

    /** Where the field's cursor stands when a pending commit is re-applied. */
    class Snapshot(@JvmField val cursor: Int)

    /** The word composer's pending revert; a verified re-commit drops it (only null is stored). */
    var pendingRevert: String?
        get() = session.wordComposer.getPendingRevert()
        set(value) { if (value == null) session.wordComposer.clearPendingRevert() }

    val pendingCommit: PendingCommit? get() = session.pendingCommit as? PendingCommit

    /** The pending commit is let go, with its timeout. */
    fun resetPendingCommit() = session.cancelPendingCommit()

    val appContext: Context get() = session.service.applicationContext

    /** The field at [start] as [commit] planned it (the text before and after the cursor still match), or null. */
    fun readSnapshot(commit: PendingCommit, connection: InputConnection, start: Int): Snapshot? {
        val edit = commit.edit
        val read = readAround(connection, edit.before.length, edit.after.length)
        val cursor = read.cursor ?: return null
        if (!read.valid || cursor != start || read.before?.endsWith(edit.before) != true || read.after != edit.after) return null
        return Snapshot(cursor)
    }

    /** Replaces the [length] chars that end at [end] by [text] (InputSession.replaceText). */
    fun applyReplacement(connection: InputConnection, end: Int, length: Int, text: String, composing: Boolean, then: (() -> Unit)?) =
        session.replaceText(connection, end, length, text, composing, then)

    /** A commit landed in the field: it counts as an insertion, so an undo planned before it is dropped. */
    fun recordCommit(connection: InputConnection, cursor: Int, from: Int, then: (() -> Unit)?) {
        session.insertionGeneration++
        then?.invoke()
    }

    fun updateSuggestions() = session.refreshSuggestions()

    /** Whether the field of [info] may be given the clipboard's text: not a password field. */
    fun canReadClipboard(info: EditorInfo): Boolean = !ImeOptionsCheck.isPasswordField(info)

    companion object {
        /** The field around the cursor (InputController.readAroundCursor). */
        @JvmStatic
        fun readAround(connection: InputConnection, maxBefore: Int, maxAfter: Int): InputController.Companion.CursorSnapshot =
            InputController.readAroundCursor(connection, maxBefore, maxAfter)
    }
}
