package app.lorritec.keyboard

import android.view.KeyEvent
import app.clipboard.ClipboardListFilters
import app.clipboard.LineEndTarget
import app.clipboard.PendingDraft
import app.clipboard.TextWrap

class ClipboardHistoryView : ViewBase, ClipboardHistoryService.ClipboardStoreListener {

    private var currentPage: Int = 0
    private var dataReady: Boolean = false
    private var dateFilterBefore: Boolean = false
    private var dateFilterEnabled: Boolean = false
    var dateFilterTimestamp: Long = 0L
        private set
    private var editingCursorPosition: Int? = null
    internal var editingErrorRes: Int? = null
    private var editingHistory: EditHistory? = null
    internal var editingInProgressText: String? = null
    internal var editingOriginalContent: String? = null
    private var editingPages: TextWrap.SplitResult? = null
    internal var editingSession: Long = 0L
    private var onEditDraftEnded: (() -> Unit)? = null
    private var onEditFieldOwnsTyping: (() -> Unit)? = null
    private var onEditModeEntered: (() -> Unit)? = null
    private var onEditModeExited: (() -> Unit)? = null
    private var onItemAddedToTab: ((KeyboardTab, Int) -> Unit)? = null
    private var onReorderUnavailable: (() -> Unit)? = null
    private var onResultsChanged: (() -> Unit)? = null
    private var onShowStatusMessage: ((String) -> Unit)? = null
    private var onTagPanelRequested: ((FileMetaEntry, KeyboardTab) -> Unit)? = null
    private var pendingDraft: PendingDraft? = null
    private var privateOnlyFilter: Boolean = false
    private var regexMode: Boolean = false
    private var searchRegexError: Boolean = false
    private var shiftSelectionAnchor: Int? = null
    private var shiftSelectionRange: Pair<Int, Int>? = null
    private var sizeMaximum: Long? = null
    private var sizeMinimum: Long = 0L
    private var statusFilterCompleted: Boolean = false
    private var statusFilterPlanned: Boolean = false
    private var tagFilterMatchAll: Boolean = false
    private var filteredHistory: List<FileMetaEntry> = emptyList()
    private var paginatedHistory: List<FileMetaEntry> = emptyList()
    lateinit var currentTab: KeyboardTab
    private var tagFilterSelected: Set<String> = emptySet()
    private var statusFilterActive: Boolean = false
    private val clipboardAdapter = HistoryAdapter()

    var runtimeColors: ThemeColors.RuntimeColors? = null
        private set

    fun endSelection() {
        // With nothing selected this returns early, so selectionChanged is not fired for a no-op.
        if (selection == null) return
        selectionHolder.selection = null
        selectionChanged()
    }

