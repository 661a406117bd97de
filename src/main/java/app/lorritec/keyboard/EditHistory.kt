package app.lorritec.keyboard

/**
 * Undo and redo for a clip's inline edit. Each recorded step keeps the text and selection as they
 * were before it; a run of typing (or of deleting) that goes on from the state last recorded is
 * one step. The stacks hold at most [MAX_STEPS] steps and [MAX_CHARS] characters together; the
 * oldest steps go first.
 */
class EditHistory {
    companion object {
        const val MAX_STEPS = 100
        const val MAX_CHARS = 200_000
    }

    /** What made a change: typing and deletion runs merge into one step, anything else does not. */
    enum class EditSource {
        TYPING,
        DELETION,
        OTHER,
    }

    /** A text with its selection. */
    class EditSnapshot(
        val text: String,
        val selectionStart: Int,
        val selectionEnd: Int,
    ) {
        val start: Int get() = selectionStart
        val end: Int get() = selectionEnd
    }

    val undoStack = ArrayDeque<EditSnapshot>()

    val redoStack = ArrayDeque<EditSnapshot>()

    /** Characters held on both stacks. */
    var storedLength = 0

    /** The state the last recorded step ended in, which a further step of the same run extends. */
    var coalesceAnchor: EditSnapshot? = null

    var coalesceSource: EditSource? = null

    var totalChars: Int
        get() = storedLength
        set(value) {
            storedLength = value
        }

    var lastRecorded: EditSnapshot?
        get() = coalesceAnchor
        set(value) {
            coalesceAnchor = value
        }

    var lastRecordedKind: EditSource?
        get() = coalesceSource
        set(value) {
            coalesceSource = value
        }

    /** Records a change from [before] to [after]; a new change drops what could be redone. */
    fun record(before: EditSnapshot, after: EditSnapshot, source: EditSource) {
        if (before.text == after.text) return
        for (step in redoStack) storedLength -= step.text.length
        redoStack.clear()
        val anchor = coalesceAnchor
        val continues = source != EditSource.OTHER && source == coalesceSource && anchor != null && anchor.text == before.text
        if (!continues) {
            undoStack.addLast(before)
            storedLength += before.text.length
        }
        coalesceAnchor = after
        coalesceSource = source
        trimToBudget()
    }

    /** Drops the oldest steps, redo ones last, until the stacks fit the budget. */
    fun trimToBudget() {
        while (undoStack.size + redoStack.size > MAX_STEPS || (storedLength > MAX_CHARS && undoStack.size + redoStack.size > 1)) {
            val dropped = if (undoStack.isNotEmpty()) undoStack.removeFirst() else redoStack.removeFirst()
            storedLength -= dropped.text.length
        }
    }
}
