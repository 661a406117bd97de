package app.lorritec.keyboard

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.util.Log
import android.view.View
import androidx.core.view.isVisible
import app.clipboard.ClipboardPlans
import app.clipboard.LineEndTarget
import app.clipboard.PendingDeletion
import app.clipboard.ReorderPolicy
import app.clipboard.SelectionHolder
import app.clipboard.SelectionState2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlin.math.max
import kotlin.math.min

@SuppressLint("ViewConstructor")
class ClipboardHistoryView(keyboard: KeyboardView, sharedPreferences: SharedPreferences) :
    ViewBase(keyboard, sharedPreferences), ClipboardHistoryService.Listener {
    private var holder: SelectionHolder? = keyboard.clipboard.holder
    internal val service: ClipboardHistoryService? = keyboard.clipboard.service

    private val holderObserver: () -> Unit = {
        post {
            // The posted block can run after detach, so the view redraws only while attached.
            if (isAttachedToWindow) {
                invalidate()
            }
        }
    }

    var currentTab: KeyboardTab = KeyboardTab.HISTORY


    class ReorderDrag(
        val entry: ClipboardEntry,
        val row: View,
        val position: Int,
        val startY: Float,
        val currentPosition: Int,
        var currentY: Float,
        var targetPosition: Int,
    )

    private var reorderDrag: ReorderDrag? = null

    private var loadJob: Job? = null

    private var viewScope: CoroutineScope? = null


    private var history = emptyList<ClipboardEntry>()

    private var filteredHistory = emptyList<ClipboardEntry>()

    private var dataReady = false


    private var currentPage = 0

    private var editingCursorPosition: Int? = null

    private var shiftSelectionAnchor: Int? = null

    private var shiftSelectionRange: Pair<Int, Int>? = null


    fun nextPage() {
        // At the last page, or when there are no pages, nothing changes.
        if (currentPage < getTotalPages() - 1) {
            currentPage++
            applyPagination(true)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A new scope each attach, since detach cancels the old one.
        viewScope = CoroutineScope(Job() + Dispatchers.Main.immediate)
        service?.listener = this
        holder?.observer = holderObserver
        loadDataAsync()
    }

    override fun onDetachedFromWindow() {
        // Drags and swipes are ended while the service listener and scope are still set.
        abandonRowSwipe(false)
        clearSettlingSwipe()
        reorderDrag?.let { finishReorderDrag(it, false) }
        service?.listener = null
        cancelConceptRecallWork()
        invalidateConceptRecall(true)
        // The observer is cleared only if it is still this view's, so one installed by another
        // owner stays.
        if (holder?.observer === holderObserver) {
            holder?.observer = null
        }
        loadJob?.cancel()
        loadJob = null
        viewScope?.cancel()
        viewScope = null
        super.onDetachedFromWindow()
    }

    fun onPendingDeletionChanged(phase: PendingDeletion.Phase, target: PendingDeletion.Target) {
        // Rows are removed only once a deletion on the current tab commits; other phases just
        // refilter.
        if (phase == PendingDeletion.Phase.COMMITTED && target.tab == currentTab) {
            setHistory(history.filter { it.key != target.key })
        }
        applyFilter(false)
    }


    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility != VISIBLE) {
            cancelConceptRecallWork()
            invalidateConceptRecall(false)
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        if (visibility == VISIBLE) {
            if (!isEditing()) loadDataAsync()
        } else {
            cancelConceptRecallWork()
            invalidateConceptRecall(false)
        }
    }

    override fun on_clipboard_history_change() {
        invalidateConceptRecall(false)
        // While editing, the list is not reloaded under the open editor.
        if (isEditing()) return
        // A null scope means the view is detached, so no load is started.
        if (viewScope != null) {
            loadDataAsync()
        }
    }




    /** Opens [tab] through its button in the hosting pane, or sets it directly when no pane hosts this view. */
    fun openTab(tab: KeyboardTab) {
        val pane = generateSequence(parent) { it.parent }.filterIsInstance<ClipboardPaneLayout>().firstOrNull()
        if (pane == null) {
            // Without a pane, the tab is not switched during editing or selection.
            if (!isEditing() && !isSelecting()) setTab(tab)
            return
        }
        val buttonId = when (tab) {
            KeyboardTab.HISTORY -> R.id.button_tab_history
            KeyboardTab.PINNED -> R.id.button_tab_package
            KeyboardTab.TODO -> R.id.button_tab_todo
        }
        // Clicking the pane's button lets the pane update its own tab state; a hidden or disabled
        // button does nothing.
        pane.findViewById<View>(buttonId)
            ?.takeIf { it.isVisible && it.isEnabled }
            ?.performClick()
    }





    fun loadDataForce() {
        loadDataAsync()
    }

    fun jumpEditToDocumentEdge(toEnd: Boolean, extendSelection: Boolean) {
        val edit = getActiveEditingEditText() ?: return
        if (extendSelection) {
            val text = edit.text?.toString() ?: return
            val start = edit.selectionStart
            val end = edit.selectionEnd
            if (start < 0 || end < 0) return
            val realStart = min(start, end).coerceIn(0, text.length)
            val realEnd = max(start, end).coerceIn(0, text.length)
            val anchor = shiftSelectionAnchor?.takeIf {
                // The stored anchor is reused only while the selection still equals the range this
                // method last set and the anchor is one of its ends. Otherwise the lower end
                // anchors. With 5..9 anchored at 9, jumping to the start selects 0..9.
                shiftSelectionRange == realStart to realEnd && (it == realStart || it == realEnd)
            } ?: realStart
            val targetSelection = if (toEnd) text.length else 0
            val targetHold = LineEndTarget(targetSelection, false)
            val targetClamped = targetSelection.coerceIn(0, text.length)
            val finalStart = min(anchor, targetClamped)
            val finalEnd = max(anchor, targetClamped)
            edit.setSelection(finalStart, finalEnd)
            shiftSelectionAnchor = anchor
            shiftSelectionRange = finalStart to finalEnd
            holdLineEnd(targetHold.takeIf { targetSelection == targetClamped }, finalStart, finalEnd)
            editingCursorPosition = finalEnd
        } else {
            val position = if (toEnd) edit.text?.length ?: return else 0
            edit.setSelection(position)
            holdLineEnd(null, position, position)
            editingCursorPosition = position
        }
    }






    fun mergeSelection(
        plan: ClipboardPlans.MergePlan,
        onDone: (Result<Unit>) -> Unit,
    ) {
        val service = service
        runBulk({ service!!.applyMerge(plan) }, onDone)
    }



    fun matchingCoverage(): SelectionState2.Coverage {
        val holder = getSelection() ?: return SelectionState2.Coverage.NONE
        var selected = 0
        var total = 0
        for (entry in filteredHistory) {
            // Entries with a duration of zero or less are not counted. With none counted, selected
            // is 0 and the result is NONE.
            if (entry.duration <= 0L) continue
            total++
            if (holder.contains(entry)) selected++
        }
        return when {
            selected == 0 -> SelectionState2.Coverage.NONE
            selected == total -> SelectionState2.Coverage.ALL
            else -> SelectionState2.Coverage.PARTIAL
        }
    }

    /**
     * Move actions the visible [entry] can take in the current list: none unless reordering is
     * available and the list holds two or more rows.
     */
    fun moveActionsFor(entry: ClipboardEntry): List<ReorderPolicy.MoveAction> {
        if (reorderAvailability() != ReorderPolicy.ReorderAvailability.AVAILABLE) return emptyList()
        val index = filteredHistory.indexOfFirst { it.duration == entry.duration }
        val visible = filteredHistory.size
        // A single row, or an entry not in the filtered list, gets no actions.
        if (visible < 2 || index !in 0 until visible) return emptyList()
        return buildList {
            if (index > 0) add(ReorderPolicy.MoveAction.UP)
            if (index < visible - 1) add(ReorderPolicy.MoveAction.DOWN)
            // TOP is offered only from index 2 on; at index 1, UP already reaches the top.
            if (index > 1) add(ReorderPolicy.MoveAction.TOP)
        }
    }

    /**
     * Moves [entry] to [targetIndex] in the filtered list and stores the new order in the table
     * behind the current tab, in one transaction. Returns true iff the entry moved.
     */
    public fun moveEntryTo(entry: ClipboardEntry, targetIndex: Int): Boolean {
        if (!dataReady || reorderAvailability() != ReorderPolicy.ReorderAvailability.AVAILABLE) return false
        // Entries are identified by their duration here, both in the filtered list and in the
        // stored rows.
        val ids = filteredHistory.map { it.duration }
        val from = ids.indexOf(entry.duration)
        if (from !in 0 until ids.size || ids.size < 2) return false
        val others = ids.filter { it != entry.duration }
        // The target is an index into the list without the moving entry, so the neighbours are
        // others[to - 1] and others[to]. With ids [a, b, c, d], moving b to 3 gives others [a, c,
        // d], prev d and next null, so b goes last.
        val to = targetIndex.coerceIn(0, others.size)
        // With to equal to from, the neighbours are the ones the entry already has, so nothing
        // would change.
        if (to == from) return false
        val prev = others.getOrNull(to - 1)
        val next = others.getOrNull(to)

        val prevEntry = prev?.let { p -> filteredHistory.first { it.duration == p } }
        val nextEntry = next?.let { n -> filteredHistory.first { it.duration == n } }
        val service = service
        if (service != null) {
            val tab = currentTab
            val helper = service.database
            val table = when (tab) {
                // History rows have no stored order, so moved stays false and the visible order is
                // reloaded below.
                KeyboardTab.HISTORY -> null
                KeyboardTab.PINNED -> "pinned_entries"
                KeyboardTab.TODO -> "todo_entries"
            }

            val moved = table != null && try {
                val db = helper.writableDatabase
                db.beginTransaction()
                try {
                    var changed = false
                    val rows = db.rawQuery(
                        "SELECT id, position FROM $table ORDER BY position ASC, id ASC", null,
                    ).use { c ->
                        buildList {
                            while (c.moveToNext()) add(ReorderPolicy.Weight(c.getDouble(1), c.getLong(0)))
                        }
                    }
                    when (val result = ReorderPolicy.plan(
                        rows, entry.duration, prevEntry?.duration, nextEntry?.duration
                    )) {
                        is ReorderPolicy.ReorderResult.Move -> {
                            val cv = android.content.ContentValues().apply { put("position", result.position) }
                            changed = db.update(table, cv, "id = ?", arrayOf(result.id.toString())) > 0
                        }
                        is ReorderPolicy.ReorderResult.Reorder -> {
                            // Persist only rows whose stored position changed.
                            val cur = rows.associate { it.id to it.position }
                            var n = 0
                            for (w in result.weights) {
                                if (cur[w.id] == w.position) continue
                                val cv = android.content.ContentValues().apply { put("position", w.position) }
                                n += db.update(table, cv, "id = ?", arrayOf(w.id.toString()))
                            }
                            changed = n > 0
                        }
                        ReorderPolicy.ReorderResult.NoOp, ReorderPolicy.ReorderResult.Rejected -> Unit
                    }
                    // NoOp and Rejected still commit; changed stays false, so the caller reloads
                    // instead of mirroring a move.
                    db.setTransactionSuccessful()
                    changed
                } finally {
                    // Runs on every path, so a thrown update rolls the transaction back before the
                    // catch logs it.
                    db.endTransaction()
                }
            } catch (e: Exception) {
                Log.e("ClipboardDatabase", "Error moving $table row: ${e.message}")
                false
            }

            if (moved) {
                // Only the pinned table has a separate change notice; every tab notifies the
                // service.
                if (tab == KeyboardTab.PINNED) {
                    ClipboardHistoryService.notifyPinnedChanged()
                }
                service.notifyChanged()
                // Mirror the move in the local history.
                val without = history.filter { it.duration != entry.duration }.toMutableList()
                // The insert point is found in the full history, after prevEntry. If prevEntry is
                // not found there, the entry goes to the front.
                val insertAt = when {
                    prevEntry != null && nextEntry != null ->
                        without.indexOfFirst { it.duration == prevEntry.duration }
                            .let { if (it < 0) 0 else it + 1 }
                    nextEntry == null -> without.size   // to array end
                    else -> 0                          // to array start
                }
                without.add(insertAt, entry)
                setHistory(without)
                applyFilter(false)
                return true
            }
        }
        // Nothing moved: reload the data to restore the visible order.
        loadDataAsync()
        return false
    }




    /** Apply a [TextNavigator.Command]; true if it produced a new selection. */
    fun navigateEditText(command: TextNavigator.Command): Boolean {
        val edit = getActiveEditingEditText() ?: return false
        val snap = editSnapshotOf(edit)
        val text = snap.text
        val anchor = min(snap.selectionStart, snap.selectionEnd).coerceIn(0, text.length)
        val focusAt = max(snap.selectionStart, snap.selectionEnd).coerceIn(0, text.length)
        // ss and se keep the selection's direction, while anchor and focusAt are its sorted ends.
        val ss = snap.selectionStart.coerceIn(0, text.length)
        val se = snap.selectionEnd.coerceIn(0, text.length)
        // Split the text into the parts before, inside and after the selection.
        val before = text.substring(0, anchor)
        val selected = text.substring(anchor, focusAt)
        val after = text.substring(focusAt)
        val req = EditRequest(
            selectionStart = ss,
            selectionEnd = se,
            textBeforeSelection = before,
            selectedText = selected,
            textAfterSelection = after,
            extendSelection = true,
            wholeWord = true,
        )
        val result = TextNavigator.apply(command, req)
                // Any outcome other than Success leaves the selection as it was.
                as? TextNavigator.Outcome.Success ?: return false
        edit.setSelection(result.start, result.end)
        editingCursorPosition = result.end
        return true
    }




}
