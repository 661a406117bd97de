package app.lorritec.keyboard

import android.graphics.Bitmap
import android.util.LruCache
import android.view.View
import android.widget.EditText
import app.clipboard.LargeEditSession
import app.clipboard.PendingDeletion
import app.clipboard.PendingDraft
import app.clipboard.SelectionState
import java.util.HashMap

class ClipboardHistoryView : ViewBase(), ClipboardService.ClipboardStoreListener {
    var currentTab: KeyboardTab? = null
    /** Per-row expanded state, keyed by row id. Cleared on tab switch and when selection starts. */
    internal val expandedStates = mutableMapOf<Long, Boolean>()
    private val thumbnailCache: LruCache<Long, Bitmap>
    /** Per-row animation flags, keyed by row id. */
    private val animatedCache = mutableMapOf<Long, Boolean>()
    internal val service: ClipboardService?
    /** Set once data is loaded. */
    private var dataReady = false
    /** Tab whose history is currently loaded. Null until the first load. */
    private var loadedTab: KeyboardTab? = null
    private var historyExpiryByRowId: Map<Long, Long>? = null
    private var historyNextExpiryMs = 0L
    private var paginatedHistory: List<ClipboardEntry> = emptyList()
    private var searchFilter = ""
    private var tagFilterSelected: Set<String>? = null
    private var tagFilterMatchAll = false
    private var onItemAddedToTab: ((KeyboardTab, Int) -> Unit)? = null
    private var sizeMinimum = 0L
    private var sizeMaximum: Long? = null
    private var statusFilterActive = false
    private var statusFilterPlanned = false
    private var statusFilterCompleted = false
    /** Suspended edit draft; dropped when switching to another tab. */
    private var pendingDraft: PendingDraft? = null
    /** True while the in-flight edit was created from a shortcut; such edits are cancelled rather than suspended. */
    var editingShortcut: Boolean = false
    /** Text the in-flight edit started from. */
    var editingOriginalContent: String? = null
    /** Current text of the in-flight edit. */
    internal var editingInProgressText: String? = null
    /** True while the in-flight edit targets a private row. */
    private var editingIsPrivate = false
    /** Page state for an edit whose body is shown a page at a time; null for ordinary edits. */
    internal var editingPages: LargeEditSession.Pages? = null
    /** Error message resource shown in edit mode, if any. */
    internal var editingErrorRes: Int? = null
    /** Last known caret position of the in-flight edit. */
    private var editingCursorPosition: Int? = null
    /** Row id of the in-flight edit target. */
    private var editingRowId = 0L
    /** Edit snapshots for undo/redo of the in-flight edit. */
    private var editingHistory: EditHistory? = null
    private var onEditModeExited: (() -> Unit)? = null
    private val clipboardAdapter: HistoryAdapter

    fun setSearchFilter(query: String?) {
        // Stored lowercase so matching ignores case; null clears the search.
        searchFilter = query?.lowercase() ?: ""
        applyFilter()
    }

    /** Only show entries whose size falls within `[minBytes, maxBytes]`. Null [maxBytes] = no upper bound. */
    fun setSizeFilter(minBytes: Long, maxBytes: Long?) {
        // Violations throw IllegalArgumentException; maxBytes equal to minBytes filters to one
        // exact size.
        require(minBytes >= 0L)
        require(maxBytes == null || maxBytes >= minBytes)
        sizeMinimum = minBytes
        sizeMaximum = maxBytes
        applyFilter()
    }

    fun setStatusFilter(active: Boolean, planned: Boolean, completed: Boolean) {
        statusFilterActive = active
        statusFilterPlanned = planned
        statusFilterCompleted = completed
        applyFilter()
    }

    fun setTab(tab: KeyboardTab) {
        abandonRowSwipe(false)
        clearSettlingSwipe()
        // Pending deletions and edits are settled while currentTab still names the tab being left.
        commitPendingDeletion(PendingDeletion.Reason.TAB_SWITCH)
        // Forget any in-flight edit.
        cancelEdit()
        // Drop a stale cross-tab draft on tab switch.
        pendingDraft?.let { if (it.tab != tab) pendingDraft = null }
        // Exit selection when leaving the tab that owns it.
        if (selection != null && selection?.tab != tab) endSelection()
        // A prior tab's pending concept recall must not carry over to the new tab.
        cancelConceptRecallWork()
        invalidateConceptRecall(false)
        // Row-keyed caches don't carry over between tabs.
        expandedStates.clear()
        thumbnailCache.evictAll()
        animatedCache.clear()
        // Save current tab's tag filter before switching.
        val previous = currentTab
        // Must run before currentTab changes; a null tag set is saved as an empty set.
        if (previous != null) tagFiltersByTab[previous] = (tagFilterSelected ?: emptySet()) to tagFilterMatchAll
        currentTab = tab
        // Redraw immediately only when switching away from a loaded tab whose page is empty.
        if (loadedTab != null && previous != tab && paginatedHistory.isEmpty()) clipboardAdapter.notifyDataSetChanged()
        // Restore saved tag filter for the new tab (or clear if never set).
        val saved = tagFiltersByTab[tab]
        // A tab never seen before starts with no tags and match-any.
        tagFilterSelected = saved?.first ?: emptySet()
        tagFilterMatchAll = saved?.second ?: false
        loadDataAsync()
    }

