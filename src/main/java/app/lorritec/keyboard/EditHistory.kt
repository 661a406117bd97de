package app.lorritec.keyboard

/**
 * Undo and redo of the clipboard panel's inline editor: snapshots of the text and selection before
 * each edit. A run of typing (or of deleting) is one undo step; the stacks keep at most [budget]
 * chars of text, dropping the oldest steps first.
 */
class EditHistory(private val budget: Int = 200_000) {
    data class EditSnapshot(val text: String, val selectionStart: Int, val selectionEnd: Int)

    /** Who made an edit: typing merges with the typing before it. */
    enum class EditSource { TYPING, OTHER }

    /** What an edit did: a deletion merges with the deletion before it. */
    enum class EditKind { INSERTION, DELETION, OTHER }

    @JvmField val undoStack = ArrayDeque<EditSnapshot>()
    @JvmField val redoStack = ArrayDeque<EditSnapshot>()

    /** Chars of text held by both stacks. */
    @JvmField var totalChars = 0

    /** The state after the last recorded edit, and its kind, for merging runs. */
    @JvmField var lastRecorded: EditSnapshot? = null
    @JvmField var lastRecordedKind: EditKind? = null

    fun record(before: EditSnapshot, after: EditSnapshot, source: EditSource) =
        record(before, after, if (source == EditSource.TYPING) EditKind.INSERTION else EditKind.OTHER)

    fun record(before: EditSnapshot, after: EditSnapshot, kind: EditKind) {
        if (before == after) return
        // The edit continues the run it follows: the undo step before the run stays
        val continues = kind != EditKind.OTHER && kind == lastRecordedKind && lastRecorded == before
        if (!continues) {
            undoStack.addLast(before)
            totalChars += before.text.length
        }
        for (s in redoStack) totalChars -= s.text.length
        redoStack.clear()
        lastRecorded = after
        lastRecordedKind = kind
        trimToBudget()
    }

    /** Drops the oldest undo steps, then redo steps, until the stacks fit the budget. */
    fun trimToBudget() {
        while (totalChars > budget && undoStack.size > 1) totalChars -= undoStack.removeFirst().text.length
        while (totalChars > budget && redoStack.size > 1) totalChars -= redoStack.removeFirst().text.length
    }
}
