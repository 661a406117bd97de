package app.lorritec.keyboard

import android.graphics.Canvas
import android.graphics.Paint
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import app.clipboard.ClipboardPlans
import app.clipboard.CopyResult
import app.clipboard.PendingDeletion
import app.clipboard.SwipeTracker
import app.clipboard.SyncResponse
import app.emphasis.GraphemeFinder

class ClipboardHistoryView : ViewBase(), ClipboardHistoryService.ClipboardStoreListener {

    private var dateFilterBefore = false
    private var dateFilterEnabled = false
    private var dateFilterTimestamp: Long = 0
    private var dropLinePaint: Paint? = null
    private var editingCursorPosition: Int? = null
    private var editingHistory: EditHistory? = null
    internal var editingInProgressText: String? = null
    internal var editingOriginalContent: String? = null
    internal var editingSession: Long = 0
    private var onEditDraftEnded: (() -> Unit)? = null
    private var onEditModeExited: (() -> Unit)? = null
    private var pendingDeletion: PendingDeletion? = null
    private var privateOnlyFilter = false
    private var reorderDrag: ReorderDrag? = null
    private var shiftSelectionAnchor: Int? = null
    private var shiftSelectionRange: Pair<Int, Int>? = null
    private var sizeMaximum: Long? = null
    private var sizeMinimum: Long = 0
    private var statusFilterCompleted = false
    private var statusFilterPlanned = false
    private var swipeClaimed = false
    private var swipeTracker: SwipeTracker? = null
    private var tagFilterMatchAll = false
    private var tagFiltersByTabField: MutableMap<KeyboardTab, Pair<Set<String>, Boolean>>? = mutableMapOf()
    private var history: List<FileMetaEntry> = emptyList()
    private var filteredHistory: List<FileMetaEntry> = emptyList()
    private var paginatedHistory: List<FileMetaEntry> = emptyList()
    lateinit var currentTab: KeyboardTab
    internal lateinit var expandedStates: MutableMap<Long, Boolean>
    private var tagFilterSelected: Set<String> = emptySet()
    private var statusFilterActive = true
    internal var service: ClipboardHistoryService? = null

    // A row being dragged to a new place in the list.
    class ReorderDrag(
        val entry: FileMetaEntry,
        val row: View,
        val position: Int,
        val grabOffset: Float,
        val rowHeight: Int,
        var currentY: Float,
        var dropIndex: Int,
    )

    fun backspaceEditText() {
        val editText = activeEditingEditText ?: return
        val text = editText.text.toString()
        if (text.isEmpty()) return
        /**
         * Snapshot taken before any change so undo can restore it.
         */
        val before = editSnapshotOf(editText)
        var selectionStart = editText.selectionStart
        val selectionEnd = editText.selectionEnd
        val hasSelection = selectionStart >= 0 && selectionEnd >= 0 && selectionStart != selectionEnd
        val newText: String
        val cursor: Int
        if (hasSelection) {
            val start = minOf(selectionStart, selectionEnd).coerceIn(0, text.length)
            newText = text.removeRange(start, maxOf(selectionStart, selectionEnd).coerceIn(0, text.length))
            cursor = start.coerceIn(0, newText.length)
        } else {
            // A negative selectionStart means the field reports no cursor. The remembered
            // position, then the text end, is used instead.
            if (selectionStart < 0) {
                selectionStart = editingCursorPosition ?: text.length
            }
            val position = selectionStart.coerceIn(0, text.length)
            // Nothing lies before the cursor, so nothing is deleted and no history is recorded.
            if (position <= 0) return
            // Removes the whole character (grapheme) before the cursor.
            val result = GraphemeFinder.deleteBefore(position, text)
            newText = result.first
            cursor = result.second
        }
        /**
         * Clamped because the grapheme helper's cursor is not assumed to fit the new text.
         */
        val cursorPosition = cursor.coerceIn(0, newText.length)
        editText.setText(newText)
        editText.setSelection(cursorPosition)
        editingCursorPosition = cursorPosition
        editingInProgressText = newText
        /**
         * Only single-character deletes are marked DELETION. Removing a selection counts as OTHER.
         */
        val kind = if (hasSelection) EditHistory.EditKind.OTHER else EditHistory.EditKind.DELETION
        editingHistory?.record(before, EditHistory.EditSnapshot(newText, cursorPosition, cursorPosition), kind)
    }

    fun cancelEdit() {
        // editingOriginalContent being null means no edit is open, so callbacks and reload are
        // skipped.
        if (editingOriginalContent == null) return
        clearEditState()
        service?.setEditingEntry(null, 0L)
        onEditModeExited?.invoke()
        onEditDraftEnded?.invoke()
        loadDataAsync()
    }