    /** Filter by the given tags; `#t:` tokens are dropped. [matchAll] demands a row carry every tag. */
    fun setTagFilter(tags: Set<String>, matchAll: Boolean) {
        // If every tag starts with "#t:", the filter ends up empty.
        tagFilterSelected = tags.filterNot { it.startsWith("#t:") }.toSet()
        tagFilterMatchAll = matchAll
        applyFilter()
    }

    /**
     * Begin selection mode for the current tab. Returns false while editing or while a bulk action
     * runs.
     */
    fun startSelection(): Boolean {
        if (isEditing || bulkRunning) return false
        commitPendingDeletion(PendingDeletion.Reason.SELECTION)
        // Selection held for another tab is replaced; a matching one is kept as is.
        if (selection?.tab != currentTab) {
            val holder = selectionHolder
            val tab = currentTab
            // Reuse a held selection only when it belongs to this tab.
            if (holder.current?.takeIf { it.tab == tab } == null) {
                holder.current = SelectionState(tab)
            }
            // Expanded rows collapse when selection starts.
            expandedStates.clear()
            selectionChanged()
        }
        return true
    }

    /**
     * Freeze the in-flight edit as a [PendingDraft] and leave edit mode. Returns null when no edit
     * was active; shortcut-created edits are cancelled instead.
     */
    fun suspendEdit(): PendingDraft? {
        // Shortcut-created edits are dropped, not suspended.
        if (editingShortcut) { cancelEdit(); return null }
        // With no original text there is no edit to suspend, so any older draft is discarded too.
        val original = editingOriginalContent ?: run { pendingDraft = null; return null }
        val inFlight = editingInProgressText ?: original
        // Only trust the editor's selection while it is visible and shows the in-flight text.
        var editText: EditText? = activeEditingEditText
        if (editText != null && editText.visibility == View.VISIBLE) {
            if (editText.text?.toString() != inFlight) editText = null
        } else {
            editText = null
        }
        // The saved caret is clamped to the in-flight text, e.g. 12 on a 5-char text becomes 5;
        // with no saved caret it sits at the end.
        val fallback = (editingCursorPosition ?: inFlight.length).coerceIn(0, inFlight.length)
        // EditText reports -1 when it has no selection; out-of-range values fall back to the
        // clamped caret.
        val selStart = editText?.selectionStart?.takeIf { it >= 0 && it <= inFlight.length } ?: fallback
        val selEnd = editText?.selectionEnd?.takeIf { it >= 0 && it <= inFlight.length } ?: fallback
        val draft = PendingDraft(
            tab = currentTab!!,
            rowId = editingRowId,
            originalText = original,
            isPrivate = editingIsPrivate,
            inFlightText = inFlight,
            cursorStartOffset = selStart,
            cursorEndOffset = selEnd,
            pages = editingPages,
            history = editingHistory,
            errorRes = editingErrorRes,
        )
        // Must run after the draft is built, since the draft reads the editing fields this clears.
        clearEditState()
        onEditModeExited?.invoke()
        clipboardAdapter.notifyDataSetChanged()
        return draft
    }

    /** Route to the per-tab handler. */
    fun todo_entry(position: Int) {
        // An out-of-range position is ignored.
        val entry = paginatedHistory.getOrNull(position) ?: return
        if (refuseIfExpiredHistoryRow(entry)) return
        // Dispatch is by enum ordinal, so reordering KeyboardTab changes which branch runs;
        // ordinals above 2 throw.
        when (currentTab!!.ordinal) {
            // The first two tabs copy the row into the todo store.
            0, 1 -> {
                val srv = service ?: return
                val (flag, label) = srv.store.lookupFlags(entry.text)
                val added = srv.store.addTodo(entry.text, entry.timestamp, entry.mimeType, entry.blob, entry.path, flag, label)
                if (added) srv.notifyTodosChanged()
                // Passes 1 when the row was added and 3 when addTodo refused it.
                onItemAddedToTab?.invoke(KeyboardTab.TODOS, if (added) 1 else 3)
            }
            2 -> service?.handleTodoEntry(entry.text)
            else -> throw NoWhenBranchMatchedException()
        }
        loadDataAsync()
    }