    fun extendEditSelection(keyCode: Int) {
        val editText = activeEditingEditText ?: return
        val text = editText.text?.toString() ?: return
        val selStart = editText.selectionStart
        val selEnd = editText.selectionEnd
        // A negative offset means the field has no selection, so there is nothing to extend.
        if (selStart < 0 || selEnd < 0) return
        // Offsets are clamped in case the selection reaches past the current text.
        val oldStart = minOf(selStart, selEnd).coerceIn(0, text.length)
        val oldEnd = maxOf(selStart, selEnd).coerceIn(0, text.length)

        // The edge to move = the end that is not the anchor. The anchor is only trusted while the
        // selection is still the one it produced and it sits on one of its edges; otherwise the
        // selection start becomes the anchor.
        val anchored = shiftSelectionAnchor
        val anchor = if (anchored != null && shiftSelectionRange == (oldStart to oldEnd) && (anchored == oldStart || anchored == oldEnd)) anchored else oldStart
        val movingEdge = if (anchor == oldStart) oldEnd else oldStart

        // A key without a target, or an up/down move that finds no neighbouring line, leaves the
        // selection untouched.
        val hold = when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                val edge = movingEdge.coerceIn(0, text.length)
                // One code point back, keeping surrogate pairs together
                val target = if (edge == 0) {
                    0
                } else if (edge >= 2 && Character.isLowSurrogate(text[edge - 1])) {
                    // A lone low surrogate with no high surrogate before it is stepped over as a
                    // single char.
                    if (Character.isHighSurrogate(text[edge - 2])) edge - 2 else edge - 1
                } else {
                    edge - 1
                }
                LineEndTarget(target, false)
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                var edge = movingEdge.coerceIn(0, text.length)
                // One code point forward, keeping surrogate pairs together
                if (edge != text.length) {
                    val next = edge + 1
                    // The pair is only skipped as a whole when a high surrogate is directly
                    // followed by a low one; an unpaired high surrogate moves one char.
                    edge = if (next < text.length && Character.isHighSurrogate(text[edge]) &&
                        Character.isLowSurrogate(text[next])) edge + 2 else next
                }
                LineEndTarget(edge, false)
            }
            KeyEvent.KEYCODE_DPAD_UP ->
                visualLineNeighbour(editText, movingEdge, up = true, oldStart, oldEnd)
                    ?.let { LineEndTarget(it, false) }
            KeyEvent.KEYCODE_DPAD_DOWN ->
                visualLineNeighbour(editText, movingEdge, up = false, oldStart, oldEnd)
                    ?.let { LineEndTarget(it, false) }
            KeyEvent.KEYCODE_MOVE_HOME -> lineJumpTarget(editText, text, movingEdge, oldStart, oldEnd, forward = false)
            KeyEvent.KEYCODE_MOVE_END -> lineJumpTarget(editText, text, movingEdge, oldStart, oldEnd, forward = true)
            else -> null
        } ?: return

        val targetOffset = hold.offset
        val newEdge = targetOffset.coerceIn(0, text.length)
        val newAnchor = anchor
        val lo = minOf(newAnchor, newEdge)
        val hi = maxOf(newAnchor, newEdge)
        editText.setSelection(lo, hi)
        // Recording both anchor and range lets the next call keep this anchor only while the
        // selection is still exactly lo..hi.
        shiftSelectionAnchor = newAnchor
        shiftSelectionRange = lo to hi

        // The target is only held when it did not have to be clamped into the text
        holdLineEnd(if (targetOffset == newEdge) hold else null, lo, hi)
        // The cursor position is always the upper end of the selection, whichever edge moved.
        editingCursorPosition = hi
    }

    fun edit_entry(index: Int) {
        // The index is into the current page's entries, and an out-of-range index is ignored.
        val entry = paginatedHistory.getOrNull(index) ?: return
        // Expired rows are refused before any edit state is set up.
        if (refuseIfExpiredHistoryRow(entry)) return
        startInlineEdit(entry, editingShortcut = false)
    }

    // === State accessors ===
    val isEditing: Boolean get() = editingOriginalContent != null

    val isSelecting: Boolean get() = selection != null

    fun isEntrySelected(entry: FileMetaEntry): Boolean = selection?.contains(entry) == true

    // Total page count
    val totalPages: Int
        get() {
            val size = filteredHistory.size
            // Pages hold 100 entries and an empty list still counts as one page; for example, 100
            // entries give 1 page, 101 give 2, 250 give 3.
            return if (size <= 100) 1 else (size + 99) / 100
        }

    /**
     * currentPage is zero-based, so the last page is totalPages - 1.
     */
    fun hasNextPage(): Boolean = currentPage < totalPages - 1

    fun hasPreviousPage(): Boolean = currentPage > 0

    /**
     * A minimum of 0 and a null maximum mean no size bound; either one set counts as an active
     * filter.
     */
    val sizeFilter: Pair<Long, Long?> get() = sizeMinimum to sizeMaximum
    val statusFilter: Triple<Boolean, Boolean, Boolean> get() = Triple(statusFilterActive, statusFilterPlanned, statusFilterCompleted)

    val tagFilter: Set<String> get() = tagFilterSelected

    fun hasActiveFilters(): Boolean {
        if (sizeMinimum > 0 || sizeMaximum != null) return true
        if (dateFilterEnabled) return true
        if (privateOnlyFilter) return true
        if (tagFilterSelected.isNotEmpty()) return true
        // On the TODOS tab, hiding any status counts as a filter
        if (currentTab == KeyboardTab.TODOS && !(statusFilterActive && statusFilterPlanned && statusFilterCompleted)) return true
        return false
    }

    /**
     * Arguments are positional, so their order has to follow the ClipboardListFilters constructor.
     */
    internal fun filterState(): ClipboardListFilters = ClipboardListFilters(
        dateFilterEnabled, dateFilterBefore, dateFilterTimestamp, tagFilterSelected,
        tagFilterMatchAll, statusFilterActive, statusFilterPlanned, statusFilterCompleted, privateOnlyFilter,
        sizeMinimum, sizeMaximum
    )

    fun hasPendingDraft(): Boolean = pendingDraft != null

    /**
     * Typed text replaces the current edit selection and is recorded in the undo history as
     * typing.
     */
    fun insertEditText(text: String) {
        replaceEditSelection(text, EditHistory.EditSource.TYPING)
    }

    fun editPagePrevious() {
        val split = editingPages ?: return
        val editText = editingInProgressText ?: return
        val index = split.line

        // Pull current field text into the current page
        val currentLineStart = split.lineStarts[index]
        val currentLineEnd = split.lineEnd(index)
        // regionMatches only compares editText.length chars, so the length check is what catches a
        // shortened page; for example, a stored page "abcdef" and a field "abc" match as a region
        // but still need a refit.
        val needsRefit = !split.text.regionMatches(currentLineStart, editText, 0, editText.length, ignoreCase = false) ||
                         currentLineEnd - currentLineStart != editText.length
        if (needsRefit) {
            val oldTextLen = split.text.length
            val oldLineLen = currentLineEnd - currentLineStart
            // Later page starts move by this amount; for example, a 10-char page edited to 13
            // chars gives delta 3, so a following page at offset 40 now starts at 43.
            val delta = editText.length - oldLineLen
            val newText = StringBuilder(oldTextLen + delta).
                append(split.text, 0, currentLineStart).
                append(editText).
                append(split.text, currentLineEnd, split.text.length).
                toString()
            split.text = newText

            // Refit lines for this page only.
            val fresh = if (editText.isEmpty()) IntArray(0)
                        else TextWrap.splitIntoLines(currentLineStart, currentLineStart + editText.length, split.text, 20000, 1000)

            // Shift subsequent lines and splice
            val tailSize = split.lineStarts.size - index - 1
            val tail = IntArray(tailSize) { k -> split.lineStarts[index + 1 + k] + delta }
            val basePrefix = split.lineStarts.copyOfRange(0, index)
            val mergedPrefix: IntArray = basePrefix + fresh
            val merged = mergedPrefix + tail
            // If every page was emptied, a single start at 0 is kept so lineStarts is never empty
            // after a refit and split.line stays indexable.
            split.lineStarts = if (merged.isEmpty()) intArrayOf(0) else merged
        }

        val prevIndex = index - 1
        val prevInBounds = prevIndex >= 0 && prevIndex < split.lineStarts.size
        // On the first page there is no previous index, so the current line is only clamped into
        // range.
        split.line = if (!prevInBounds) {
            split.line.coerceIn(0, split.lineStarts.size - 1)
        } else {
            prevIndex
        }
        split.blankOutside = split.isBlankOutside()

        // The field, cursor and undo history are only replaced when the text was rewritten or the
        // page actually changed; staying put on the same page keeps the user's undo state.
        if (needsRefit || (prevInBounds && split.line != index)) {
            val loaded = split.currentLine()
            editingInProgressText = loaded
            editingCursorPosition = loaded.length  // cursor at the end of the previous page
            // Each loaded page gets a fresh undo history, so undo never reaches into text from
            // another page, and the session counter changes on every page load.
            editingHistory = EditHistory()
            editingSession++
            editingErrorRes = null
            clipboardAdapter.notifyDataSetChanged()
        }
    }

    fun editPageNext() {
        val split = editingPages ?: return
        val editText = editingInProgressText ?: return
        val index = split.line

        val currentLineStart = split.lineStarts[index]
        val currentLineEnd = split.lineEnd(index)
        val needsRefit = !split.text.regionMatches(currentLineStart, editText, 0, editText.length, ignoreCase = false) ||
                         currentLineEnd - currentLineStart != editText.length
        var freshCount = 1
        if (needsRefit) {
            val oldTextLen = split.text.length
            val oldLineLen = currentLineEnd - currentLineStart
            val delta = editText.length - oldLineLen
            val newText = StringBuilder(oldTextLen + delta).
                append(split.text, 0, currentLineStart).
                append(editText).
                append(split.text, currentLineEnd, split.text.length).
                toString()
            split.text = newText

            val fresh = if (editText.isEmpty()) IntArray(0)
                        else TextWrap.splitIntoLines(currentLineStart, currentLineStart + editText.length, split.text, 20000, 1000)
            // Without a refit the page count is unchanged and the next page is simply index + 1.
            freshCount = fresh.size
            val tailSize = split.lineStarts.size - index - 1
            val tail = IntArray(tailSize) { k -> split.lineStarts[index + 1 + k] + delta }
            val spliced = split.lineStarts.copyOfRange(0, index) + fresh + tail
            split.lineStarts = if (spliced.isEmpty()) intArrayOf(0) else spliced
        }

        // An emptied page is dropped, so the next page already sits at the current index
        val nextIndex = if (freshCount == 0) index else index + 1
        val nextInBounds = nextIndex >= 0 && nextIndex < split.lineStarts.size
        split.line = if (!nextInBounds) {
            split.line.coerceIn(0, split.lineStarts.size - 1)
        } else {
            nextIndex
        }
        split.blankOutside = split.isBlankOutside()

        if (needsRefit || (nextInBounds && split.line != index)) {
            val loaded = split.currentLine()
            editingInProgressText = loaded
            editingCursorPosition = 0
            editingHistory = EditHistory()
            editingSession++
            editingErrorRes = null
            clipboardAdapter.notifyDataSetChanged()
        }
    }

    fun editPageFirst() {
        val split = editingPages ?: return
        val editText = editingInProgressText ?: return
        val idx = split.line

        val pageStart = split.lineStarts[idx]
        val pageEnd = split.lineEnd(idx)
        val stillEditing = !split.text.regionMatches(pageStart, editText, 0, editText.length, ignoreCase = false) ||
                           pageEnd - pageStart != editText.length
        if (stillEditing) {
            val oldPageSize = pageEnd - pageStart
            val newTotalSize = split.text.length + editText.length - oldPageSize
            val updatedContent = StringBuilder(newTotalSize).apply {
                append(split.text, 0, pageStart)
                append(editText)
                append(split.text, pageEnd, split.text.length)
            }.toString()
            split.text = updatedContent

            val splitSize = editText.length - oldPageSize
            val splitPoints = if (editText.isEmpty()) IntArray(0)
                            else TextWrap.splitIntoLines(pageStart, pageStart + editText.length, split.text, 20000, 1000)
            val tailLineStarts = IntArray(split.lineStarts.size - idx - 1) { split.lineStarts[idx + 1 + it] + splitSize }
            split.lineStarts = (split.lineStarts.copyOfRange(0, idx) + splitPoints + tailLineStarts)
                .let { if (it.isEmpty()) intArrayOf(0) else it }
        }
        // Jump to the first page
        split.line = if (split.lineStarts.isNotEmpty()) 0 else split.line.coerceIn(0, split.lineStarts.size - 1)
        split.blankOutside = split.isBlankOutside()

        // && binds tighter than ||, so this reads as stillEditing || (non-empty && moved).
        if (stillEditing || split.lineStarts.isNotEmpty() && split.line != idx) {
            val loaded = split.currentLine()
            editingInProgressText = loaded
            editingCursorPosition = 0
            editingHistory = EditHistory()
            editingSession++
            editingErrorRes = null
            clipboardAdapter.notifyDataSetChanged()
        }
    }

    fun editPageLast() {
        val split = editingPages ?: return
        val editText = editingInProgressText ?: return
        val index = split.line

        val currentLineStart = split.lineStarts[index]
        val currentLineEnd = split.lineEnd(index)
        val needsRefit = !split.text.regionMatches(currentLineStart, editText, 0, editText.length, ignoreCase = false) ||
                         currentLineEnd - currentLineStart != editText.length
        if (needsRefit) {
            val oldTextLen = split.text.length
            val oldLineLen = currentLineEnd - currentLineStart
            val delta = editText.length - oldLineLen
            val newText = StringBuilder(oldTextLen + delta).
                append(split.text, 0, currentLineStart).
                append(editText).
                append(split.text, currentLineEnd, split.text.length).
                toString()
            split.text = newText

            val fresh = if (editText.isEmpty()) IntArray(0)
                        else TextWrap.splitIntoLines(currentLineStart, currentLineStart + editText.length, split.text, 20000, 1000)
            val tailSize = split.lineStarts.size - index - 1
            val tail = IntArray(tailSize) { k -> split.lineStarts[index + 1 + k] + delta }
            val spliced = split.lineStarts.copyOfRange(0, index) + fresh + tail
            split.lineStarts = if (spliced.isEmpty()) intArrayOf(0) else spliced
        }

        val lastLine = split.lineStarts.size - 1
        val lastInBounds = lastLine >= 0 && lastLine < split.lineStarts.size
        split.line = if (!lastInBounds) split.line.coerceIn(0, split.lineStarts.size - 1) else lastLine
        split.blankOutside = split.isBlankOutside()

        if (needsRefit || (lastInBounds && split.line != index)) {
            val loaded = split.currentLine()
            editingInProgressText = loaded
            // Unlike editPagePrevious, the cursor starts at the page start here.
            editingCursorPosition = 0
            editingHistory = EditHistory()
            editingSession++
            editingErrorRes = null
            clipboardAdapter.notifyDataSetChanged()
        }
    }

    fun isRegexMode() = regexMode

    fun isTagFilterMatchAll() = tagFilterMatchAll

    fun getOnEditDraftEnded(): (() -> Unit)? { return onEditDraftEnded }

    fun getOnEditFieldOwnsTyping(): (() -> Unit)? { return onEditFieldOwnsTyping }

    fun getOnEditModeEntered(): (() -> Unit)? { return onEditModeEntered }

    fun getOnEditModeExited(): (() -> Unit)? { return onEditModeExited }

    fun getOnItemAddedToTab(): ((KeyboardTab, Int) -> Unit)? { return onItemAddedToTab }

    fun getOnReorderUnavailable(): (() -> Unit)? { return onReorderUnavailable }

    fun getOnResultsChanged(): (() -> Unit)? { return onResultsChanged }

    fun getOnShowStatusMessage(): ((String) -> Unit)? { return onShowStatusMessage }

    fun getOnTagPanelRequested(): ((FileMetaEntry, KeyboardTab) -> Unit)? { return onTagPanelRequested }

    fun isDateFilterBefore() = dateFilterBefore

    fun isDateFilterEnabled() = dateFilterEnabled

    fun isPrivateOnlyFilter() = privateOnlyFilter

    /**
     * Results count as ready only once data has loaded and no bulk operation is running.
     */
    fun isResultsReady() = dataReady && !bulkRunning

    fun hasRegexError() = searchRegexError

}