    fun cleanSelection(tab: KeyboardTab, plan: ClipboardPlans.CleanPlan, done: (Result<SyncResponse>) -> Unit) {
        // The service is read once here so the task uses the one present when the call was made.
        val service = service
        runBulk({ cleanSelectionLambda15(service, tab, plan, this) }, done)
    }

    fun clearAllFilters() {
        dateFilterEnabled = false
        dateFilterTimestamp = 0L
        dateFilterBefore = false
        sizeMinimum = 0L
        sizeMaximum = null
        privateOnlyFilter = false
        tagFilterSelected = emptySet()
        tagFilterMatchAll = false
        // Resets to the default of showing active entries, not to false like the other status
        // flags.
        statusFilterActive = true
        statusFilterPlanned = false
        statusFilterCompleted = false
        // Per-tab tag filters are dropped as well, not just the current tab's selection.
        tagFiltersByTabField?.clear()
        applyFilter()
    }

    fun clearDateFilter() {
        dateFilterEnabled = false
        dateFilterTimestamp = 0L
        dateFilterBefore = false
        applyFilter()
    }

    fun clearSelection() {
        val selection = selection ?: return
        // The selection is left untouched while a bulk run is going.
        if (bulkRunning) return
        selection.selectedIds.clear()
        selectionChanged()
    }

    fun collapseEditSelectionTo(position: Int): Boolean {
        val editText = activeEditingEditText ?: return false
        val text: CharSequence? = editText.text
        if (text != null) {
            val cursor = position.coerceIn(0, text.length)
            editText.setSelection(cursor)
            holdLineEnd(null, cursor, cursor)
            // The shift anchor is dropped so the next shift-extend starts from the new cursor.
            shiftSelectionAnchor = null
            shiftSelectionRange = null
            editingCursorPosition = cursor
            return true
        }
        return false
    }

    fun copyEntryToSystemClipboard(entry: FileMetaEntry) {
        // Expired rows are refused outright. Private content goes through a confirmation instead
        // of straight to the clipboard.
        if (refuseIfExpiredHistoryRow(entry)) return
        val content = entry.content
        if (entry.isPrivate) {
            confirmPrivateExposure(content)
        } else {
            writeToSystemClipboard(content)
        }
    }

    fun copyFromEditText() {
        val editText = activeEditingEditText ?: return
        val snapshot = editSnapshotOf(editText)
        val min = minOf(snapshot.selectionStart, snapshot.selectionEnd)
        val max = maxOf(snapshot.selectionStart, snapshot.selectionEnd)
        if (min != max) {
            exposeEditSelection(snapshot.text.substring(min, max))
        }
    }

    fun copySelectionTo(tab: KeyboardTab, snapshot: ClipboardSnapshot, done: (Result<CopyResult>) -> Unit) {
        val service = service
        runBulk({ copySelectionTask(service, tab, snapshot, this) }, done)
    }

    fun cutFromEditText() {
        val editText = activeEditingEditText ?: return
        val snapshot = editSnapshotOf(editText)
        val min = minOf(snapshot.selectionStart, snapshot.selectionEnd)
        val max = maxOf(snapshot.selectionStart, snapshot.selectionEnd)
        // An empty selection copies and removes nothing.
        if (min == max) return
        val text = snapshot.text
        // Exposed before removal, while the substring still matches the snapshot.
        exposeEditSelection(text.substring(min, max))
        val newText = text.removeRange(min, max)
        editText.setText(newText)
        editText.setSelection(min)
        editingCursorPosition = min
        editingInProgressText = newText
        editingHistory?.record(snapshot, EditHistory.EditSnapshot(newText, min, min), EditHistory.EditKind.OTHER)
    }

    fun deferDelete(entry: FileMetaEntry): Boolean {
        val hasSelection = selection != null
        val editing = isEditing
        val bulkRunning = bulkRunning
        // Only a plain list view defers or deletes. With a selection, an edit or a bulk run in
        // progress this returns false and nothing changes.
        if (!hasSelection && !editing && !bulkRunning) {
            val pendingDeletion = pendingDeletion
            // Without a PendingDeletion the entry is deleted right away.
            if (pendingDeletion == null) {
                val service = service
                if (service != null) {
                    deleteHistoryEntry(service, currentTab, entry.content)
                }
                expandedStates.remove(entry.timestamp)
                loadDataAsync()
            } else {
                expandedStates.remove(entry.timestamp)
                val currentTab = currentTab
                val timestamp = entry.timestamp
                val reason = PendingDeletion.Reason.TAB_SWITCH
                // The earlier pending item is flushed before the new one replaces it in pending.
                pendingDeletion.flush()
                val item = PendingDeletion.Item(currentTab, entry.content, timestamp)
                pendingDeletion.pending = item
                // The row is hidden now and only really deleted once the delay has passed.
                val expire = { pendingDeletion.expire(item) }
                val scheduler = pendingDeletion.scheduler
                val runnable = Runnable { expire() }
                scheduler.handler.value.postDelayed(runnable, pendingDeletion.delayMillis)
                pendingDeletion.scheduledTask = ScheduledTask(scheduler, runnable)
                pendingDeletion.listener?.invoke(PendingDeletion.State.HIDDEN, item)
            }
            return true
        }
        return false
    }