    /** Toggle an entry in the multi-select set, keyed by row id. */
    fun toggleSelection(entry: ClipboardEntry) {
        val sel = selection ?: return
        if (bulkRunning) return
        // Rows with id 0 or below can never be selected, but selectionChanged still runs.
        if (entry.id > 0L) {
            if (sel.isSelected(entry)) {
                sel.selectedRows.remove(entry.id)
            } else {
                // Fingerprint of the row's content.
                val path = entry.path
                // This digest must stay identical to the one in acceptLoadedHistory; any
                // difference makes every reload drop the selected row as changed.
                val digest = (((entry.timestamp * 1000003L + entry.text.hashCode()) * 1000003L + entry.text.length) * 31L +
                    entry.mimeType.hashCode()) * 31L + (path?.hashCode() ?: 0)
                sel.selectedRows[entry.id] = digest
            }
        }
        selectionChanged()
    }

    /** Release cached thumbnails and animation flags. Idempotent. */
    fun trimThumbnails() {
        // Defensive: may run before the caches are set up; eviction failures are swallowed.
        thumbnailCache?.runCatching { evictAll() }
        animatedCache?.clear()
    }

    /** Undo the last recorded edit in the active inline editor. No-op when there is nothing to undo. */
    fun undoEditText() {
        val focus = activeEditingEditText ?: return
        val startingSnapshot = editSnapshotOf(focus)
        var prevSnapshot: EditHistory.EditSnapshot? = null
        val history = editingHistory
        if (history != null) {
            val undone = history.undoStack.removeLastOrNull()
            if (undone != null) {
                // totalChars tracks the text held in both stacks: subtract the popped snapshot,
                // add the pushed one, then trim.
                history.totalChars -= undone.text.length
                // The current state becomes redoable.
                history.redoStack.addLast(startingSnapshot)
                history.totalChars += startingSnapshot.text.length
                history.lastRecorded = null
                history.lastRecordedKind = null
                history.trimToBudget()
                prevSnapshot = undone
            }
        }
        // Nothing to undo leaves the editor text and caret untouched.
        if (prevSnapshot == null) return
        val prev = prevSnapshot.text
        // Coerce against the snapshot's own length so selection can't index past the rewound text.
        val selectionStart = prevSnapshot.selectionStart.coerceIn(0, prev.length)
        val selectionEnd = prevSnapshot.selectionEnd.coerceIn(0, prev.length)
        focus.setText(prev)
        focus.setSelection(selectionStart, selectionEnd)
        editingCursorPosition = selectionEnd
        // Keep the cached in-flight text in sync so a mid-undo [suspendEdit] re-applies the rewound string.
        editingInProgressText = prev
    }

    /** Accept a finished load for [tab]; loads for a tab that is no longer current are ignored. */
    internal fun acceptLoadedHistory(
        history: List<ClipboardEntry>,
        tab: KeyboardTab,
        expiryByRowId: Map<Long, Long>?,
    ) {
        // A load that finishes after the user switched tabs is ignored, so it cannot overwrite the
        // new tab's rows.
        if (tab != currentTab) return
        // Expiry times only apply to a non-empty history tab.
        val expiries = if (expiryByRowId == null || tab != KeyboardTab.HISTORY || expiryByRowId.isEmpty()) null else expiryByRowId
        historyExpiryByRowId = expiries
        // With no expiries, Long.MAX_VALUE means no row is ever due to expire.
        historyNextExpiryMs = expiries?.values?.minOrNull() ?: Long.MAX_VALUE
        setHistory(history)
        loadedTab = tab
        dataReady = true
        invalidateConceptRecall(false)
        val sel = selection?.takeIf { it.tab == tab }
        if (sel != null) {
            val rows = sel.selectedRows
            if (rows.isNotEmpty()) {
                // Drop selected rows that are gone or whose content changed.
                val digests = HashMap<Long, Long>(history.size * 2)
                for (entry in history) {
                    if (entry.id > 0L) {
                        val path = entry.path
                        digests[entry.id] = (((entry.timestamp * 1000003L + entry.text.hashCode()) * 1000003L + entry.text.length) * 31L +
                            entry.mimeType.hashCode()) * 31L + (path?.hashCode() ?: 0)
                    }
                }
                // A row id missing from the new history gives a null digest, which never equals
                // the stored Long, so rows that vanished are dropped along with rows whose content
                // changed.
                rows.entries.removeAll { digests[it.key] != it.value }
            }
        }
        applyFilter(false)
        // Runs last, so a suspended draft resumes against the filtered rows just loaded.
        tryResumeDraft()
    }
}
