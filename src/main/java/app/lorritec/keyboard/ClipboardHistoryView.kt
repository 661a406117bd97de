package app.lorritec.keyboard

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.VelocityTracker
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.clipboard.PendingDeletion
import app.clipboard.PendingDraft
import app.clipboard.SelectionHolder
import app.clipboard.SwipeDirection2
import app.clipboard.SwipeTracker
import app.clipboard.TextWrap
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.regex.PatternSyntaxException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class ClipboardHistoryView(
    context: Context,
    attrs: AttributeSet?
) : ViewBase(context, attrs), ClipboardHistoryService.ClipboardStoreListener {

    companion object {
        private const val EDIT_FIELD_MAX_LINES = 50

        private const val EDIT_FIELD_TOP_MARGIN_DP = 14

        const val EDIT_LOCKED_ALPHA = 0.3f

        private const val EMPTY_VIEW_TYPE = 1

        private const val ENTRY_VIEW_TYPE = 0

        /**
         * Rows stored with an expiry of Long.MAX_VALUE are never selected by this query.
         */
        const val HISTORY_EXPIRY_QUERY =
            "SELECT id, expiry_timestamp FROM clipboard_entries WHERE expiry_timestamp < ${Long.MAX_VALUE}"

        const val ITEMS_PER_PAGE = 100

        private const val PAGER_ROW_DP = 36

        private const val REORDER_DRAG_ELEVATION_DP = 8

        private const val REORDER_DROP_LINE_DP = 3

        private const val REORDER_EDGE_DP = 40

        const val REORDER_HANDLE_DIMMED_ALPHA = 0.3f

        private const val REORDER_HANDLE_SLOP_DP = 10

        private const val REORDER_MAX_SCROLL_DP = 12

        /**
         * 51 of 255 is a 20% alpha.
         */
        private const val SELECTED_ROW_ALPHA = 51

        private const val SELECTION_LABEL_CHARS = 80

        private const val SHORTCUT_CHECK_DELAY_MS = 250L

        private const val SHORTCUT_PREVIEW_TAG = "clipboard_shortcut_preview"

        private const val SPRING_BACK_MS = 150L

        private const val VELOCITY_UNITS_PER_SECOND = 1000

        // Action buttons on an entry row, tinted by applyRuntimeRowColors.
        private val ENTRY_BUTTON_IDS = intArrayOf(
            R.id.button_edit,
            R.id.button_copy,
            R.id.button_paste_again,
            R.id.button_preview,
            R.id.button_browser_search,
            R.id.button_delete,
            R.id.button_move_up,
            R.id.button_move_down,
            R.id.button_move_start,
            R.id.button_move_end,
            R.id.button_tags_text,
            R.id.button_tags,
            R.id.button_make_public,
            R.id.button_make_private,
            R.id.button_share
        )
    }

    internal val expandedStates = mutableMapOf<Long, Boolean>()

    private val animatedCache = mutableMapOf<Long, Boolean>()

    private val appLabelCache = mutableMapOf<String, String>()

    private var autoScrollRunnable: Runnable? = null

    private var conceptIndexReady: PredictorLoader.EmojiSearchHandle? = null

    private var conceptIndexRequestGeneration = 0L

    private var conceptIndexRequestTab: KeyboardTab? = null

    internal var conceptRecallBuildJob: Job? = null

    internal var conceptRecallIndex: ConceptRecallIndex? = null

    private var conceptRecallSession: ConceptRecallSession? = null

    private var conceptRecallSourceGeneration = 0L

    private var currentPage = 0

    var currentTab = KeyboardTab.HISTORY

    private var dataReady = false

    private var dateFilterBefore = false

    private var dateFilterEnabled = false

    private var dateFilterTimestamp = 0L

    private var deleteActionDelegate: View.AccessibilityDelegate? = null

    private var dropLinePaint: Paint? = null

    private var editingCursorPosition: Int? = null

    private var editingEditText: EditText? = null

    internal var editingErrorRes: Int? = null

    private var editingHistory: EditHistory? = null

    internal var editingInProgressText: String? = null

    private var editingIsPrivate = false

    internal var editingOriginalContent: String? = null

    private var editingPages: TextWrap.LineCursor? = null

    private var editingRowId = 0L

    internal var editingSession = 0L

    internal var editingShortcut = false

    private var editingTextWatcher: TextWatcher? = null

    private var history: List<ClipboardEntry> = emptyList()

    private var historyExpiryByRowId: Map<Long, Long>? = null

    private var historyNextExpiryMs = 0L

    private var holder: SelectionHolder? = null

    private val holderObserver: () -> Unit = {
        clipboardAdapter.notifyDataSetChanged()
    }

    private var loadJob: Job? = null

    private var loadedTab: KeyboardTab? = null

    private var onEditDraftEnded: (() -> Unit)? = null

    private var onEditFieldOwnsTyping: (() -> Unit)? = null

    private var onEditModeEntered: (() -> Unit)? = null

    private var onEditModeExited: (() -> Unit)? = null

    private var onItemAddedToTab: ((KeyboardTab, Int) -> Unit)? = null

    private var onPaginationChangeListener: ((
        isPaginated: Boolean,
        currentPage: Int,
        totalPages: Int
    ) -> Unit)? = null

    private var onReorderUnavailable: (() -> Unit)? = null

    private var onResultsChanged: (() -> Unit)? = null

    private var onShowStatusMessage: ((String) -> Unit)? = null

    private var onTagPanelRequested: ((
        entry: ClipboardEntry,
        sourceTab: KeyboardTab
    ) -> Unit)? = null

    private var pageFirstDelegate: View.AccessibilityDelegate? = null

    private var pageLastDelegate: View.AccessibilityDelegate? = null

    private var pendingDeletion: PendingDeletion? = null

    private var pendingDraft: PendingDraft? = null

    private var pendingEditSelection: Pair<Int, Int>? = null

    private var privateOnlyFilter = false

    private var regexMode = false

    private var reorderDrag: ReorderDrag? = null

    private var reorderTouchSwallowed = false

    private var runtimeColors: RuntimeTheme.RuntimeColors? = null

    private var searchRegexError = false

    private var searchFilter = ""

    class ReorderDrag(
        val entry: ClipboardEntry,
        val row: View,
        val position: Int,
        val startY: Float,
        val currentPosition: Int,
        var currentY: Float,
        var targetPosition: Int,
    )

    private var settlingSwipeRow: View? = null

    private var shiftSelectionAnchor: Int? = null

    private var shiftSelectionRange: Pair<Int, Int>? = null

    private var shortcutCheckJob: Job? = null

    internal var shortcutErrorRes: Int? = null

    private var shortcutSaveJob: Job? = null

    private var sizeMaximum: Long? = null

    private var sizeMinimum = 0L

    private var statusFilterCompleted = false

    private var statusFilterPlanned = false

    private var swipeClaimed = false

    private var swipeDeleteGlyph: Drawable? = null

    private var swipeEntry: ClipboardEntry? = null

    private var swipePinGlyph: Drawable? = null

    private var swipeRow: View? = null

    private var swipeTracker: SwipeTracker? = null

    private var swipeVelocity: VelocityTracker? = null

    private var tagFilterMatchAll = false

    private var tagFilterSelected: Set<String> = emptySet()

    private var tagFiltersByTabField: Map<KeyboardTab, Pair<Set<String>, Boolean>>? = null

    private var viewScope: CoroutineScope? = null

    private var wrapEndSelection: Pair<Int, Int>? = null

    private var filteredHistory: List<ClipboardEntry> = emptyList()

    private var paginatedHistory: List<ClipboardEntry> = emptyList()

    private val thumbnailCache = ThumbnailCache(30)

    private var statusFilterActive = true

    internal val service = ClipboardHistoryService.getInstance(context)

    private val clipboardAdapter = ClipboardAdapter()

    init {
        setHistory(emptyList())
        filteredHistory = emptyList()
        adapter = clipboardAdapter
    }

    private var wrapEndHead = -1

    private val runtimeShortcutAccent: Int by lazy {
        val value = TypedValue()
        context.theme.resolveAttribute(android.R.attr.colorAccent, value, true)
        value.data
    }

    private fun abandonRowSwipe(animated: Boolean) {
        val row = swipeRow
        if (swipeClaimed && row != null) {
            // Without animation, or when the row is already at rest, it snaps back at once instead
            // of springing.
            if (!animated || row.translationX == 0f) {
                row.translationX = 0f
                row.alpha = 1f
            } else {
                settlingSwipeRow = row
                row.animate()
                    .translationX(0f)
                    .alpha(1f)
                    .setDuration(SPRING_BACK_MS)
                    .withEndAction {
                        // This is cleared only if no newer row has started settling since this
                        // animation began.
                        if (settlingSwipeRow === row) settlingSwipeRow = null
                        invalidate()
                    }
                    .start()
            }
            // This lets the parent intercept touches again once the row gives up the swipe.
            parent?.requestDisallowInterceptTouchEvent(false)
            invalidate()
        }
        swipeTracker?.also {
            it.tracking = false
            it.direction = SwipeDirection2.UNDECIDED
            it.distance = 0f
            it.origin = null
        }
        resetRowSwipeState()
    }

    internal fun applyFilter(earlyExit: Boolean = true) {
        if (earlyExit) {
            commitPendingDeletion(PendingDeletion.Reason.FILTER_CHANGE)
        }
        val now = System.currentTimeMillis()
        val pendingUndo = pendingDeletion
        val undoTab = pendingUndo?.target?.tab
        // Filtering is skipped only when no pending undo belongs to the current tab and no row can
        // have expired yet. Otherwise hidden-by-undo and expired rows are removed here.
        val candidates = if (undoTab != currentTab && !historyMayHaveExpired(now)) history
            else history.filter { !isPendingDeletion(it) && !isExpiredHistoryRow(it, now) }
        val usingRegex = regexMode && searchFilter.isNotEmpty()
        val glob = if (usingRegex) {
            try {
                val regex = globToRegex(searchFilter)
                searchRegexError = false
                Regex(regex)
            } catch (e: PatternSyntaxException) {
                searchRegexError = true
                null
            }
        } else {
            searchRegexError = false
            null
        }
        val matches = mutableListOf<ClipboardEntry>()
        for (entry in candidates) {
            // The row being edited is kept whatever the filters say, so it cannot vanish in the
            // middle of an edit.
            if (isEditingEntry(entry)) {
                matches += entry
                continue
            }
            if (!matchesNonSearchFilters(entry)) {
                continue
            }
            if (searchFilter.isNotEmpty()) {
                val matched = if (regexMode) {
                    glob != null && glob.containsMatchIn(entry.content)
                } else {
                    entry.content.lowercase().contains(searchFilter)
                }
                if (!matched) {
                    continue
                }
            }
            matches += entry
        }
        // Concept recall is added only for a plain, non-empty search with the private-only filter
        // off.
        val ranked = if (usingRegex || searchFilter.isEmpty() || privateOnlyFilter) matches
            else augmentWithConceptRecall(candidates, matches, now)
        val todoByDeadline = currentTab == KeyboardTab.TODOS &&
            (!statusFilterActive || !statusFilterPlanned || !statusFilterCompleted)
        filteredHistory =
            if (
                searchFilter.isNotEmpty() || dateFilterEnabled || tagFilterSelected.isNotEmpty() ||
                todoByDeadline || privateOnlyFilter || sizeMinimum != 0L || sizeMaximum != null
            ) {
                ranked
            } else {
                // No filter active: the filtered set is the full active history.
                candidates
            }

        if (earlyExit) {
            currentPage = 0
        }
        applyPagination(earlyExit)
    }

    private fun applyPagination(earlyExit: Boolean = false) {
        // Any swipe or reorder drag is cancelled first because the row positions it refers to are
        // about to change.
        abandonRowSwipe(false)
        clearSettlingSwipe()
        reorderDrag?.also { finishReorderDrag(it, false) }
        val totalItems = filteredHistory.size
        val pageCount = totalPages

        if (currentPage >= pageCount) {
            // With no items pageCount is 0, and the max keeps currentPage at 0 rather than -1.
            currentPage = Math.max(0, pageCount - 1)
        }

        // Lists of up to ITEMS_PER_PAGE rows are never split. For 250 rows on page index 2, the
        // slice runs from 200 to 250.
        paginatedHistory = if (totalItems > ITEMS_PER_PAGE) {
            val startIndex = currentPage * ITEMS_PER_PAGE
            val endIndex = Math.min(startIndex + ITEMS_PER_PAGE, totalItems)
            filteredHistory.subList(startIndex, endIndex)
        } else {
            filteredHistory
        }

        if (earlyExit) {
            // A filter change collapses every row. A plain page change keeps expansion only for
            // rows still on the page.
            expandedStates.clear()
        }

        val currentIds = paginatedHistory.map { it.id }.toSet()
        expandedStates.keys.retainAll(currentIds)
        thumbnailCache.evictAll()
        animatedCache.keys.retainAll(currentIds)

        // Pages are reported 1-based, so index 0 is shown as page 1.
        onPaginationChangeListener?.invoke(totalItems > ITEMS_PER_PAGE, currentPage + 1, pageCount)

        clipboardAdapter.notifyDataSetChanged()
        onResultsChanged?.invoke()
        invalidate()
    }

    internal fun applyPendingEditSelection(editText: EditText) {
        val range = pendingEditSelection ?: return
        val start = range.first
        val end = range.second
        // The pending selection is used once. It is cleared even when it no longer fits the text
        // and is then ignored.
        pendingEditSelection = null
        val length = editText.text?.length ?: return
        if (start <= length && end <= length) {
            editText.setSelection(start, end)
            editingCursorPosition = end
        }
    }

    private fun applyRuntimeRowColors(
        row: View,
        content: TextView,
        timestamp: TextView
    ) {
        val colors = runtimeColors ?: return
        val contentColor = colors.contentColor
        // A colour of 0 counts as unset and leaves the layout's own colour in place.
        if (contentColor != 0) {
            content.setTextColor(contentColor)
            val tint = ColorStateList.valueOf(contentColor)
            for (id in ENTRY_BUTTON_IDS) {
                row.findViewById<View>(id)?.backgroundTintList = tint
            }
        }
        val secondColor = colors.secondaryColor
        if (secondColor != 0) {
            timestamp.setTextColor(secondColor)
            (row.findViewById<View>(R.id.text_expiry_label) as? TextView)?.setTextColor(secondColor)
        }
    }

    private fun augmentWithConceptRecall(
        candidates: List<ClipboardEntry>,
        matches: List<ClipboardEntry>,
        nowMs: Long
    ): List<ClipboardEntry> {
        // With no candidates there is nothing to recall, so the index is neither requested nor
        // built.
        if (candidates.isEmpty()) {
            return matches
        }
        val index = PredictorLoader.loaded?.conceptIndex
        // While the predictor index is not loaded, a load is requested and the plain matches are
        // used for now.
        if (index == null) {
            requestConceptIndex()
            return matches
        }
        val baseKey = ConceptRecallSession.CacheKey(
            currentTab,
            conceptRecallSourceGeneration,
            index.generation
        )
        val session = conceptRecallSession()
        val built = conceptRecallIndex
        // Until the index is built for the current tab and generations, the plain substring
        // matches are returned unchanged.
        if (built == null || session.builtKey != baseKey) {
            // A build starts only when this key is neither built nor pending, so repeated
            // keystrokes during a build do not queue duplicate builds.
            if (baseKey != session.builtKey && baseKey != session.pendingKey) {
                startConceptRecallBuild(baseKey, index)
            }
            return matches
        }
        // Rows without a database id are keyed by their negated position in the history.
        val byId = HashMap<Long, ClipboardEntry>(history.size).also { map ->
            history.forEachIndexed { position, entry ->
                if (!isPendingDeletion(entry) && !isExpiredHistoryRow(entry, nowMs)) {
                    // Position 0 maps to -1, position 1 to -2 and so on, so these keys never meet
                    // a positive row id or zero.
                    val key = if (entry.rowId > 0L) entry.rowId else -(position + 1L)
                    map[key] = entry
                }
            }
        }
        val query = searchFilter
        val boosted = session.boostedIds[currentTab] ?: emptySet()
        val passesFilters: (Long) -> Boolean = { id ->
            val entry = byId[id]
            entry != null && (isEditingEntry(entry) || matchesNonSearchFilters(entry))
        }
        var recalled: List<Long> = emptyList()
        if (!query.isBlank()) {
            val snapshot = built.snapshot
            // A snapshot built against an older index generation is not used for ranking.
            if (snapshot != null && snapshot.generation == index.generation) {
                val terms = index.matchTerms(index.terms.size, query)
                if (terms.isNotEmpty()) {
                    // Count how many matched terms point at each indexed row.
                    val hits = IntArray(snapshot.rowIds.size)
                    val slots = ArrayList<Int>()
                    for (term in terms) {
                        // A term's postings are the run from its own offset up to the next term's
                        // offset, so termOffsets needs one entry more than there are terms.
                        for (posting in snapshot.termOffsets[term] until snapshot.termOffsets[term + 1]) {
                            // Only the low 16 bits of a posting name a slot, read as unsigned, so
                            // a posting of 0xFFFF gives slot 65535 rather than a negative index.
                            val slot = snapshot.postings[posting].toInt() and 0xffff
                            // A slot is added only on its first hit, so slots lists each row once
                            // even when several query terms point at it, while hits keeps the full
                            // count.
                            if (hits[slot]++ == 0) {
                                slots.add(slot)
                            }
                        }
                    }
                    // This drops rows stamped later than now, rows not in byId (pending deletion
                    // or expired), and rows failing the non-search filters.
                    slots.retainAll { slot ->
                        snapshot.timestamps[slot] <= nowMs && passesFilters(snapshot.rowIds[slot])
                    }
                    // Score: term hits, a bonus for boosted rows and a recency bonus that halves after a week.
                    val scores = DoubleArray(snapshot.rowIds.size)
                    for (slot in slots) {
                        val age = (nowMs.toDouble() - snapshot.timestamps[slot]).coerceAtLeast(0.0)
                        // With 6.048E8 ms in a week, a row saved now gets 0.25, one a week old
                        // 0.125, and one three weeks old 0.0625.
                        val recency = 0.25 / (age / 6.048E8 + 1.0)
                        val boost = if (boosted.contains(snapshot.rowIds[slot])) 0.35 else 0.0
                        // A boosted row a week old with two term hits scores 2 + 0.35 + 0.125 =
                        // 2.475. Boost and recency together stay below 0.6, so a row with more
                        // term hits always ranks above one with fewer.
                        scores[slot] = hits[slot] + boost + recency
                    }
                    slots.sortWith(
                        compareByDescending<Int> { scores[it] }
                            .thenByDescending { snapshot.timestamps[it] }
                    )
                    val ranked = slots.take(50).map { snapshot.rowIds[it] }
                    // The ranking is kept only if conceptRecallIndex still holds this same
                    // snapshot object. If it was replaced during ranking, recall is dropped and
                    // the plain matches are returned.
                    if (built.snapshot === snapshot) {
                        recalled = ranked
                    }
                }
            }
        }
        if (recalled.isEmpty()) {
            return matches
        }
        // Plain matches keep their order and come first. Recalled rows are appended after them,
        // skipping any already present.
        val seen = HashSet<ClipboardEntry>(matches.size + recalled.size)
        val out = ArrayList<ClipboardEntry>(matches.size + recalled.size)
        for (entry in matches) {
            if (seen.add(entry)) out += entry
        }
        for (id in recalled) {
            val entry = byId[id] ?: continue
            if (seen.add(entry)) out += entry
        }
        return out
    }
}