    fun deleteSnapshot(snapshot: ClipboardSnapshot, done: (Result<Int>) -> Unit) {
        val service = service
        runBulk({ deleteSnapshotTask(service, snapshot, this) }, done)
    }

    fun delete_entry(index: Int) {
        val entry: FileMetaEntry
        if (isEditing) {
            // While editing, index is ignored and the entry being edited is deleted. If it is not
            // listed anywhere, the edit is only cancelled.
            entry = paginatedHistory.firstOrNull { isEditingEntry(it) }
                ?: history.firstOrNull { isEditingEntry(it) }
                ?: run {
                    cancelEdit()
                    return
                }
        } else {
            entry = paginatedHistory.getOrNull(index) ?: return
        }
        // The edit is cancelled only after the lookup, because the lookup uses isEditingEntry.
        if (isEditing) {
            cancelEdit()
        }
        val service = service
        if (service != null) {
            deleteHistoryEntry(service, currentTab, entry.content)
        }
        expandedStates.remove(entry.timestamp)
        loadDataAsync()
    }

    fun deselectAllMatching(): Int {
        val selection = selection ?: return 0
        if (bulkRunning) return 0
        var removed = 0
        // Walks every filtered entry, not just the shown page, so rows on other pages are
        // deselected too.
        for (entry in filteredHistory) {
            val id = entry.rowId
            // Rows without a positive rowId are never counted.
            if (id > 0L && selection.selectedIds.remove(id) != null) {
                removed++
            }
        }
        selectionChanged()
        return removed
    }

    public override fun dispatchDraw(canvas: Canvas) {
        // Drawn before the children, so rows paint over the glyph. The drop line comes after super
        // so it sits on top.
        drawSwipeGlyph(canvas)
        super.dispatchDraw(canvas)
        val reorderDrag = reorderDrag ?: return
        val firstVisiblePosition = firstVisiblePosition
        val draggedChild = reorderDrag.position - firstVisiblePosition
        // dropIndex counts rows with the dragged one left out, so a value equal to the dragged
        // child's own index means no move and no line.
        if (reorderDrag.dropIndex == draggedChild) return
        // Draw the drop line between the visible rows other than the dragged one.
        val others = (0 until childCount).filter { it != draggedChild }.map { getChildAt(it) }
        if (others.isEmpty()) return
        // A dropIndex past the last remaining row puts the line under that row's bottom edge.
        val lineY = if (reorderDrag.dropIndex < others.size) {
            others[reorderDrag.dropIndex].top
        } else {
            others.last().bottom
        }
        // The line is 3dp thick. At density 2.0 that is 3px each side of lineY, 6px in all.
        val halfThickness = 3 * resources.displayMetrics.density / 2.0f
        // Paint is made once and reused, but its colour is set on every draw so it follows
        // labelColor().
        val dropLinePaint = dropLinePaint ?: Paint().also { this.dropLinePaint = it }
        dropLinePaint.color = labelColor()
        val y = lineY.toFloat()
        canvas.drawRect(0.0f, y - halfThickness, width.toFloat(), y + halfThickness, dropLinePaint)
    }

