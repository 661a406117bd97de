package app.lorritec.keyboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import app.clipboard.ClipboardListFilters
import app.clipboard.ClipboardPaneFilters
import app.clipboard.PendingDraft
import app.clipboard.ReorderPolicy
import app.clipboard.TextWrap

class ClipboardHistoryView(
    context: Context,
    attrs: AttributeSet? = null
) : ViewBase(context, attrs),
    ClipboardHistoryService.ClipboardStoreListener {

    internal val service: ClipboardHistoryService? = ClipboardHistoryService.current

    private lateinit var filteredHistory: MutableList<ClipboardEntry>

	private lateinit var history: MutableList<ClipboardEntry>
	private lateinit var paginatedHistory: MutableList<ClipboardEntry>
	private var currentPage = 0

	lateinit var currentTab: KeyboardTab

    private var dataReady = false

	private lateinit var tagFilterSelected: Set<String>
    private var tagFilterMatchAll = false
    private var tagFiltersByTabField: MutableMap<KeyboardTab, Pair<Set<String>, Boolean>>? = null

    private var dateFilterEnabled = false
    private var dateFilterBefore = false
    private var dateFilterTimestamp = 0L
    private var statusFilterActive = false
    private var statusFilterPlanned = false
    private var statusFilterCompleted = false
    private var privateOnlyFilter = false
    private var regexMode = false
    private var sizeMinimum = 0L
    private var sizeMaximum: Long? = null

    private var runtimeColors: ThemePalette.RuntimeColors? = null

    // Callback for status messages
	private var onShowStatusMessage: ((String) -> Unit)? = null

	// Pending edit draft to resume
	private var pendingDraft: PendingDraft? = null

	private var onResultsChanged: (() -> Unit)? = null

	// Callback for pagination state changes
	private var onPaginationChangeListener: ((Boolean, Int, Int) -> Unit)? = null

	private var onTagPanelRequested: ((ClipboardEntry, KeyboardTab) -> Unit)? = null

	private var onItemAddedToTab: ((KeyboardTab, Int) -> Unit)? = null

    private var onReorderUnavailable: (() -> Unit)? = null

	// Callback to notify parent when entering/exiting edit mode
    private var onEditModeEntered: (() -> Unit)? = null

    private var onEditModeExited: (() -> Unit)? = null

    private var onEditDraftEnded: (() -> Unit)? = null

	// EDIT MODE STATE
	internal var editingOriginalContent: String? = null
	internal var editingInProgressText: String? = null

	// Paged-view state for the multi-page edit box
	private var editingPages: TextWrap.LineCursor? = null
	internal var editingShortcut = false

	// Per-keystroke edit history
	private var editingHistory: EditHistory? = null

	// Persistent cursor position in the edit field
	private var editingCursorPosition: Int? = null

    // Callback to notify the parent that the edit field now owns typing
    private var onEditFieldOwnsTyping: (() -> Unit)? = null

    internal fun paneFilters(): ClipboardPaneFilters {
        // Works on a copy so the stored map is untouched; the live tag selection replaces any
        // stored entry for the current tab.
        val map = HashMap(tagFiltersByTabField ?: emptyMap())
        map[currentTab] = Pair(tagFilterSelected, tagFilterMatchAll)
        return ClipboardPaneFilters(filterState(), map)
    }

    fun pasteToEditText() {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        // Uses only the first clip item's text; an empty or non-text clipboard inserts nothing.
        val text = manager.primaryClip?.getItemAt(0)?.text?.toString() ?: return
        replaceEditSelection(text, EditHistory.EditSource.OTHER)
    }

    fun paste_entry(position: Int) {
        val entry = paginatedHistory.getOrNull(position) ?: return
        // Expired rows are refused before any paste path runs.
        if (refuseIfExpiredHistoryRow(entry)) return
        if (entry.isMedia) {
            val path = entry.path
            // A media entry without a path falls through and is pasted as text using its name.
            if (path != null) {
                val callback = ClipboardHistoryService.current?.pasteCallback
                val pasted = if (callback == null) {
                    Log.w("ClipboardHistory", "Cannot paste media - callback not initialized")
                    false
                } else {
                    callback.pasteMedia(entry.mimeType, path, entry.isPrivate)
                }
                if (!pasted) {
                    // The failure notice differs for private entries.
                    showClipboardNotice(if (entry.isPrivate) 2131821121 else 2131821122)
                }
                return
            }
        }
        recordConceptPaste(entry)
        val callback = ClipboardHistoryService.current?.pasteCallback
        if (callback != null) {
            callback.pasteText(entry.name)
        } else {
            Log.w("ClipboardHistory", "Cannot paste - callback not initialized")
        }
    }

    fun performMoveAction(entry: ClipboardEntry, action: ReorderPolicy.MoveAction): Boolean {
        if (!moveActionsFor(entry).contains(action)) return false
        // Entries are matched by duration, which serves as their identity here; the first match
        // wins.
        val position = filteredHistory.indexOfFirst { it.duration == entry.duration }
        val target = when (action) {
            ReorderPolicy.MoveAction.MOVE_UP -> position - 1
            ReorderPolicy.MoveAction.MOVE_DOWN -> position + 1
            ReorderPolicy.MoveAction.MOVE_TO_TOP -> 0
        }
        if (!moveEntryTo(entry, target)) return false
        val newPosition = filteredHistory.indexOfFirst { it.duration == entry.duration }
        // Announces a 1-based position, so index 0 in a list of 5 is read as "1 of 5".
        announceForAccessibility(context.getString(2131821135, newPosition + 1, filteredHistory.size))
        return true
    }

    fun pin_entry(position: Int) {
        val entry = paginatedHistory.getOrNull(position) ?: return
        if (refuseIfExpiredHistoryRow(entry)) return
        // On the PINNED tab this action unpins by name and reloads; on other tabs it copies the
        // entry into pinned.
        if (currentTab == KeyboardTab.PINNED) {
            service?.unpinEntry(entry.name)
            loadDataAsync()
        } else {
            copyEntryToPinned(entry)
        }
    }

    fun placeMergedOnSystemClipboard(text: String, isPrivate: Boolean) {
        // Private text goes through a confirmation instead of reaching the system clipboard
        // directly.
        if (isPrivate) {
            confirmPrivateExposure(text)
        } else {
            val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            // Clipboard failures are logged, never thrown to the caller.
            runCatching { manager?.setPrimaryClip(ClipData.newPlainText("LorriTec", text)) }
                .exceptionOrNull()
                ?.let { Log.w("ClipboardHistory", "Merged clip not copied: " + it.message) }
        }
    }

	fun previousPage() {
        // No-op on the first page.
        if (currentPage > 0) {
            currentPage--
            applyPagination(true)
        }
    }

    fun redoEditText() {
        val edit = activeEditingEditText ?: return
        val current = editSnapshotOf(edit)
        var target: EditHistory.EditSnapshot? = null
        val editHistory = editingHistory
        if (editHistory != null) {
            val next = editHistory.redoStack.removeLastOrNull()
            if (next != null) {
                // Keeps storedLength equal to the text held on both stacks: the popped snapshot's
                // length leaves and the current snapshot's length is added.
                editHistory.storedLength -= next.text.length
                // The current state becomes undoable again
                editHistory.undoStack.addLast(current)
                editHistory.storedLength += current.text.length
                // Clears coalescing so the next keystroke starts a new undo step instead of
                // merging into the redone state.
                editHistory.coalesceAnchor = null
                editHistory.coalesceSource = null
                editHistory.trimToBudget()
                target = next
            }
        }
        if (target != null) {
            val text = target.text
            // Clamped to the snapshot's text so setSelection never gets an out-of-range index,
            // which EditText rejects with an exception.
            val start = target.start.coerceIn(0, text.length)
            val end = target.end.coerceIn(0, text.length)
            edit.setText(text)
            edit.setSelection(start, end)
            editingCursorPosition = end
            editingInProgressText = text
        }
    }

    fun reloadInBackground() {
        loadDataAsync()
    }

    fun reorderAvailability(): ReorderPolicy.ReorderAvailability {
        val onHistory = currentTab == KeyboardTab.HISTORY
        val hasSelection = selection != null
        val editing = isEditing
        val bulk = bulkRunning
        // Reordering is hidden on the HISTORY tab, during a selection, while editing and while a
        // bulk operation runs.
        val availability = if (!onHistory && !hasSelection && !editing && !bulk) {
            ReorderPolicy.ReorderAvailability.AVAILABLE
        } else {
            ReorderPolicy.ReorderAvailability.HIDDEN
        }
        if (availability == ReorderPolicy.ReorderAvailability.HIDDEN) {
            return ReorderPolicy.ReorderAvailability.HIDDEN
        }
        // Only filters other than status make the list FILTERED; status filters alone leave
        // reordering available.
        return if (hasNonStatusFilter()) {
            ReorderPolicy.ReorderAvailability.FILTERED
        } else {
            ReorderPolicy.ReorderAvailability.AVAILABLE
        }
    }

    fun replaceEditRange(start: Int, end: Int, replacement: String): Boolean {
        val edit = activeEditingEditText ?: return false
        val beforeText = editSnapshotOf(edit)
        // Rejects negative, inverted or past-the-end ranges without touching the field.
        if (start < 0 || end < start || end > beforeText.text.length) return false
        // An empty insertion at a single point only moves the cursor and records no history.
        if (start == end && replacement.isEmpty()) return collapseEditSelectionTo(start)
        val result = beforeText.text.substring(0, start) +
            replacement +
            beforeText.text.substring(end)
        // Cursor lands after the replacement; "hello" with range 1..3 replaced by "EY" gives
        // "hEYlo" and cursor 3.
        val cursor = start + replacement.length
        edit.setText(result)
        edit.setSelection(cursor)
        editingCursorPosition = cursor
        editingInProgressText = result
        editingHistory?.record(beforeText, EditHistory.EditSnapshot(result, cursor, cursor), EditHistory.EditSource.OTHER)
        return true
    }

    internal fun restoreFilters(filters: ClipboardListFilters) {
        dateFilterEnabled = filters.dateEnabled
        dateFilterBefore = filters.dateBefore
        dateFilterTimestamp = filters.dateTimestamp
        // Tags with the "#t:" prefix are always dropped on restore.
        tagFilterSelected = filters.tags.filter { !it.startsWith("#t:") }.toSet()
        tagFilterMatchAll = filters.tagMatchAll
        statusFilterActive = filters.statusActive
        statusFilterPlanned = filters.statusPlanned
        statusFilterCompleted = filters.statusCompleted
        privateOnlyFilter = filters.privateOnly
        sizeMinimum = filters.sizeMinimum
        sizeMaximum = filters.sizeMaximum
        applyFilter()
    }

    internal fun restorePaneFilters(paneFilters: ClipboardPaneFilters) {
        // Replaces every tab's stored tag filter. A tab missing from the restored map gets no tags
        // and match-any.
        tagFiltersByTab.clear()
        tagFiltersByTab.putAll(paneFilters.tagFiltersByTab)
        val tabFilter = paneFilters.tagFiltersByTab[currentTab]
        val tags = tabFilter?.first ?: emptySet()
        val matchAll = tabFilter?.second ?: false
        val filters = paneFilters.filters
        restoreFilters(
            ClipboardListFilters(
                filters.dateEnabled,
                filters.dateBefore,
                filters.dateTimestamp,
                tags,
                matchAll,
                filters.statusActive,
                filters.statusPlanned,
                filters.statusCompleted,
                filters.privateOnly,
                filters.sizeMinimum,
                filters.sizeMaximum
            )
        )
    }

    fun resultSummary(): Pair<Int, Long> =
        Pair(filteredHistory.size, filteredHistory.sumOf { it.sizeBytes })

    fun resumeEdit(pendingDraft: PendingDraft) {
        this.pendingDraft = pendingDraft
        tryResumeDraft()
    }

    internal fun revealEditControls(view: View) {
        val scroll = reorderScrollParent() ?: return
        val controls = view.findViewById<View>(2131296415)
        // Topmost visible edit control inside the scroll content
        val offset = listOfNotNull(
            controls?.takeIf { it.visibility == View.VISIBLE },
            view.findViewById<View>(2131296409)
        ).mapNotNull { offsetInScrollContent(it, scroll) }.minOrNull()
        if (offset != null) {
            // Scrolls only upward, when the topmost control sits above the visible area. Offset
            // 120 with top padding 16 gives 104; from scrollY 300 the view scrolls to 104.
            val top = offset - scroll.paddingTop
            if (top < scroll.scrollY) {
                scroll.scrollTo(scroll.scrollX, top.coerceAtLeast(0))
            }
        }
    }

    internal fun rowAccessibilityActions(view: View): List<Pair<Int, Int>> = buildList {
        // Each pair is an accessibility action id and its label resource; pin is offered only when
        // canPinHistoryRow allows it.
        val historyEntry = view.getTag(2131296404) as? ClipboardEntry
        if (historyEntry != null) {
            add(Pair(2131296404, 2131821766))
            if (canPinHistoryRow(historyEntry)) {
                add(Pair(2131296400, 2131821056))
            }
        }
        val movableEntry = view.getTag(2131296407) as? ClipboardEntry
        if (movableEntry != null) {
            for (action in moveActionsFor(movableEntry)) {
                val actionId = when (action) {
                    ReorderPolicy.MoveAction.MOVE_UP -> 2131296419
                    ReorderPolicy.MoveAction.MOVE_DOWN -> 2131296417
                    ReorderPolicy.MoveAction.MOVE_TO_TOP -> 2131296418
                }
                val label = when (action) {
                    ReorderPolicy.MoveAction.MOVE_UP -> 2131821115
                    ReorderPolicy.MoveAction.MOVE_DOWN -> 2131821113
                    ReorderPolicy.MoveAction.MOVE_TO_TOP -> 2131821114
                }
                add(Pair(actionId, label))
            }
        }
    }

    fun save_edit() {
        val originalContent = editingOriginalContent ?: return
        val inProgressText = editingInProgressText ?: return
        // Shortcut edits are saved separately and skip page merging.
        if (editingShortcut) {
            saveShortcut(originalContent, inProgressText)
            return
        }
        // Multi-page edits are joined back into one text before saving.
        val text = editingPages?.mergedText(inProgressText) ?: inProgressText
        when (service?.updateEntry(originalContent, text, currentTab, true, true)?.result) {
            is EditResult.Saved -> cancelEdit()
            is EditResult.Empty -> showEditError(2131821034)
            is EditResult.Duplicate -> showEditError(2131821036)
            is EditResult.TooLarge -> showEditError(2131821042)
            is EditResult.NotFound -> showEditError(2131821033)
            is EditResult.Failed, null -> showEditError(2131821035)
        }
    }

    fun selectAllEditText() {
        val edit = activeEditingEditText ?: return
        edit.selectAll()
        // Records the end of the text as the cursor after selecting everything.
        editingCursorPosition = edit.text.length
    }

	fun selectAllMatching(): Int {
        val state = selection ?: return 0
        // Does nothing and returns 0 while data is still loading or a bulk operation runs.
        if (!dataReady || bulkRunning) return 0
        var selected = 0
        for (entry in filteredHistory) {
            // Entries with a non-positive duration are never selectable. Already-matching entries
            // are skipped, so the count covers only newly selected rows.
            if (entry.duration > 0L && !state.matches(entry)) {
				// Content fingerprint stored alongside the entry id
				val path = entry.path
				// Fingerprint of the entry's timestamp, name, name length, MIME type and path,
				// stored under its duration as the id. Long arithmetic wraps silently on overflow,
				// which is acceptable for a fingerprint.
				state.selectedIds[entry.duration] =
					(((entry.timestamp * 1000003L + entry.name.hashCode()) * 1000003L + entry.name.length) * 31L +
						entry.mimeType.hashCode()) * 31L + (path?.hashCode() ?: 0)
                selected++
            }
        }
        selectionChanged()
        return selected
    }

	fun selectedCount(): Int {
        return selection?.selectedIds?.size ?: 0
    }

    fun selectionSnapshot(): SelectionSnapshot? {
        val state = selection ?: return null
        // No snapshot while loading, during bulk work or editing, or when the selection belongs to
        // another tab.
        if (!dataReady || bulkRunning || isEditing) return null
        val tab = state.tab
        if (tab != currentTab) return null
        // Uses the full history, so selected entries hidden by the current filters are still
        // included.
        val entries = history.filter { state.matches(it) }
        return if (entries.isEmpty()) null else SelectionSnapshot(tab, entries)
    }

    fun selectionTab(): KeyboardTab? = selection?.tab

    fun setDateFilter(dateFilterTimestamp: Long, dateFilterBefore: Boolean) {
        // Setting a date always enables the date filter.
        dateFilterEnabled = true
        this.dateFilterTimestamp = dateFilterTimestamp
        this.dateFilterBefore = dateFilterBefore
        applyFilter()
    }

	fun setOnEditDraftEnded(handler: (() -> Unit)?) {
        onEditDraftEnded = handler
    }

	fun setOnEditFieldOwnsTyping(supplier: (() -> Unit)?) {
        onEditFieldOwnsTyping = supplier
    }

	fun setOnEditModeEntered(callback: (() -> Unit)?) {
        onEditModeEntered = callback
    }

	fun setOnEditModeExited(callback: (() -> Unit)?) {
        onEditModeExited = callback
    }

	fun setOnItemAddedToTab(callback: ((KeyboardTab, Int) -> Unit)?) {
        onItemAddedToTab = callback
    }

    fun setOnPaginationChangeListener(listener: ((Boolean, Int, Int) -> Unit)?) {
        onPaginationChangeListener = listener
    }

    fun setOnReorderUnavailable(listener: (() -> Unit)?) {
        onReorderUnavailable = listener
    }

    fun setOnResultsChanged(listener: (() -> Unit)?) {
        onResultsChanged = listener
    }

	fun setOnShowStatusMessage(handler: ((String) -> Unit)?) {
        onShowStatusMessage = handler
    }

	fun setOnTagPanelRequested(callback: ((ClipboardEntry, KeyboardTab) -> Unit)?) {
        onTagPanelRequested = callback
    }

    fun setPrivateOnlyFilter(privateOnlyFilter: Boolean) {
        this.privateOnlyFilter = privateOnlyFilter
        // A change to the private-only filter invalidates concept recall before the list is
        // refiltered.
        invalidateConceptRecall(false)
        applyFilter()
    }

    fun setRegexMode(regexMode: Boolean) {
        this.regexMode = regexMode
        applyFilter()
    }

    fun setRuntimeColors(runtimeColors: ThemePalette.RuntimeColors?) {
        this.runtimeColors = runtimeColors
    }

}