    fun dispatchKeyToEditText(keyCode: Int) {
        val editText = activeEditingEditText ?: return
        val text = editText.text.toString()
        val selectionStart = editText.selectionStart
        val selectionEnd = editText.selectionEnd
        val hasSelection = selectionStart >= 0 && selectionEnd >= 0 && selectionStart != selectionEnd
        var end = if (selectionStart >= 0) {
            selectionStart.coerceIn(0, text.length)
        } else {
            (editingCursorPosition ?: text.length).coerceIn(0, text.length)
        }
        // With no selection, start and end are the same cursor. That cursor falls back to the
        // remembered position, then to the text end.
        var start = if (hasSelection) selectionStart.coerceIn(0, text.length) else end
        if (hasSelection) {
            end = selectionEnd.coerceIn(0, text.length)
        }
        when (keyCode) {
            KeyEvent.KEYCODE_ENTER -> insertEditText("\n")
            KeyEvent.KEYCODE_MOVE_HOME, KeyEvent.KEYCODE_MOVE_END -> {
                val forward = keyCode == KeyEvent.KEYCODE_MOVE_END
                val min = minOf(start, end)
                val max = maxOf(start, end)
                // Home searches from the selection's low end and End from its high end.
                val lineEnd = lineJumpTarget(editText, text, if (forward) max else min, min, max, forward)
                val position = lineEnd.offset.coerceIn(0, text.length)
                editText.setSelection(position)
                // The line end is held only when its offset needed no clamping. A clamped target
                // would hold a position that is not in the text.
                holdLineEnd(if (lineEnd.offset != position) null else lineEnd, position, position)
                editingCursorPosition = position
            }
            KeyEvent.KEYCODE_DPAD_UP -> {
                if (!moveFromHeldLineEnd(editText, true) && !moveByVisualLine(editText, true)) {
                    if (hasSelection) {
                        start = minOf(start, end)
                    }
                    var previousBreak = text.lastIndexOf('\n', start - 1)
                    val lineStart = previousBreak + 1
                    if (lineStart > 0) {
                        // Same column on the line above, or the end of that line if it is shorter.
                        val target = start - lineStart + (text.lastIndexOf('\n', previousBreak - 1) + 1)
                        if (target <= previousBreak) {
                            previousBreak = target
                        }
                        editText.setSelection(previousBreak)
                        editingCursorPosition = previousBreak
                    } else {
                        editText.setSelection(0)
                        editingCursorPosition = 0
                    }
                }
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (!moveFromHeldLineEnd(editText, false) && !moveByVisualLine(editText, false)) {
                    if (hasSelection) {
                        start = maxOf(start, end)
                    }
                    val nextBreak = text.indexOf('\n', start)
                    if (nextBreak != -1) {
                        // Same column on the line below, or the end of that line if it is shorter.
                        val column = start - (text.lastIndexOf('\n', start - 1) + 1)
                        val nextLineStart = nextBreak + 1
                        var nextLineEnd = text.indexOf('\n', nextLineStart)
                        if (nextLineEnd == -1) {
                            nextLineEnd = text.length
                        }
                        val target = nextLineStart + column
                        if (target <= nextLineEnd) {
                            nextLineEnd = target
                        }
                        editText.setSelection(nextLineEnd)
                        editingCursorPosition = nextLineEnd
                    } else {
                        editText.setSelection(text.length)
                        editingCursorPosition = text.length
                    }
                }
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                var target = 0
                if (hasSelection) {
                    target = minOf(start, end)
                } else {
                    val position = start.coerceIn(0, text.length)
                    if (position != 0) {
                        // Step over a whole surrogate pair.
                        target = if (position >= 2 && Character.isLowSurrogate(text[position - 1])) {
                            if (Character.isHighSurrogate(text[position - 2])) position - 2 else position - 1
                        } else {
                            position - 1
                        }
                    }
                }
                editText.setSelection(target)
                editingCursorPosition = target
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                val target = if (hasSelection) {
                    maxOf(start, end)
                } else {
                    val position = end.coerceIn(0, text.length)
                    if (position != text.length) {
                        val next = position + 1
                        // Step over a whole surrogate pair.
                        if (next < text.length && Character.isHighSurrogate(text[position]) &&
                            Character.isLowSurrogate(text[next])
                        ) position + 2 else next
                    } else {
                        position
                    }
                }
                editText.setSelection(target)
                editingCursorPosition = target
            }
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // A reorder drag gets the event before any swipe or row handling.
        if (handleReorderTouch(event)) return true
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            holdLineEnd(null, 0, 0)
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> beginRowSwipe(event)
            MotionEvent.ACTION_UP -> if (swipeClaimed) {
                finishRowSwipe(event)
                return true
            }
            MotionEvent.ACTION_MOVE -> if (moveRowSwipe(event)) return true
            MotionEvent.ACTION_CANCEL -> if (swipeClaimed) {
                abandonRowSwipe(true)
                return true
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // A second finger ends a row swipe in progress.
                val swipeTracker = swipeTracker
                if (swipeTracker != null && swipeTracker.isTracking) {
                    // Captured before abandonRowSwipe so the return value reflects whether the
                    // swipe had been claimed.
                    val swipeClaimed = swipeClaimed
                    abandonRowSwipe(true)
                    if (swipeClaimed) return true
                }
            }
        }
        val handled = super.dispatchTouchEvent(event)
        val actionMasked = event.actionMasked
        // The swipe is reset on every up or cancel, even when the rows took the gesture.
        if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
            abandonRowSwipe(false)
        }
        if (actionMasked == MotionEvent.ACTION_UP) {
            // Runs after super so the held line end is taken from the selection the touch has just
            // set.
            holdTouchedLineEnd(event)
        }
        return handled
    }

    /**
     * Null when no edit field is active.
     */
    fun editFieldState(): EditFieldState? {
        val editText = activeEditingEditText ?: return null
        val snapshot = editSnapshotOf(editText)
        return EditFieldState(snapshot.selectionStart, snapshot.selectionEnd, editingSession, snapshot.text)
    }
}
