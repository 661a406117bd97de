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
import app.clipboard.PendingDeletion.ScheduledTask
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
import android.app.AlertDialog
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewParent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import app.clipboard.ClipboardPlans
import app.clipboard.ReorderPolicy
import app.clipboard.SyncResponse
import app.clipboard.TextPreview
import kotlin.math.roundToInt
import app.lorritec.keyboard.UiState
import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Canvas
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import app.clipboard.SelectionState2
import app.clipboard.SwipeAction
import app.motion.Easing
import app.lorritec.keyboard.EditHistory.EditSnapshot
import android.text.Selection
import androidx.annotation.StringRes
import app.clipboard.LineEndTarget
import app.clipboard.SwipeDirection
import kotlin.math.abs
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import motion.FadeCurve
import android.content.pm.PackageManager
import android.util.Log
import app.lorritec.keyboard.theme.ThemeProvider
import app.clipboard.RunConfirmedCoroutine
import i4.C_2
import colors.withAlpha
import input.parseShortcut
import java.text.Format
import java.text.NumberFormat
import kotlin.math.max
import shortcuts.normalizeShortcut
import shortcuts.shortcutFromTags
import android.view.KeyEvent
import app.clipboard.CopyResult
import app.emphasis.GraphemeFinder
import app.clipboard.ClipboardListFilters
import android.annotation.SuppressLint
import android.content.SharedPreferences
import androidx.core.view.isVisible
import kotlinx.coroutines.cancel
import app.clipboard.ClipboardPaneFilters
import android.graphics.Bitmap
import android.util.LruCache
import app.clipboard.SelectionState
import android.graphics.BitmapFactory
import android.text.Editable
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.lorritec.keyboard.RuntimeColorsHelper.RuntimeColors
import app.lorritec.keyboard.clipboard.ClipboardEditField
import app.detect.condenseWords
import app.lorritec.keyboard.HapticEngine.performKeyHaptic
import snippets.shortcutKeyOf
import util.UriTextReader
import android.os.Bundle
import app.clipboard.ReorderPolicy.MoveAction

/**
 * A list view (it sets an adapter and uses pointToPosition, firstVisiblePosition and child rows)
 * that also listens to the clipboard store. It registers itself as the service listener only while
 * attached to a window. on_clipboard_history_change reloads the current tab unless an inline edit
 * is open.
 */
class ClipboardHistoryView(
    context: Context,
    attrs: AttributeSet?
) : ViewBase(context, attrs), ClipboardHistoryService.ClipboardStoreListener {

    /**
     * Static entry points that listener objects elsewhere use to call back into a given view, plus
     * the bodies of bulk actions that runBulk runs in the selection holder's scope. The three
     * private lambda bodies use the view only to build the unavailable() failure.
     */
    companion object {
        /** After an action on a history item the rows are shown again, filtered as before. */
        @JvmStatic
        fun handleItemAction(item: ClipboardHistoryItem, listener: ClipboardHistoryListener, view: ClipboardHistoryView) =
            view.applyFilter()

        /** The same after an action on a row that [LazyInvoker] kind 0 runs with its adapter and store. */
        @JvmStatic
        fun handleItemAction(adapter: ClipboardAdapter, item: ClipboardItem, store: ClipboardStore, view: ClipboardHistoryView) =
            view.applyFilter()

        /** What a long-click does on a row while the rows show: it starts selection mode. */
        @JvmStatic
        @JvmName("longClickVisibleSelectionActionDescription\$lambda\$9")
        fun longClickSelectionDescription(view: ClipboardHistoryView): String =
            view.context.getString(R.string.key_desc_selection_mode)

        /** A tap on a row (ClickActionHandler kind 1) pastes its entry. */
        @JvmStatic fun onEntryClick(history: ClipboardHistoryView, entry: FileMetaEntry, view: View) {
            // indexOf compares by equality within the current page only, so an entry that is no
            // longer on the page gives -1 and the tap does nothing.
            val position = history.paginatedHistory.indexOf(entry)
            if (position >= 0) history.paste_entry(position)
        }
        /** A tap on an edited row's pager binds it again (ClipboardClickListener kind 0). */
        @JvmStatic fun bindEditPager2(history: ClipboardHistoryView, view: View) = history.bindEditPager(view)
        /** Shows an entry view of the history: made visible and scrolled into view (CallbackRunnable kind 1). */
        @JvmStatic fun showEntryView(history: ClipboardHistoryView, view: View) { view.visibility = View.VISIBLE; view.requestRectangleOnScreen(android.graphics.Rect(0, 0, view.width, view.height)) }

        /** Whether the recalled row [id] of [byId] still shows under the panel's other filters (concept recall's row filter). */
        @JvmStatic fun augmentWithConceptRecall2(byId: HashMap<Long, ClipboardEntry>, view: ClipboardHistoryView, id: Long): Boolean {
            // Repeats the passesFilters test from augmentWithConceptRecall: an id missing from
            // byId fails, and the row being edited passes whatever the filters say.
            val entry = byId[id]
            return entry != null && (view.isEditingEntry(entry) || view.matchesNonSearchFilters(entry))
        }

        /**
         * fitEditFieldHeight writes this cap as the literal 50 when no ScrollView encloses the
         * list, and only for edits that are not paged.
         */
        private const val EDIT_FIELD_MAX_LINES = 50

        /**
         * fitEditFieldHeight uses the literal 14dp as the top margin whenever the field's layout
         * params carry no margins.
         */
        private const val EDIT_FIELD_TOP_MARGIN_DP = 14

        /**
         * Matches the literal 0.3f used to dim disabled controls in setSaveEnabled, bindEditPager
         * and the edit toggle in getView.
         */
        const val EDIT_LOCKED_ALPHA = 0.3f

        /**
         * getItemViewType returns the literal 1 for the empty-state row, so the two must agree
         * with getViewTypeCount of 2.
         */
        private const val EMPTY_VIEW_TYPE = 1

        /**
         * getItemViewType returns 0 for a normal entry row; recycled views of this type are always
         * list_item_clipboard layouts.
         */
        private const val ENTRY_VIEW_TYPE = 0

        /**
         * readHistoryExpiries runs the same text with Long.MAX_VALUE spelled out, so rows whose
         * expiry is exactly Long.MAX_VALUE are left out and only rows with a finite expiry reach
         * the expiry map.
         */
        const val HISTORY_EXPIRY_QUERY =
            "SELECT id, expiry_timestamp FROM clipboard_entries WHERE expiry_timestamp < ${Long.MAX_VALUE}"

        /**
         * pageOffset, totalPages and tryResumeDraft write this page size as the literal 100; all
         * four must agree or page numbers and drop targets drift apart.
         */
        const val ITEMS_PER_PAGE = 100

        /**
         * fitEditFieldHeight reserves this many dp (as the literal 36) for the page controls when
         * the edit is paged.
         */
        private const val PAGER_ROW_DP = 36

        /**
         * startReorderDrag lifts the dragged row by this elevation, written as the literal 8.
         */
        private const val REORDER_DRAG_ELEVATION_DP = 8

        /**
         * dispatchDraw draws the drop line this thick, centred on the row edge, as the literal 3.
         */
        private const val REORDER_DROP_LINE_DP = 3

        /**
         * reorderAutoScrollStep treats this many dp at the top and bottom of the enclosing
         * ScrollView as the auto-scroll zone.
         */
        private const val REORDER_EDGE_DP = 40

        /**
         * bindReorderHandle uses the literal 0.3f for a handle that shows but cannot drag.
         */
        const val REORDER_HANDLE_DIMMED_ALPHA = 0.3f

        /**
         * reorderHandleHit widens the handle by this slop on both sides before testing the touch
         * x.
         */
        private const val REORDER_HANDLE_SLOP_DP = 10

        /**
         * reorderAutoScrollStep never scrolls more than this many dp per animation frame.
         */
        private const val REORDER_MAX_SCROLL_DP = 12

        /**
         * 51 of 255 is 20 percent opacity, applied to the label colour by selectedRowColor.
         */
        private const val SELECTED_ROW_ALPHA = 51

        /**
         * bindSelectionRow truncates the checkbox description to this many characters, written as
         * the literal 80.
         */
        private const val SELECTION_LABEL_CHARS = 80

        private const val SHORTCUT_CHECK_DELAY_MS = 250L

        /**
         * bindShortcutPreview and hideShortcutPreview look the preview up by this same string
         * written as a literal; they must stay equal.
         */
        private const val SHORTCUT_PREVIEW_TAG = "clipboard_shortcut_preview"

        /**
         * The spring-back duration abandonRowSwipe uses when a swiped row slides home.
         */
        private const val SPRING_BACK_MS = 150L

        /**
         * finishRowSwipe passes 1000 to computeCurrentVelocity, so xVelocity is in pixels per
         * second.
         */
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

        /**
         * Rewrites each entry of the clean plan through the service and counts how the
         * replacements ended. Exceptions from replaceContent become a failed Result through
         * runCatching.
         */
        private fun cleanSelectionLambda(histService: ClipboardHistoryService?, tab: KeyboardTab?, plan: ClipboardPlans.CleanPlan, view: ClipboardHistoryView): Result<SyncResponse> {
            // Without a service the bulk action fails at once with the "Clipboard unavailable"
            // error.
            if (histService == null) return view.unavailable()
            return runCatching {
                val edits = plan.edits
                var loadingCount = 0
                // Only a plan with exactly one edit asks replaceContent to replace a pinned copy
                // too; larger plans pass false.
                val shouldReplacePinned = edits.size == 1
                var changed = false
                for ((entry, cleaned) in edits) {
                    val outcome = histService.replaceContent(entry.name, cleaned, tab, shouldReplacePinned, false)
                    // Replacements whose outcome state is still Loading are counted apart from the
                    // finished ones.
                    if (outcome.state is UiState.Loading) loadingCount++
                    if (outcome.changed) changed = true
                }
                // The last field is the finished count: with 3 edits of which 1 is still loading
                // it is 3 - 1 = 2.
                SyncResponse(changed, loadingCount, plan.unchanged, plan.skippedMedia, edits.size - loadingCount)
            }
        }

        /**
         * Deletes the selected rows of a snapshot and returns how many went. A failed
         * deleteSelection result passes straight through as the returned Result.
         */
        private fun deleteSnapshotLambda(
            service: ClipboardHistoryService?,
            snapshot: SelectionSnapshot,
            view: ClipboardHistoryView
        ): Result<Int> {
            return if (service != null) {
                // On the history tab, pending history writes are flushed first so the delete sees
                // them.
                if (snapshot.tab == KeyboardTab.HISTORY) {
                    service.flushHistory()
                }
                // The delete and the in-memory removal of the same ids run under the service's
                // database lock, so no other locked code sees the database and the id set
                // disagree.
                val deleted = synchronized(service.databaseLock()) {
                    service.dbHelper.deleteSelection(snapshot).map { (count, ids) ->
                        service.removeIds(ids)
                        count
                    }
                }
                // Pinned listeners are notified only when at least one pinned row was removed; a
                // failure counts as 0 through getOrDefault.
                if (snapshot.tab == KeyboardTab.PINNED) {
                    if (deleted.getOrDefault(0) > 0) {
                        ClipboardHistoryService.notifyPinChanged()
                    }
                }
                deleted
            } else {
                view.unavailable()
            }
        }


        /**
         * Copies the snapshot's rows into another tab. The tab check throws inside runCatching, so
         * copying to history becomes a failed Result rather than a crash.
         */
        private fun copySelectionLambda(
            service: ClipboardHistoryService?,
            tab: KeyboardTab,
            snapshot: SelectionSnapshot,
            view: ClipboardHistoryView
        ): Result<app.clipboard.CopyResult> {
            return if (service != null) {
                val ids = snapshot.ids
                runCatching {
                    if (tab == KeyboardTab.HISTORY) {
                        // History is refused as a target before any database work starts.
                        throw IllegalArgumentException("History is not a copy target")
                    }
                    val helper = service.dbHelper
                    val action = { service.dbHelper.copySelectionTo(ids, tab) }
                    // The copy runs as one database transaction.
                    val db = helper.writableDatabase
                    // A transaction ended without setTransactionSuccessful is rolled back, so if
                    // copySelectionTo throws, no partial copy stays.
                    db.beginTransaction()
                    val usual = try {
                        val result = action()
                        // Marked successful only after copySelectionTo returned; endTransaction in
                        // finally then commits.
                        db.setTransactionSuccessful()
                        result
                    } finally {
                        db.endTransaction()
                    }
                    // Pinned listeners are notified only when something was copied into pinned.
                    if (tab == KeyboardTab.PINNED) {
                        if (usual.copied > 0) {
                            ClipboardHistoryService.notifyPinChanged()
                        }
                    }
                    usual
                }
            } else {
                view.unavailable()
            }
        }


        /**
         * Refreshes the rows and counters for a new selection state, then reloads the tab.
         */
        private fun holderObserverCallback(view: ClipboardHistoryView) {
            view.selectionChanged()
            view.loadDataAsync()
        }


        /** Stores the merged clip (SwitchAction kind 1 runs it for [mergeSelection]). */
        @JvmStatic
        fun mergeSelection2(
            service: ClipboardHistoryService, merge: ClipboardPlans.MergePlan, view: ClipboardHistoryView
        ): Result<Unit> {
            // Inserts the merged text as a new clip with a fresh timestamp, then publishes the
            // service's current clips. A false insert fails the check, which throws
            // IllegalStateException inside runCatching and gives a failed Result.
            return runCatching {
                service.ensureReady()
                val timestamp = service.newTimestamp()
                check(service.store.insert(timestamp, merge.text, null, merge.isPrivate)) {
                    "Merged clipping was not stored"
                }
                service.publish(service.currentClips())
            }
        }


        /**
         * Converts the glob [regex] to a regular expression: `*` becomes `.*`
         * (unless it already follows a `.`), `?` becomes `.`, and backslash
         * escapes are passed through unchanged. To match a literal `.` the user
         * must escape it as `\.` in the glob input.
         */
        internal fun globToRegex(regex: String): String {
            // Walks the glob one character at a time. Example: "a*b?" becomes "a.*b.", ".*" stays
            // ".*" because the star follows a dot, and "\." is copied as is. Other regex
            // characters pass through unchanged, so input such as "[" can still make Regex throw
            // PatternSyntaxException, which applyFilter catches.
            val sb = StringBuilder(regex.length + 8)
            var i = 0
            while (i < regex.length) {
                val c = regex[i]
                when (c) {
                    '\\' -> {
                        // An escape and the character after it are copied together, so an escaped
                        // star or question mark is not converted.
                        if (i + 1 < regex.length) {
                            sb.append(c)
                            sb.append(regex[i + 1])
                            i += 2
                            continue
                        }
                        // A lone backslash at the very end is copied by itself and left for the
                        // regex compiler to judge.
                        sb.append(c)
                    }

                    '*' -> sb.append(if (i == 0 || regex[i - 1] != '.') ".*" else "*")
                    '?' -> sb.append('.')
                    else -> sb.append(c)
                }
                // Reached for every branch except the two-character escape, which advanced by 2
                // and skipped this step.
                i++
            }
            return sb.toString()
        }


        /** Keeps parent list gestures from competing with vertical nested scrolling. */
        object ScrollableTouchListener : View.OnTouchListener {
            /**
             * Always returns false, so the touched view still handles the event itself; the
             * listener only changes who may intercept it.
             */
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                        // Only a view that can scroll in some direction asks its parents to stop
                        // intercepting, so the list does not steal a drag meant for the field's
                        // own scrolling.
                        if (view.canScrollVertically(1) || view.canScrollVertically(-1)) {
                            view.parent?.requestDisallowInterceptTouchEvent(true)
                        }
                    }
                }
                return false
            }
        }

    }

    /**
     * Expansion flags of rows. getView writes them under the entry's timestamp; they are cleared
     * when a pagination reset, tab switch, selection start or draft resume happens.
     */
    @JvmField internal val expandedStates = mutableMapOf<Long, Boolean>()

    /**
     * Whether a gif or webp entry is animated, remembered per entry timestamp so the file is not
     * decoded again on each bind.
     */
    private val animatedCache = mutableMapOf<Long, Boolean>()

    /**
     * Package name to application label. A missing package is stored as null so the failed lookup
     * is not repeated.
     */
    private val appLabelCache = mutableMapOf<String, String?>()

    /**
     * Created once by scheduleReorderAutoScroll and reused, so removeCallbacks can cancel the one
     * instance that was posted.
     */
    private var autoScrollRunnable: Runnable? = null

    /**
     * Non-null while a predictor load requested by requestConceptIndex is outstanding; its
     * callback sets it back to null.
     */
    private var conceptIndexReady: PredictorLoader.PendingCallback? = null

    /**
     * The history generation the outstanding index request was made for; a finished load for an
     * older generation is ignored.
     */
    private var conceptIndexRequestGeneration = 0L

    private var conceptIndexRequestTab: KeyboardTab? = null

    /**
     * The running concept-recall build; cancelled before a new build starts and whenever recall
     * work is dropped.
     */
    internal var conceptRecallBuildJob: Job? = null

    /**
     * The built recall data read by augmentWithConceptRecall; null until a build finishes and
     * again after invalidateConceptRecall.
     */
    internal var conceptRecallIndex: ConceptRecallIndex? = null

    /**
     * Created on first use by conceptRecallSession().
     */
    private var conceptRecallSession: ConceptRecallSession? = null

    /**
     * Bumped by setHistory each time history changes, so cache keys built from it stop matching
     * older builds.
     */
    private var conceptRecallSourceGeneration = 0L

    /**
     * Zero-based page index into filteredHistory; applyPagination clamps it to the last page.
     */
    private var currentPage = 0

    @JvmField
    var currentTab = KeyboardTab.HISTORY

    /**
     * False from the start of loadDataAsync until acceptLoadedHistory takes a result; moveEntryTo,
     * selectAllMatching, selectionSnapshot and draft resuming wait on it.
     */
    private var dataReady = false

    /**
     * With the date filter on, true keeps rows strictly older than dateFilterTimestamp and false
     * keeps rows at or after it.
     */
    private var dateFilterBefore = false

    private var dateFilterEnabled = false

    var dateFilterTimestamp = 0L
        private set

    /**
     * One delegate shared by all rows carrying a delete or move tag, created on first need.
     */
    private var deleteActionDelegate: View.AccessibilityDelegate? = null

    private var dropLinePaint: Paint? = null

    /**
     * The last known caret offset. It is used when the EditText reports no selection (-1) and to
     * place the caret again after a rebind.
     */
    private var editingCursorPosition: Int? = null

    /**
     * The field of the row being edited, cached by getView and activeEditingEditText; it can point
     * at a recycled view, so activeEditingEditText checks it before use.
     */
    private var editingEditText: EditText? = null

    /**
     * Resource of the error shown under the edit field; getView shows the error view only while
     * this is non-null.
     */
    internal var editingErrorRes: Int? = null

    private var editingHistory: EditHistory? = null

    /**
     * The text the edit field should show. For a paged edit it holds only the current page, and
     * mergedText joins it back into the full text when saving.
     */
    internal var editingInProgressText: String? = null

    /**
     * While true, copy and cut from the field go through the confirmation dialog instead of
     * straight to the system clipboard.
     */
    private var editingIsPrivate = false

    /**
     * Non-null exactly while an inline edit is open; isEditing reads it, and save_edit uses it to
     * find the stored entry.
     */
    internal var editingOriginalContent: String? = null

    /**
     * The paged view of a long edit, or null when the whole text fits one preview.
     */
    private var editingPages: TextWrap.LineCursor? = null

    /**
     * Database id of the edited row, or 0 or less when it has none, in which case rows are matched
     * by content.
     */
    private var editingRowId = 0L

    /**
     * Incremented for each new edit and each page switch, and never reset; async work captures it
     * so late results can be recognised as stale.
     */
    internal var editingSession = 0L

    internal var editingShortcut = false

    private var editingTextWatcher: TextWatcher? = null

    /**
     * The full list for the current tab. Assign it only through setHistory so the recall
     * generation is bumped.
     */
    private var history: List<ClipboardEntry> = emptyList()

    private var historyExpiryByRowId: Map<Long, Long>? = null

    /**
     * The earliest expiry in historyExpiryByRowId, or Long.MAX_VALUE when there is none;
     * historyMayHaveExpired compares it with the clock.
     */
    private var historyNextExpiryMs = 0L

    /**
     * Read without creating it by selection and bulkRunning; selectionHolder creates it on demand.
     */
    private var holder: SelectionHolder? = null

    /**
     * Installed on the holder only while a coroutine scope exists, so a detached view is not
     * redrawn from holder changes.
     */
    private val holderObserver: () -> Unit = {
        clipboardAdapter.notifyDataSetChanged()
    }

    /**
     * The running load; each new loadDataAsync cancels the previous one.
     */
    private var loadJob: Job? = null

    /**
     * The tab whose rows history holds; it lags currentTab between setTab and the end of the next
     * load.
     */
    private var loadedTab: KeyboardTab? = null

    private var onEditDraftEnded: (() -> Unit)? = null

    private var onEditFieldOwnsTyping: (() -> Unit)? = null

    private var onEditModeEntered: (() -> Unit)? = null

    private var onEditModeExited: (() -> Unit)? = null

    private var onItemAddedToTab: ((KeyboardTab, Int) -> Unit)? = null

    /**
     * Called by applyPagination with whether the list is paginated, the one-based page number and
     * the page count.
     */
    private var onPaginationChangeListener: ((
        isPaginated: Boolean,
        currentPage: Int,
        totalPages: Int
    ) -> Unit)? = null

    private var onReorderUnavailable: (() -> Unit)? = null

    /**
     * Called whenever the visible result set or the ready state changes, so hosts can refresh
     * counts.
     */
    private var onResultsChanged: (() -> Unit)? = null

    private var onShowStatusMessage: ((String) -> Unit)? = null

    private var onTagPanelRequested: ((
        entry: ClipboardEntry,
        sourceTab: KeyboardTab
    ) -> Unit)? = null

    private var pageFirstDelegate: View.AccessibilityDelegate? = null

    private var pageLastDelegate: View.AccessibilityDelegate? = null

    /**
     * The undo-able deletion shared with the host; deferDelete hides a row here instead of
     * deleting it at once.
     */
    private var pendingDeletion: PendingDeletion? = null

    /**
     * An edit frozen by suspendEdit, waiting for its tab's data before tryResumeDraft reopens it.
     */
    private var pendingDraft: PendingDraft? = null

    /**
     * A selection to apply once the field is bound, as (start, end); applyPendingEditSelection
     * consumes it.
     */
    private var pendingEditSelection: Pair<Int, Int>? = null

    private var privateOnlyFilter = false

    private var regexMode = false

    /**
     * The drag in progress, or null. Pagination, detaching and a new ACTION_DOWN all end it
     * without committing.
     */
    private var reorderDrag: ReorderDrag? = null

    /**
     * Set when a touch on a handle was refused because reordering is filtered; the rest of that
     * gesture is then consumed.
     */
    private var reorderTouchSwallowed = false

    private var runtimeColors: RuntimeColors? = null

    /**
     * Set by applyFilter when the regex built from the search does not compile; hasRegexError
     * exposes it.
     */
    private var searchRegexError = false

    /**
     * The search as typed, never null; setSearchFilter turns null into the empty string.
     */
    private var searchFilter = ""

    /**
     * State of one drag. position is the adapter position, targetPosition the drop slot among the
     * visible rows without the dragged one, and currentPosition the enclosing ScrollView's scrollY
     * when the drag began, which updateReorderDrag uses as its scroll baseline.
     */
    class ReorderDrag(
        val entry: ClipboardEntry,
        val row: View,
        val position: Int,
        val startY: Float,
        val currentPosition: Int,
        var currentY: Float,
        var targetPosition: Int,
    ) {
        /** The drop slot counted without the dragged row. */
        val dropIndex: Int get() = targetPosition
    }

    /**
     * A row sliding back after an abandoned swipe; kept so drawSwipeGlyph can keep drawing until
     * the animation ends.
     */
    private var settlingSwipeRow: View? = null

    /**
     * The fixed end of a keyboard-extended selection. It is trusted only while the selection still
     * equals shiftSelectionRange and the anchor sits on one of its ends.
     */
    private var shiftSelectionAnchor: Int? = null

    private var shiftSelectionRange: Pair<Int, Int>? = null

    private var shortcutCheckJob: Job? = null

    internal var shortcutErrorRes: Int? = null

    private var shortcutSaveJob: Job? = null

    /**
     * Upper size bound in bytes, inclusive; null means no upper bound.
     */
    private var sizeMaximum: Long? = null

    /**
     * Lower size bound in bytes, inclusive; 0 leaves small rows in.
     */
    private var sizeMinimum = 0L

    private var statusFilterCompleted = false

    private var statusFilterPlanned = false

    /**
     * True once a row swipe decided it was horizontal and took the gesture from the list.
     */
    private var swipeClaimed = false

    /**
     * Tinted copies of the glyphs, made on first draw and then reused; mutate keeps the tint off
     * the shared drawable.
     */
    private var swipeDeleteGlyph: Drawable? = null

    private var swipeEntry: ClipboardEntry? = null

    private var swipePinGlyph: Drawable? = null

    private var swipeRow: View? = null

    /**
     * Created on the first swipe and kept; beginRowSwipe resets its fields for each new gesture.
     */
    private var swipeTracker: SwipeTracker? = null

    /**
     * Obtained per gesture and recycled in resetRowSwipeState.
     */
    private var swipeVelocity: VelocityTracker? = null

    private var tagFilterMatchAll = false

    /**
     * Selected tags; `#t:` tags are always stripped before they land here.
     */
    private var tagFilterSelected: Set<String> = emptySet()

    /**
     * Tag filters saved per tab by setTab, created on first use through tagFiltersByTab.
     */
    private var tagFiltersByTabField: MutableMap<KeyboardTab, Pair<Set<String>, Boolean>>? = null

    /**
     * Created in onAttachedToWindow and cancelled in onDetachedFromWindow; null means the view is
     * detached and async work is skipped.
     */
    private var viewScope: CoroutineScope? = null

    /**
     * The selection the held line end was recorded for; the hold only counts while the field still
     * has exactly this selection.
     */
    private var wrapEndSelection: Pair<Int, Int>? = null

    /**
     * The rows passing all filters, before pagination; moves, selection counts and page counts
     * work on this list.
     */
    private var filteredHistory: List<ClipboardEntry> = emptyList()

    /**
     * The rows of the current page, a sublist view of filteredHistory when there is more than one
     * page; adapter positions index into it.
     */
    private var paginatedHistory: List<ClipboardEntry> = emptyList()

    /**
     * Decoded image thumbnails keyed by entry timestamp, at most 30; applyPagination evicts them
     * all.
     */
    private val thumbnailCache = ThumbnailCache(30)

    private var statusFilterActive = true

    internal val service = ClipboardHistoryService.getInstance(context)

    internal val clipboardAdapter = HistoryAdapter()

    /**
     * Runs before attachment, so setHistory only bumps the generation and the adapter starts
     * empty.
     */
    init {
        setHistory(emptyList())
        filteredHistory = emptyList()
        adapter = clipboardAdapter
    }

    private var wrapEndHead = -1

    /**
     * Resolved once from the theme's colorAccent; shortcutAccentColor uses it only while runtime
     * colours are set.
     */
    private val runtimeShortcutAccent: Int by lazy {
        val value = TypedValue()
        context.theme.resolveAttribute(android.R.attr.colorAccent, value, true)
        value.data
    }

    /**
     * Ends the current row swipe, sliding the row back if it moved and the caller wants an
     * animation, then resets the tracker and the swipe fields. Safe to call when no swipe is
     * running.
     */
    private fun abandonRowSwipe(animated: Boolean) {
        val row = swipeRow
        if (swipeClaimed && row != null) {
            // A row that never moved, or a caller that cannot wait, gets its position and alpha
            // reset at once.
            if (!animated || row.translationX == 0f) {
                row.translationX = 0f
                row.alpha = 1f
            } else {
                // The row is remembered as settling so drawSwipeGlyph keeps drawing its glyph
                // while it slides back.
                settlingSwipeRow = row
                row.animate()
                    .translationX(0f)
                    .alpha(1f)
                    .setDuration(SPRING_BACK_MS)
                    .withEndAction {
                        // A newer settling row may have replaced this one; only the same row is
                        // cleared.
                        if (settlingSwipeRow === row) settlingSwipeRow = null
                        invalidate()
                    }
                    .start()
            }
            // Lets parents intercept again, undoing the request made when the swipe was claimed.
            parent?.requestDisallowInterceptTouchEvent(false)
            invalidate()
        }
        swipeTracker?.also {
            it.tracking = false
            it.direction = SwipeDirection2.UNDECIDED
            it.distance = 0f
            it.origin = null
        }
        // Done last because abandonRowSwipe needs swipeRow and swipeClaimed above.
        resetRowSwipeState()
    }

    /**
     * Rebuilds filteredHistory from history and then paginates. With earlyExit true it commits any
     * pending deletion, goes back to page 0 and clears the expanded rows; loads, recall updates
     * and deletion callbacks pass false to keep the user's page.
     */
    internal fun applyFilter(earlyExit: Boolean = true) {
        if (earlyExit) {
            // Committing first means a row hidden for undo is really deleted before the list
            // changes under it.
            commitPendingDeletion(PendingDeletion.Reason.FILTER_CHANGE)
        }
        val now = System.currentTimeMillis()
        val pendingUndo = pendingDeletion
        val undoTab = pendingUndo?.target?.tab
        // Filtering out hidden and expired rows only matters when a deletion pends on this tab or
        // an expiry time has passed, since isPendingDeletion only matches the current tab;
        // otherwise history is used as is.
        val candidates = if (undoTab != currentTab && !historyMayHaveExpired(now)) history
            else history.filter { !isPendingDeletion(it) && !isExpiredHistoryRow(it, now) }
        val usingRegex = regexMode && searchFilter.isNotEmpty()
        val glob = if (usingRegex) {
            // A regex is compiled only for a non-empty search in regex mode; the error flag is
            // reset on every call.
            try {
                val regex = globToRegex(searchFilter)
                searchRegexError = false
                Regex(regex, RegexOption.IGNORE_CASE)
            } catch (e: PatternSyntaxException) {
                searchRegexError = true
                null
            }
        } else {
            searchRegexError = false
            null
        }
        // Plain search is a case-insensitive substring test; "Abc" finds "xxABCxx".
        val plainQuery = searchFilter.lowercase()
        val matches = mutableListOf<ClipboardEntry>()
        for (entry in candidates) {
            // The row being edited is always kept, so edits never vanish when a filter changes.
            if (isEditingEntry(entry)) {
                matches += entry
                continue
            }
            // Size, date, private, tag and status filters come before the search because they are
            // cheaper.
            if (!matchesNonSearchFilters(entry)) {
                continue
            }
            if (searchFilter.isNotEmpty()) {
                // In regex mode a failed compile leaves glob null, so every row fails the search.
                val matched = if (regexMode) {
                    glob != null && glob.containsMatchIn(entry.content)
                } else {
                    entry.content.lowercase().contains(plainQuery)
                }
                if (!matched) {
                    continue
                }
            }
            matches += entry
        }
        // Concept recall may add rows only to a plain search on a list that is not limited to
        // private rows.
        val ranked = if (usingRegex || searchFilter.isEmpty() || privateOnlyFilter) matches
            else augmentWithConceptRecall(candidates, matches, now)
        val todoByDeadline = currentTab == KeyboardTab.TODOS &&
            (!statusFilterActive || !statusFilterPlanned || !statusFilterCompleted)
        filteredHistory =
            if (
                searchFilter.isNotEmpty() || dateFilterEnabled || tagFilterSelected.isNotEmpty() ||
                todoByDeadline || privateOnlyFilter || sizeMinimum != 0L || sizeMaximum != null
            ) {
                // With any filter on, the ranked matches become the result.
                ranked
            } else {
                // No filter active: the filtered set is the full active history.
                candidates
            }

        if (earlyExit) {
            currentPage = 0
        }
        // Pagination also runs its clean-up, so swipes and drags end whenever the filter changes.
        applyPagination(earlyExit)
    }

    /**
     * Cuts the current page out of filteredHistory, prunes row caches to it and tells listeners.
     * Any swipe or drag is ended first because their rows may no longer be on the page.
     */
    private fun applyPagination(earlyExit: Boolean = false) {
        abandonRowSwipe(false)
        clearSettlingSwipe()
        reorderDrag?.also { finishReorderDrag(it, false) }
        val totalItems = filteredHistory.size
        val pageCount = totalPages

        // A shrinking list pulls the page back: 150 rows make 2 pages, so page 5 becomes page 1;
        // an empty list gives page 0.
        if (currentPage >= pageCount) {
            currentPage = Math.max(0, pageCount - 1)
        }

        // Example: 250 rows on page 2 give subList(200, 250); up to 100 rows use the whole list.
        paginatedHistory = if (totalItems > ITEMS_PER_PAGE) {
            val startIndex = currentPage * ITEMS_PER_PAGE
            val endIndex = Math.min(startIndex + ITEMS_PER_PAGE, totalItems)
            filteredHistory.subList(startIndex, endIndex)
        } else {
            filteredHistory
        }

        if (earlyExit) {
            // A reset page forgets every expansion; otherwise only flags of rows still shown are
            // kept.
            expandedStates.clear()
        }

        val currentIds = paginatedHistory.map { it.id }.toSet()
        expandedStates.keys.retainAll(currentIds)
        // Thumbnails are thrown away on each pagination rather than pruned, and decoded again as
        // rows bind.
        thumbnailCache.evictAll()
        animatedCache.keys.retainAll(currentIds)

        // The page number passed on is one-based: page index 2 of 3 is reported as 3.
        onPaginationChangeListener?.invoke(totalItems > ITEMS_PER_PAGE, currentPage + 1, pageCount)

        clipboardAdapter.notifyDataSetChanged()
        onResultsChanged?.invoke()
        invalidate()
    }

    @JvmName("applyPendingEditSelection")
    internal fun applyPendingEditSelection(editText: EditText) {
        val range = pendingEditSelection ?: return
        val start = range.first
        val end = range.second
        pendingEditSelection = null
        val length = editText.text?.length ?: return
        if (start <= length && end <= length) {
            editText.setSelection(start, end)
            editingCursorPosition = end
        }
    }

    /**
     * Tints a row with the runtime colours when they are set. A colour value of 0 means unset, so
     * the theme colour stays.
     */
    private fun applyRuntimeRowColors(
        row: View,
        content: TextView,
        timestamp: TextView
    ) {
        val colors = runtimeColors ?: return
        val contentColor = colors.contentColor
        if (contentColor != 0) {
            content.setTextColor(contentColor)
            val tint = ColorStateList.valueOf(contentColor)
            // All the listed action buttons share the content colour as their background tint;
            // missing ones are skipped.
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

    /**
     * Adds rows found through the concept index after the plain search matches. It returns matches
     * unchanged while the index or a build for the current history is missing, after starting
     * whatever is needed, so the list fills in once applyFilter runs again.
     */
    private fun augmentWithConceptRecall(
        candidates: List<ClipboardEntry>,
        matches: List<ClipboardEntry>,
        nowMs: Long
    ): List<ClipboardEntry> {
        if (candidates.isEmpty()) {
            return matches
        }
        // No loaded index yet: ask for one; its callback reruns the filter.
        val index = PredictorLoader.loaded?.conceptIndex
        if (index == null) {
            requestConceptIndex()
            return matches
        }
        // The key ties a build to the tab, the history generation and the index generation, so a
        // change in any of them calls for a new build.
        val baseKey = GenerationCache.CacheKey(
            currentTab,
            conceptRecallSourceGeneration,
            index.generation
        )
        val session = conceptRecallSession()
        val built = conceptRecallIndex
        if (built == null || session.builtKey != baseKey) {
            // A build is started only if the key is neither built nor already pending, so repeated
            // filtering does not restart it.
            if (baseKey != session.builtKey && baseKey != session.pendingKey) {
                startConceptRecallBuild(baseKey, index)
            }
            return matches
        }
        // Rows without a database id are keyed by their negated position in the history.
        val byId = HashMap<Long, ClipboardEntry>(history.size).also { map ->
            history.forEachIndexed { position, entry ->
                if (!isPendingDeletion(entry) && !isExpiredHistoryRow(entry, nowMs)) {
                    // Example: the third row without a database id gets key -3, which never
                    // clashes with a positive row id.
                    val key = if (entry.rowId > 0L) entry.rowId else -(position + 1L)
                    map[key] = entry
                }
            }
        }
        val query = searchFilter.lowercase()
        val boosted = session.boostedIds[currentTab] ?: emptySet()
        val passesFilters: (Long) -> Boolean = { id ->
            val entry = byId[id]
            entry != null && (isEditingEntry(entry) || matchesNonSearchFilters(entry))
        }
        var recalled: List<Long> = emptyList()
        if (!query.isBlank()) {
            val snapshot = built.snapshot
            if (snapshot != null && snapshot.generation == index.generation) {
                // The number of terms is passed together with the query; only terms with matches
                // are walked below.
                val terms = index.matchTerms(index.terms.size, query)
                if (terms.isNotEmpty()) {
                    // Count how many matched terms point at each indexed row.
                    val hits = IntArray(snapshot.rowIds.size)
                    val slots = ArrayList<Int>()
                    for (term in terms) {
                        // Postings of a term lie between its offset and the next term's offset, so
                        // termOffsets holds one more entry than there are terms.
                        for (posting in snapshot.termOffsets[term] until snapshot.termOffsets[term + 1]) {
                            // The low 16 bits of a posting name the slot of a row in the snapshot.
                            val slot = snapshot.postings[posting].toInt() and 0xffff
                            // The first hit on a slot records it, so each slot is listed once
                            // however many terms hit it.
                            if (hits[slot]++ == 0) {
                                slots.add(slot)
                            }
                        }
                    }
                    // Rows dated in the future or failing the other filters drop out before
                    // scoring.
                    slots.retainAll { slot ->
                        snapshot.timestamps[slot] <= nowMs && passesFilters(snapshot.rowIds[slot])
                    }
                    // Score: term hits, a bonus for boosted rows and a recency bonus that halves after a week.
                    val scores = DoubleArray(snapshot.rowIds.size)
                    for (slot in slots) {
                        val age = (nowMs.toDouble() - snapshot.timestamps[slot]).coerceAtLeast(0.0)
                        // Example: an hour-old row scores about 0.25 recency and a week-old one
                        // 0.25 / 2 = 0.125; a boosted week-old row with 2 term hits scores 2 +
                        // 0.35 + 0.125 = 2.475.
                        val recency = 0.25 / (age / 6.048E8 + 1.0)
                        val boost = if (boosted.contains(snapshot.rowIds[slot])) 0.35 else 0.0
                        scores[slot] = hits[slot] + boost + recency
                    }
                    // Equal scores fall back to the newer row first.
                    slots.sortWith(
                        compareByDescending<Int> { scores[it] }
                            .thenByDescending { snapshot.timestamps[it] }
                    )
                    val ranked = slots.take(50).map { snapshot.rowIds[it] }
                    // The result is used only if no rebuild replaced the snapshot while scoring.
                    if (built.snapshot === snapshot) {
                        recalled = ranked
                    }
                }
            }
        }
        if (recalled.isEmpty()) {
            return matches
        }
        // Plain matches keep their order and come first; recalled rows follow, with rows already
        // present skipped.
        val seen = HashSet<ClipboardEntry>(matches.size + recalled.size)
        val out = ArrayList<ClipboardEntry>(matches.size + recalled.size)
        for (entry in matches) {
            if (seen.add(entry)) out += entry
        }
        for (id in recalled) {
            // A recalled id no longer in the live history, say a row deleted since the build, is
            // skipped.
            val entry = byId[id] ?: continue
            if (seen.add(entry)) out += entry
        }
        return out
    }

    /** Adds a labelled long-click action to the node of the view it is attached to. */
    inner class LongClickLabelDelegate(val labelRes: Int) : View.AccessibilityDelegate() {
        /**
         * Keeps the default node info and adds the long-click action with the given label, so
         * accessibility services announce what a long press does.
         */
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.addAction(
                AccessibilityNodeInfo.AccessibilityAction(
                    AccessibilityNodeInfo.ACTION_LONG_CLICK,
                    this@ClipboardHistoryView.context.getString(labelRes),
                ),
            )
        }
    }


    /**
     * Shortcuts can be edited only on supported rows while no edit, selection or bulk action is
     * running.
     */
    private fun canEditShortcut(entry: FileMetaEntry): Boolean = supportsShortcut(entry) && !isEditing && !isSelecting && !bulkRunning


    /**
     * A history row can be pinned only when the loaded data really is history, the row is neither
     * private nor a non-text clip, and no selection, edit or bulk action is running.
     */
    private fun canPinHistoryRow(entry: FileMetaEntry): Boolean {
        val tab = currentTab
        val historyLoaded = tab == KeyboardTab.HISTORY && loadedTab == tab
        val isPrivate = entry.isPrivate
        val notPlainText = entry.isNotPlainText
        if (historyLoaded && !isPrivate && !notPlainText) {
            val selecting = isSelecting
            val editing = isEditing
            val bulk = bulkRunning
            if (!selecting && !editing && !bulk) {
                return true
            }
        }
        return false
    }


    /**
     * Shows the snippet badge beside a label, or hides it. The label is wrapped in a
     * HistoryRowLayout the first time a badge is needed; later calls reuse that wrapper.
     */
    private fun bindSnippetBadge(label: TextView, entry: FileMetaEntry?, shortcut: String?, showEdit: Boolean) {
        // The badge opens the shortcut editor only when there is something to show and the row's
        // shortcut may be edited.
        val editEntry = entry?.takeIf { shortcut != null || showEdit }?.takeIf { canEditShortcut(it) }
        label.setTag(R.id.clipboard_snippet_entry_tag, editEntry)
        label.contentDescription = shortcut?.let { context.getString(R.string.clipboard_snippet_badge_content_description, label.text, it) }
        // The wrapper follows the label's visibility so a hidden label hides its badge too.
        val rowLayout = (label.parent as? HistoryRowLayout)?.also { it.visibility = label.visibility }
        // Nothing to show: an existing badge is hidden and loses its click handler; no wrapper is
        // created.
        if (shortcut == null && !showEdit) {
            if (rowLayout?.badge != null) {
                rowLayout.badge.visibility = GONE
                rowLayout.badge.setOnClickListener(null)
            }
            return
        }
        // The label is swapped for a wrapper at the same index with the same layout params, and
        // the wrapper then holds the label.
        val row = rowLayout ?: run {
            val parent = label.parent as? LinearLayout
            if (parent == null) return
            val index = parent.indexOfChild(label)
            val layoutParams = label.layoutParams
            parent.removeViewAt(index)
            val wrapper = HistoryRowLayout(context, label)
            parent.addView(wrapper, index, layoutParams)
            wrapper
        }
        val density = resources.displayMetrics.density
        // A set shortcut uses the accent colour; the "edit" prompt uses the quieter sub-label
        // colour.
        val color = shortcut?.let { shortcutAccentColor() } ?: subLabelColor()
        row.badge.visibility = VISIBLE
        row.badge.text = shortcut ?: row.badge.context.getString(R.string.clipboard_snippet_edit_description)
        row.badge.setTextColor(color)
        row.badge.background = GradientDrawable().apply {
            cornerRadius = 6f * density
            val strokePx = density.roundToInt()
            // The outline is at least 1px thick even on screens whose density rounds to 0.
            setStroke(if (strokePx < 1) 1 else strokePx, color)
        }
        row.badge.setOnClickListener(if (editEntry != null) View.OnClickListener { editShortcutFromRow(editEntry) } else null)
        row.badge.isClickable = editEntry != null
        row.badge.isFocusable = false
    }


    /**
     * Finds the shortcut preview below the edit field, or creates it right after the field with
     * 14dp side margins and a 4dp bottom margin. Returns null when the field's parent is not a
     * LinearLayout.
     */
    private fun bindShortcutPreview(editText: EditText): TextView? {
        val parent = editText.parent as? LinearLayout ?: return null
        val preview = parent.findViewWithTag<View>("clipboard_shortcut_preview") as? TextView ?: run {
            val density = resources.displayMetrics.density
            TextView(context).apply {
                tag = "clipboard_shortcut_preview"
                textSize = 12f
                typeface = Typeface.MONOSPACE
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                setTextColor(subLabelColor())
                parent.addView(
                    this,
                    parent.indexOfChild(editText) + 1,
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                    ).also {
                        it.marginStart = (14f * density).roundToInt()
                        it.marginEnd = it.marginStart
                        it.bottomMargin = (4f * density).roundToInt()
                    },
                )
            }
        }
        return preview
    }


    /**
     * Turns a row into a selection row: checkbox, label and touch area all toggle the entry, and
     * the label is hidden from accessibility so the checkbox carries the row's description.
     */
    private fun bindSelectionRow(row: View, entry: FileMetaEntry, label: TextView, checkBox: CheckBox, touchArea: View) {
        val selected = isEntrySelected(entry)
        checkBox.visibility = VISIBLE
        checkBox.isChecked = selected
        checkBox.contentDescription = context.getString(2131821156, TextPreview.truncate(entry.name, 80, 1).text)
        // A zero accent means no runtime tint is set.
        runtimeColors?.accent?.takeIf { it != 0 }?.let { checkBox.buttonTintList = ColorStateList.valueOf(it) }
        val toggle = View.OnClickListener { toggleSelection(entry) }
        checkBox.setOnClickListener(toggle)
        label.setOnClickListener(toggle)
        touchArea.setOnClickListener(toggle)
        label.setOnLongClickListener {
            toggleSelection(entry)
            true
        }
        label.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        // Matches the collapsed line limits getView uses: two lines for non-text clips and one for
        // text.
        label.maxLines = if (entry.isNotPlainText) 2 else 1
        label.ellipsize = TextUtils.TruncateAt.END
        row.setBackgroundColor(if (selected) selectedRowColor() else 0)
    }


    /**
     * Forgets every piece of edit state and detaches the field's watchers. editingSession is kept,
     * so work started for the old edit still compares as stale.
     */
    private fun clearEditState() {
        editingOriginalContent = null
        editingRowId = 0L
        pendingEditSelection = null
        editingInProgressText = null
        editingPages = null
        editingHistory = null
        editingCursorPosition = null
        editingIsPrivate = false
        editingErrorRes = null
        editingShortcut = false
        shortcutErrorRes = null
        shortcutCheckJob?.cancel()
        shortcutCheckJob = null
        // Both the watcher stored in the field's tag and the one held in editingTextWatcher are
        // removed, so a recycled field stops writing into the next edit.
        editingEditText?.let { editText ->
            (editText.getTag(2131296411) as? TextWatcher)?.let { watcher ->
                editText.removeTextChangedListener(watcher)
                editText.setTag(2131296411, null)
            }
            editingTextWatcher?.let { editText.removeTextChangedListener(it) }
        }
        editingTextWatcher = null
        editingEditText = null
    }


    /**
     * Shows the page controls for a paged edit, or hides them. A tap moves one page, a long press
     * jumps to the first or last page, and disabled buttons are dimmed.
     */
    private fun bindEditPager(view: View) {
        val pager = view.findViewById<View>(2131296415) ?: return
        val pages = editingPages
        if (pages == null) {
            pager.visibility = GONE
            return
        }
        pager.visibility = VISIBLE
        (view.findViewById<View>(2131296412) as? TextView)?.text =
            context.getString(2131821037, pages.current + 1, pages.pages.size)
        val previous = view.findViewById<View>(2131296414)
        val next = view.findViewById<View>(2131296413)
        val current = pages.current
        val hasPrevious = current > 0
        val hasNext = current < pages.pages.size - 1
        if (previous != null) {
            previous.isEnabled = hasPrevious
            previous.alpha = if (hasPrevious) 1f else 0.3f
            previous.setOnClickListener { editPagePrevious() }
            previous.setOnLongClickListener {
                editPageFirst()
                true
            }
            // The labelled delegates are created once and shared by every binding.
            previous.accessibilityDelegate = pageFirstDelegate ?: LongClickLabelDelegate(2131821038).also { pageFirstDelegate = it }
        }
        if (next != null) {
            next.isEnabled = hasNext
            next.alpha = if (hasNext) 1f else 0.3f
            next.setOnClickListener { editPageNext() }
            next.setOnLongClickListener {
                editPageLast()
                true
            }
            next.accessibilityDelegate = pageLastDelegate ?: LongClickLabelDelegate(2131821039).also { pageLastDelegate = it }
        }
    }


    /**
     * Starts tracking a possible row swipe on ACTION_DOWN. Any earlier swipe is dropped first;
     * nothing is tracked when swipe delete is off in the config or a selection, edit or bulk
     * action is running, or the touch is not on an entry row.
     */
    private fun beginRowSwipe(event: MotionEvent) {
        abandonRowSwipe(false)
        clearSettlingSwipe()
        val swipeDeleteEnabled = Config.globalConfig().clipboard_swipe_delete_enabled
        val selecting = selection != null
        val editing = isEditing
        val bulk = bulkRunning
        if (swipeDeleteEnabled && !selecting && !editing && !bulk) {
            val position = pointToPosition(event.x.toInt(), event.y.toInt())
            if (position == INVALID_POSITION) return
            val entry = paginatedHistory.getOrNull(position) ?: return
            // Adapter positions are turned into child indexes by subtracting the first visible
            // position.
            val row = getChildAt(position - firstVisiblePosition) ?: return
            // The tracker uses the system touch slop and a fling speed of 800dp per second, both
            // scaled for this screen.
            val tracker = swipeTracker ?: SwipeTracker(
                ViewConfiguration.get(context).scaledTouchSlop,
                resources.displayMetrics.density * 800f,
            ).also { swipeTracker = it }
            // Raw screen coordinates are used so list scrolling during the gesture does not shift
            // the origin.
            val rawX = event.rawX
            val rawY = event.rawY
            tracker.tracking = true
            tracker.direction = SwipeDirection2.UNDECIDED
            tracker.offset = 0f
            tracker.outcome = null
            tracker.startX = rawX
            tracker.startY = rawY
            swipeRow = row
            swipeEntry = entry
            // The velocity tracker is reused when one is held and restarted from this event.
            val velocity = swipeVelocity ?: VelocityTracker.obtain()
            velocity.clear()
            velocity.addMovement(event)
            swipeVelocity = velocity
        }
    }


    /**
     * Installs the shared row delegate on views tagged with an entry to delete or move, and
     * removes any delegate from views with neither tag.
     */
    private fun bindRowAccessibilityDelegate(view: View) { view.accessibilityDelegate = if (view.getTag(R.id.clipboard_delete_entry_tag) is FileMetaEntry || view.getTag(R.id.clipboard_move_entry_tag) is FileMetaEntry) deleteActionDelegate ?: RowAccessibilityDelegate().also { deleteActionDelegate = it } else null }


    /**
     * A null entry removes the delete action from the label's accessibility actions.
     */
    private fun bindDeleteAccessibilityAction(view: TextView, entry: FileMetaEntry?) {
        view.setTag(R.id.clipboard_delete_entry_tag, entry)
        bindRowAccessibilityDelegate(view)
    }


    /**
     * The handle gets the same move tag as the label so both offer the move actions.
     */
    private fun bindMoveAccessibilityActions(label: TextView, handle: View?, entry: FileMetaEntry?) {
        label.setTag(R.id.clipboard_move_entry_tag, entry)
        bindRowAccessibilityDelegate(label)
        handle?.setTag(R.id.clipboard_move_entry_tag, entry)
        if (handle != null) bindRowAccessibilityDelegate(handle)
    }


    /**
     * Shows the drag handle by availability: gone when reordering is hidden, dimmed when filters
     * block it, and opaque when it works. Move actions are offered only in the last case.
     */
    private fun bindReorderHandle(handle: View?, label: TextView, entry: FileMetaEntry) {
        val availability = reorderAvailability()
        if (availability == ReorderPolicy.ReorderAvailability.HIDDEN) {
            handle?.visibility = GONE
        } else {
            handle?.visibility = VISIBLE
            handle?.alpha = if (availability == ReorderPolicy.ReorderAvailability.AVAILABLE) 1f else 0.3f
        }
        bindMoveAccessibilityActions(label, handle, if (availability != ReorderPolicy.ReorderAvailability.AVAILABLE) null else entry)
    }


    /**
     * Concept recall is wanted only for a plain search on a list not limited to private rows.
     */
    internal fun conceptRecallWanted(): Boolean = searchFilter.isNotEmpty() && !regexMode && !privateOnlyFilter


    private fun getRuntimeColors(): RuntimeColors? = runtimeColors

    private fun conceptRecallSession(): GenerationCache =
        conceptRecallSession ?: GenerationCache().also { conceptRecallSession = it }


    /**
     * Stops the outstanding index load and the recall build; the built data itself is dropped by
     * invalidateConceptRecall.
     */
    private fun cancelConceptRecallWork() {
        conceptIndexReady?.cancel()
        conceptIndexReady = null
        conceptIndexRequestTab = null
        conceptRecallBuildJob?.cancel()
        conceptRecallBuildJob = null
    }


    /**
     * Asks before a private text is put on the system clipboard; only the positive button writes
     * it.
     */
    private fun confirmPrivateExposure(text: String) {
        Utils.show_dialog_on_ime(
            AlertDialog.Builder(context).setTitle(2131822929).setMessage(2131822928)
                .setPositiveButton(2131822927) { _, _ -> writeToSystemClipboard(text) }
                .setNegativeButton(2131822926, null).create(),
            windowToken,
        )
    }


    /** Height available for content inside the nearest enclosing [ScrollView], or 0 if there is none. */
    private fun contentViewportHeight(): Int {
        // Walks up the parents to the nearest ScrollView and returns its inner height, padding
        // excluded.
        var current: ViewParent? = parent
        while (current != null) {
            if (current is ScrollView) {
                return current.height - current.paddingTop - current.paddingBottom
            }
            current = current.parent
        }
        return 0
    }


    /**
     * Adds a copy of the entry to pinned with the snippet flag and shortcut the store reports for
     * its content. Returns true whenever a service exists, even if nothing was added, so callers
     * see the attempt as handled.
     */
    private fun copyEntryToPinned(entry: FileMetaEntry): Boolean {
        val service = this.service ?: return false
        val content = entry.name
        val (isSnippet, shortcut) = service.store.shortcutInfo(content)
        val added = service.store.addPinned(content, entry.mimeType, entry.path, entry.data, entry.title, isSnippet, shortcut)
        if (added) {
            ClipboardHistoryService.notifyPinnedChanged()
            service.notifyChanged()
        }
        // Reports 1 when the copy was added and 3 when it was not.
        onItemAddedToTab?.invoke(KeyboardTab.PINNED, if (added) 1 else 3)
        loadDataAsync()
        return true
    }


    /**
     * Ends a settling spring-back at once, putting the row back in place.
     */
    private fun clearSettlingSwipe() {
        val r = settlingSwipeRow ?: return
        settlingSwipeRow = null
        r.animate().cancel()
        r.translationX = 0f
        r.alpha = 1f
        invalidate()
    }


    /**
     * Commits the pending deletion if one exists.
     */
    private fun commitPendingDeletion(reason: PendingDeletion.Reason) { pendingDeletion?.commit() }

    private val runtimeShortcutAccentDelegate: Lazy<*> get() = lazyOf(runtimeShortcutAccent)

    /**
     * Created on first read, so callers never see null.
     */
    private val tagFiltersByTab: MutableMap<KeyboardTab, Pair<Set<String>, Boolean>>
        get() {
            var stored = this.tagFiltersByTabField
            if (stored == null) {
                stored = HashMap<KeyboardTab, Pair<Set<String>, Boolean>>()
                this.tagFiltersByTabField = stored
            }
            return stored
        }

    private val selectionHolder: SelectionHolder
        get() {
            var current = this.holder
            if (current == null) {
                current = SelectionHolder()
                this.holder = current
            }
            return current
        }

    /**
     * The current selection without creating a holder; null means selection mode is off.
     */
    private val selection: SelectionState2?
        get() {
            val current = this.holder
            return current?.state
        }

    /**
     * True while a bulk action started by runBulk is running.
     */
    private val bulkRunning: Boolean
        get() {
            val current = this.holder
            return current?.running == true
        }


    /**
     * A key for the current recall state, or null while recall cannot run or the predictor filter
     * is not loaded.
     */
    internal fun currentConceptRecallKey(): GenerationCache.CacheKey? {
        if (!isConceptRecallLive()) {
            return null
        }
        val engine = PredictorLoader.engine?.filter ?: return null
        return GenerationCache.CacheKey(currentTab, conceptRecallSourceGeneration, engine.checksum)
    }


    // Cycles active -> planned -> completed -> active.
    fun cycleTodoStatus(entry: FileMetaEntry) {
        // Example: "active" becomes "planned", "planned" becomes "completed", "completed" becomes
        // "active", and an unknown or missing status becomes "active".
        val current = entry.subtitle
        val next = when (current) {
            "completed" -> "active"
            "active" -> "planned"
            "planned" -> "completed"
            else -> "active"
        }
        this.service?.updateStatus(entry.name, next)
        loadDataAsync()
    }


    /**
     * OR with 0xFF000000 forces the colour fully opaque, so rows behind the lifted row never show
     * through.
     */
    private fun dragRowColor(): Int {
        return themeColor(R.attr.lorritecClipboardRowPressed, this.runtimeColors?.accent ?: 0, Color.DKGRAY) or 0xFF000000.toInt()
    }


    /**
     * Draws the pin or delete glyph in the gap a swiped row uncovers. It runs before the rows are
     * drawn, so the row slides over the glyph. A settling row is drawn too, so the glyph fades out
     * as the row springs back.
     */
    private fun drawSwipeGlyph(canvas: Canvas) {
        val row = this.swipeRow ?: this.settlingSwipeRow
        if (row != null) {
            val offset = row.translationX
            if (offset != 0.0f) {
                if (row.width > 0) {
                    // A right swipe shows the pin glyph and a left swipe the delete glyph.
                    val pinning = offset > 0.0f
                    val glyph = (if (pinning == true) {
                        this.swipePinGlyph ?: run {
                            val base = context.getDrawable(R.drawable.clipboard_action_pin_outline)?.mutate()?.apply {
                                setTint(shortcutAccentColor())
                            }
                            this.swipePinGlyph = base
                            base
                        }
                    } else {
                        this.swipeDeleteGlyph ?: run {
                            val base = context.getDrawable(R.drawable.clipboard_action_delete_outline)?.mutate()?.apply {
                                setTint(labelColor())
                            }
                            this.swipeDeleteGlyph = base
                            base
                        }
                    }) ?: return
                    // Progress reaches 1 at 35% of the row width: on a 1000px row an offset of
                    // -175 gives 0.5.
                    val progress = (Math.abs(offset) / (row.width.toFloat() * 0.35f)).coerceAtMost(1.0f)
                    val density = resources.displayMetrics.density
                    // Despite its name this is the glyph's x centre, 24dp inside the row's left
                    // edge for a pin and inside its right edge for a delete.
                    val alpha = if (pinning == true) {
                        (row.left.toFloat() + 24.0f * density)
                    } else {
                        (row.right.toFloat() - 24.0f * density)
                    }
                    val centerY = (row.top + row.height.toFloat() / 2.0f)
                    // The glyph grows with progress, eased up to 12dp radius.
                    val radius = Easing.ease(progress, 0.2f, 0.8f, 12.0f * density)
                    glyph.setBounds(
                        (alpha - radius).roundToInt(),
                        (centerY - radius).roundToInt(),
                        (alpha + radius).roundToInt(),
                        (centerY + radius).roundToInt()
                    )
                    val save = canvas.save()
                    // Only draw the glyph in the area the swiped row has uncovered.
                    val left = if (pinning == true) {
                        row.left.toFloat()
                    } else {
                        // For a left swipe the uncovered gap runs from the row's moved right edge
                        // to its resting right edge.
                        Math.max(row.left.toFloat(), row.right.toFloat() + offset)
                    }
                    val right = if (pinning == true) {
                        Math.min(row.right.toFloat(), row.left.toFloat() + offset)
                    } else {
                        row.right.toFloat()
                    }
                    canvas.clipRect(left, row.top.toFloat(), right, row.bottom.toFloat())
                    glyph.draw(canvas)
                    // The clip is undone so the rows drawn afterwards are not clipped.
                    canvas.restoreToCount(save)
                }
            }
        }
    }


    /**
     * Opens the shortcut editor for a row chosen from the badge or accessibility. The entry passed
     * in may be stale, so the live row with the same id and content on the current page is looked
     * up and checked again.
     */
    private fun editShortcutFromRow(entry: FileMetaEntry): Boolean {
        if (!canEditShortcut(entry)) {
            return false
        }
        val existing = this.paginatedHistory.firstOrNull { existing2 ->
            existing2.duration == entry.duration && existing2.name == entry.name
        } ?: return false
        if (!canEditShortcut(existing)) {
            return false
        }
        startInlineEdit(existing, true)
        return true
    }


    /**
     * Captures the field's text and selection for undo and copy. An unset selection (-1) falls
     * back to the stored caret or the text's end, and every offset is clamped into the text.
     */
    private fun editSnapshotOf(edit: EditText): EditSnapshot {
        val text = edit.text.toString()
        val stored = this.editingCursorPosition
        val defaultCursor = stored ?: text.length
        val defaultSelStart = defaultCursor
        val selStart = edit.selectionStart
        val clampedStart = if (selStart >= 0) {
            selStart.coerceIn(0, text.length)
        } else {
            defaultSelStart.coerceIn(0, text.length)
        }
        val selEnd = edit.selectionEnd
        val clampedEnd = if (selEnd >= 0) {
            selEnd.coerceIn(0, text.length)
        } else {
            // With no valid end, the snapshot is a caret at the start.
            clampedStart
        }
        return EditSnapshot(text, clampedStart, clampedEnd)
    }


    /**
     * Builds or reuses the one-row empty message. Its minimum height fills the enclosing
     * ScrollView, or at least 56dp when there is none.
     */
    private fun emptyStateView(recycled: View?): TextView {
        val origin = recycled as? TextView
        val view = if (origin != null) origin else TextView(context).also { empty ->
            empty.gravity = Gravity.CENTER
            empty.textSize = 13.0f
            empty.maxLines = 1
            empty.ellipsize = TextUtils.TruncateAt.END
            val padding = (14.0f * empty.resources.displayMetrics.density).roundToInt()
            empty.setPadding(padding, 0, padding, 0)
        }
        view.minimumHeight = Math.max(
            this.contentViewportHeight(),
            (56.0f * resources.displayMetrics.density).roundToInt()
        )
        view.setTextColor(subLabelColor())
        // The message is chosen by tab ordinal; the history message states the configured
        // duration, and a negative duration uses the "forever" text.
        val title = when (currentTab.ordinal) {
            0 -> {
                val minutes = Config.globalConfig().clipboard_history_duration
                if (minutes < 0) {
                    context.getString(R.string.app_clipboard_hint_history_empty_forever)
                } else {
                    context.getString(R.string.app_clipboard_hint_history_empty_minutes, minutes)
                }
            }

            1 -> context.getString(R.string.app_clipboard_hint_pinned_empty)
            2 -> context.getString(R.string.app_clipboard_hint_todo_empty)
            else -> throw NoWhenBranchMatchedException()
        }
        view.text = title
        return view
    }


    /**
     * Copied text from a private edit needs confirmation; other text goes straight to the system
     * clipboard with the "LorriTec" label.
     */
    private fun exposeEditSelection(selected: String) {
        if (this.editingIsPrivate == true) {
            confirmPrivateExposure(selected)
        } else {
            val cm = context.getSystemService("clipboard") as? ClipboardManager
            cm?.setPrimaryClip(ClipData.newPlainText("LorriTec", selected))
        }
    }


    /**
     * Ends a drag, resetting the row's lift and background, and with commit true moves the entry.
     * The target is the slot among visible rows; the current page offset is added to get the index
     * in filteredHistory.
     */
    private fun finishReorderDrag(drag: ReorderDrag, commit: Boolean) {
        val runnable = this.autoScrollRunnable
        if (runnable != null) {
            // Auto-scroll is stopped first so a queued step does not move the list after the drag
            // ended.
            removeCallbacks(runnable)
        }
        this.reorderDrag = null
        drag.row.translationY = 0.0f
        drag.row.translationZ = 0.0f
        drag.row.setBackgroundColor(0)
        invalidate()
        if (commit) {
            val pageOffset = this.pageOffset()
            val from = drag.position - this.getFirstVisiblePosition()
            val target = drag.targetPosition
            // Dropping a row back on its own slot stores nothing.
            if (target != from) {
                this.moveEntryTo(drag.entry, pageOffset + target)
            }
        }
    }


    /**
     * Ends a claimed swipe on ACTION_UP and decides between delete, pin or spring-back from the
     * distance and the horizontal fling speed.
     */
    private fun finishRowSwipe(event: MotionEvent) {
        val tracker = this.swipeTracker
        val row = this.swipeRow
        val entry = this.swipeEntry
        val velocity = this.swipeVelocity
        val xVelocity = if (velocity != null) {
            velocity.addMovement(event)
            velocity.computeCurrentVelocity(1000)
            velocity.xVelocity
        } else {
            0.0f
        }
        val action = if (entry != null && row != null && tracker != null) {
            val width = row.width.toFloat()
            val canPin = this.canPinHistoryRow(entry)
            // Only a horizontal swipe still marked active can pick an action.
            val chosen = if (tracker.direction == SwipeDirection2.HORIZONTAL && tracker.active) {
                when {
                    tracker.distance < 0.0f -> SwipeAction.DELETE
                    tracker.distance > 0.0f && canPin -> SwipeAction.PIN
                    else -> null
                }?.let { selected ->
                    when (selected) {
                        SwipeAction.DELETE -> {
                            // Delete commits on distance or on a fling in the swipe direction.
                            val distance = tracker.distance
                            // Delete needs more than 35% of the width, or a fling at least
                            // touch-slop fast in the swipe's direction. On a 1000px row a 200px
                            // swipe commits only with such a fling.
                            val committed = width > 0.0f && distance != 0.0f && (Math.abs(distance) > 0.35f * width || Math.abs(xVelocity) >= tracker.touchSlop && Math.signum(xVelocity) == Math.signum(distance))
                            if (committed == true) selected else null
                        }
                        SwipeAction.PIN -> {
                            val distance = tracker.distance
                            // Pin needs the distance alone, more than 35% of the width; a fling
                            // does not count.
                            if (width > 0.0f && Math.abs(distance) > 0.35f * width) selected else null
                        }
                    }
                }
            } else {
                null
            }
            tracker.active = false
            tracker.direction = SwipeDirection2.UNDECIDED
            tracker.distance = 0.0f
            tracker.pendingAction = null
            chosen
        } else {
            null
        }
        // When deferDelete took the row, the row is reset without animation because the list is
        // changing under it.
        if (action == SwipeAction.DELETE && entry != null && this.deferDelete(entry)) {
            abandonRowSwipe(false)
        } else {
            // Every other end slides the row back, and a confirmed pin runs after that.
            abandonRowSwipe(true)
            if (action == SwipeAction.PIN && entry != null) {
                pinHistoryRow(entry)
            }
        }
    }


    /**
     * Sizes the edit field to fit the enclosing ScrollView. Example at density 2 with a 1200px
     * viewport, a paged edit and no margins: 1200 - 72 - 28 = 1100px, never less than two lines of
     * text.
     */
    private fun fitEditFieldHeight(edit: EditText) {
        val paged = this.editingPages != null
        val viewport = this.contentViewportHeight()
        // Without a ScrollView an unpaged edit is limited by line count instead of height.
        if (viewport <= 0) {
            if (!paged) {
                edit.maxLines = 50
            }
            return
        }
        val density = resources.displayMetrics.density
        val pageReserve = if (paged) (36 * density).toInt() else 0
        val params = edit.layoutParams as? ViewGroup.MarginLayoutParams
        val vertical = params?.topMargin ?: (14 * density).toInt()
        val available = viewport - pageReserve - vertical
        val minimum = edit.lineHeight * 2
        edit.maxHeight = if (available < minimum) minimum else available
    }


    @get:JvmName("getActiveEditingEditText")
    internal val activeEditingEditText: EditText?
        get() {
            // Finds the field of the row being edited. The cached field is trusted only while it
            // is visible, attached and still a child of this list, since recycling can hand it to
            // another row; otherwise the visible children are searched and the find is cached.
            if (isEditing != true) {
                return null
            }
            val cached = this.editingEditText
            if (cached != null && cached.visibility == VISIBLE && cached.windowToken != null && isInThisList(cached)) {
                return cached
            }
            val count = this.getChildCount()
            var index = 0
            while (index < count) {
                val child = this.getChildAt(index)
                if (child != null) {
                    val found = child.findViewById<EditText>(R.id.item_edit)
                    if (found != null && found.visibility == VISIBLE && found.windowToken != null) {
                        this.editingEditText = found
                        return found
                    }
                }
                index++
            }
            // With no field found, the cached field is returned even if it did not pass the
            // checks.
            return this.editingEditText
        }


    /**
     * Runs the handle drag gesture before anything else sees the touch. Returns true when the
     * event belongs to a drag or to a refused drag, so the list does not also scroll.
     */
    private fun handleReorderTouch(event: MotionEvent): Boolean {
        val active = this.reorderDrag
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                this.reorderTouchSwallowed = false
                if (active != null) {
                    // A new press first ends any drag left over without moving the entry.
                    this.finishReorderDrag(active, false)
                }
                val handle = this.reorderHandleHit(event) ?: return false
                val position = handle.component1()
                val resolvedRow = handle.component2()
                // The first declared availability value starts a drag, the second refuses it and
                // reports why through the callback, and the third lets the touch through.
                when (this.reorderAvailability().ordinal) {
                    0 -> {
                        startReorderDrag(position, resolvedRow, event)
                        return true
                    }

                    1 -> {
                        this.reorderTouchSwallowed = true
                        val callback = this.onReorderUnavailable
                        callback?.invoke()
                        return true
                    }

                    2 -> return false
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                return if (active != null) {
                    // Raw y is used so the offset still holds while the ScrollView moves the list.
                    active.currentY = event.rawY
                    this.updateReorderDrag(active)
                    true
                } else {
                    this.reorderTouchSwallowed
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                return if (active != null) {
                    // Only a lift commits the move; a cancel drops it.
                    val commit = event.actionMasked == MotionEvent.ACTION_UP
                    this.finishReorderDrag(active, commit)
                    true
                } else {
                    val swallowed = this.reorderTouchSwallowed
                    this.reorderTouchSwallowed = false
                    swallowed
                }
            }
            else -> {
                // Other actions, such as a second pointer, are consumed while a drag or refused
                // drag is running.
                return if (active != null || this.reorderTouchSwallowed == true) true else false
            }
        }
    }


    private fun hasNonStatusFilter(): Boolean {
        var matched = false
        if (this.searchFilter == null || this.searchFilter!!.length <= 0) {
            if (this.dateFilterEnabled != true) {
                if (this.privateOnlyFilter != true) {
                    if (this.tagFilterSelected == null || !this.tagFilterSelected!!.isNotEmpty()) {
                        if (this.sizeMinimum <= 0L) {
                            val maximum = this.sizeMaximum
                            if (maximum == null) {
                                return false
                            }
                        }
                        matched = true
                    } else {
                        matched = true
                    }
                } else {
                    matched = true
                }
            } else {
                matched = true
            }
        } else {
            matched = true
        }
        return matched
    }


    /**
     * Returns the held offset when a line end was held at this head for exactly this selection;
     * otherwise null.
     */
    private fun heldLineEnd(head: Int, selStart: Int, selEnd: Int): Int? {
        if (this.wrapEndHead == head) {
            val stored = this.wrapEndSelection
            if (stored == Pair(selStart, selEnd)) {
                return head
            }
        }
        return null
    }


    private fun hideShortcutPreview(edit: EditText) {
        val group = edit.parent as? LinearLayout ?: return
        val candidate = group.findViewWithTag<View>("clipboard_shortcut_preview")
        val view = candidate as? TextView
        if (view != null) {
            view.text = null
            view.visibility = GONE
        }
    }


    /**
     * Only a history with expiry times can have rows that expire while shown; the check says
     * whether the earliest one has been reached.
     */
    private fun historyMayHaveExpired(now: Long): Boolean {
        val hadMap = this.historyExpiryByRowId != null
        return if (hadMap != false) this.historyNextExpiryMs <= now else false
    }


    /**
     * Holds a sticky target for the given selection; anything else clears the hold.
     */
    private fun holdLineEnd(target: LineEndTarget?, expectedStart: Int, expectedEnd: Int) {
        if (target?.sticky == true) {
            wrapEndSelection = expectedStart to expectedEnd
            wrapEndHead = target.offset
        } else {
            wrapEndSelection = null
            wrapEndHead = -1
        }
    }


    /**
     * After a tap in the field, holds the caret at the end of the line above when the tap landed
     * on that line but the caret ended at the start of the next wrapped line. Only a single caret
     * on a multi-line layout is considered.
     */
    private fun holdTouchedLineEnd(event: MotionEvent) {
        val text = activeEditingEditText ?: return
        val layout = text.layout ?: return
        val displayText = text.text ?: return
        val cursor = text.selectionStart
        if (cursor <= 0 ||
            cursor != text.selectionEnd ||
            cursor > displayText.length ||
            layout.lineCount < 2
        ) {
            return
        }
        val location = IntArray(2)
        text.getLocationOnScreen(location)
        // The touch is turned into field coordinates, and taps outside the field are ignored.
        val touchX = event.rawX - location[0]
        val touchY = event.rawY - location[1]
        if (touchX < 0F || touchX > text.width || touchY < 0F || touchY > text.height) {
            return
        }
        val cursorLine = layout.getLineForOffset(cursor)
        val targetLine = layout.getLineForVertical(
            (touchY - text.totalPaddingTop + text.scrollY).toInt()
        )
        val lineStart = layout.getLineStart(cursorLine)
        val character = displayText[cursor - 1]

        // Arm only when the caret sits at the start of a wrapped line, the touch landed on the
        // line above it and no whitespace separates the two lines.
        if (cursorLine > 0 &&
            cursor == lineStart &&
            targetLine == cursorLine - 1 &&
            !(Character.isWhitespace(character) || Character.isSpaceChar(character))
        ) {
            holdLineEnd(LineEndTarget(cursor, true), cursor, cursor)
        }
    }


    /**
     * Moves up or down from a held line end, using the line above as the caret's visual line.
     * Returns false when no hold matches the current caret.
     */
    private fun moveFromHeldLineEnd(text: EditText, movingUp: Boolean): Boolean {
        val cursor = text.selectionStart.takeIf { it >= 0 && it == text.selectionEnd } ?: return false
        if (heldLineEnd(cursor, cursor, cursor) == null) return false
        val next = text.visualLineNeighbour(cursor, movingUp, cursor, cursor) ?: return false
        text.setSelection(next)
        // The caret now sits at a plain offset, so the hold is dropped.
        holdLineEnd(null, next, next)
        editingCursorPosition = next
        return true
    }


    /**
     * Moves the caret by one laid-out line using the platform's Selection helpers; false when the
     * field has no layout yet.
     */
    private fun moveByVisualLine(text: EditText, movingUp: Boolean): Boolean {
        val layout = text.layout?.takeIf { it.lineCount > 0 } ?: return false
        val editable = text.text ?: return false
        if (movingUp) Selection.moveUp(editable, layout) else Selection.moveDown(editable, layout)
        editingCursorPosition = text.selectionEnd.coerceIn(0, editable.length)
        return true
    }


    /**
     * Switches page with the given move and loads that page's text, with the caret at the end or
     * start. Each page switch starts a new undo history and edit session.
     */
    private fun moveEditPage(
        cursorAtEnd: Boolean,
        move: (TextWrap.LineCursor, String) -> Boolean
    ) {
        val pages = editingPages ?: return
        val inProgress = editingInProgressText ?: return
        if (!move(pages, inProgress)) return
        val page = pages.pageText()
        editingInProgressText = page
        editingCursorPosition = if (cursorAtEnd) page.length else 0
        editingHistory = EditHistory()
        editingSession += 1L
        editingErrorRes = null
        clipboardAdapter.notifyDataSetChanged()
    }


    /**
     * Works out the Home or End target for a selection. Without a layout it falls back to newline
     * boundaries; with one, End on a wrapped line without trailing whitespace becomes a held line
     * end.
     */
    private fun lineJumpTarget(
        text: EditText,
        content: String,
        expectedStart: Int,
        expectedEnd: Int,
        displayOffset: Int,
        forward: Boolean
    ): LineEndTarget {
        val layout = text.layout
        val line = text.visualLineIndex(expectedStart, expectedEnd, displayOffset)
        return if (layout == null || line == null) {
            val canonical = if (forward) content.indexOf('\n', expectedStart).let {
                if (it == -1) content.length else it
            } else {
                // Home without layout goes to the character after the previous newline, or to 0 on
                // the first line.
                content.lastIndexOf('\n', expectedStart - 1) + 1
            }
            LineEndTarget(canonical, false)
        } else {
            val start = layout.getLineStart(line).coerceIn(0, content.length)
            val end = layout.getLineEnd(line).coerceIn(start, content.length)
            if (!forward) {
                LineEndTarget(start, false)
            } else {
                val isFinalLine = line == layout.lineCount - 1
                val lastCharacter = if (end > start) content[end - 1] else null
                // Example: "helloworld" wrapped as "hello" and "world": End on the first line
                // gives offset 5, held, so the caret shows after "hello" instead of before
                // "world".
                if (!isFinalLine && lastCharacter != null && end > start) {
                    // A wrapped line without trailing whitespace keeps the caret at its visual end.
                    if (!Character.isWhitespace(lastCharacter) && !Character.isSpaceChar(lastCharacter)) {
                        LineEndTarget(end, true)
                    } else {
                        // Example: "hello world" wrapped after the space: End on the first line
                        // gives offset 5, before the trailing space, not held.
                        LineEndTarget(end - 1, false)
                    }
                } else {
                    LineEndTarget(end, false)
                }
            }
        }
    }


    /**
     * Drops the recall data for the current history. The index's generation is bumped under its
     * own lock so anything holding the old index sees a change; clearResults also empties the
     * session's stored results.
     */
    private fun invalidateConceptRecall(clearResults: Boolean) {
        conceptRecallBuildJob?.cancel()
        conceptRecallBuildJob = null
        conceptRecallIndex?.let {
            synchronized(it) {
                it.generation++
                it.entries = null
            }
        }
        conceptRecallIndex = null
        conceptRecallSession?.apply {
            query = null
            pending = null
            if (clearResults) results.clear()
        }
    }


    /**
     * Recall runs only while the view is attached, has a scope and is really shown on a visible
     * window.
     */
    private fun isConceptRecallLive(): Boolean =
        viewScope != null && isAttachedToWindow && windowVisibility == VISIBLE && isShown


    /**
     * Matches by id when both ids are positive, because content can change during an edit; rows
     * without ids fall back to the original content.
     */
    private fun isEditingEntry(entry: ClipboardEntry): Boolean =
        editingOriginalContent?.let { content ->
            // Rows are matched by id when both ids are positive, otherwise by content.
            if (editingRowId > 0L && entry.duration > 0L) {
                entry.duration == editingRowId
            } else {
                entry.name == content
            }
        } == true


    /**
     * True only for a history row whose expiry time has been reached, and only while the loaded
     * data is history.
     */
    private fun isExpiredHistoryRow(entry: ClipboardEntry, nowMs: Long): Boolean =
        currentTab == KeyboardTab.HISTORY &&
            loadedTab == KeyboardTab.HISTORY &&
            historyExpiryByRowId?.get(entry.duration)?.let { it <= nowMs } == true


    /**
     * Walks up the parents looking for this list; a recycled view elsewhere returns false.
     */
    private fun isInThisList(view: View): Boolean {
        var node: ViewParent? = view.parent
        while (node != null) {
            if (node === this) return true
            node = node.parent
        }
        return false
    }


    /**
     * A row counts as pending deletion only on the tab the deletion was made in, matched by
     * content.
     */
    private fun isPendingDeletion(entry: ClipboardEntry): Boolean {
        val target = pendingDeletion?.target ?: return false
        return target.tab == currentTab && target.content == entry.name
    }


    inner class ActionAccessibilityDelegate(
        @StringRes val labelResId: Int
    ) : View.AccessibilityDelegate() {
        /**
         * Same long-click labelling as LongClickLabelDelegate.
         */
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfo
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.addAction(
                AccessibilityNodeInfo.AccessibilityAction(
                    AccessibilityNodeInfo.ACTION_LONG_CLICK,
                    this@ClipboardHistoryView.context.getString(labelResId)
                )
            )
        }
    }


    /**
     * Every filter except the search text. Size bounds are inclusive: with min 10 and max 20,
     * sizes 10 and 20 pass and 21 fails.
     */
    private fun matchesNonSearchFilters(entry: ClipboardEntry): Boolean {
        if (entry.sizeBytes < sizeMinimum) return false
        sizeMaximum?.let { maximum -> if (entry.sizeBytes > maximum) return false }
        if (dateFilterEnabled) {
            val entryTimestamp = entry.timestamp
            if (dateFilterBefore) {
                // "Before" is strict: a row dated exactly at the timestamp is kept only by the
                // "after" side.
                if (entryTimestamp >= dateFilterTimestamp) return false
            } else if (entryTimestamp < dateFilterTimestamp) return false
        }
        if (privateOnlyFilter && !entry.flagged) return false

        if (tagFilterSelected.isNotEmpty()) {
            // Tags with the `#t:` prefix take no part in tag filtering.
            val nonRecencyTags = entry.tags.filterNot {
                it.startsWith("#t:")
            }
            // A row carrying only `#t:` tags, or none, never passes a tag filter.
            if (nonRecencyTags.isEmpty()) return false
            val matched = if (tagFilterMatchAll) {
                // Match-all needs every selected tag on the row; otherwise one shared tag is
                // enough.
                tagFilterSelected.all { it in nonRecencyTags }
            } else {
                nonRecencyTags.any { it in tagFilterSelected }
            }
            if (!matched) return false
        }

        if (currentTab == KeyboardTab.TODOS) {
            // A row without a status counts as active.
            val statusMatched = when (entry.subtitle ?: "active") {
                "planned" -> statusFilterPlanned
                "completed" -> statusFilterCompleted
                else -> statusFilterActive
            }
            if (!statusMatched) return false
        }
        return true
    }


    /**
     * Falls back to -1, which as an ARGB colour is opaque white.
     */
    private fun labelColor(): Int = themeColor(2130968825, runtimeColors?.textColor ?: 0, -1)


    /**
     * Updates a tracked swipe on ACTION_MOVE. Until the motion leaves the touch slop the direction
     * stays undecided; a clearly sideways move claims the gesture. Returns true while the swipe
     * owns the gesture.
     */
    private fun moveRowSwipe(event: MotionEvent): Boolean {
        val tracker = swipeTracker?.takeIf { it.active } ?: return false
        val row = swipeRow ?: return false
        swipeVelocity?.addMovement(event)
        val dx = event.rawX - tracker.startX
        when (tracker.direction) {
            SwipeDirection.UNDECIDED -> {
                val dy = event.rawY - tracker.startY
                val slop = tracker.slop
                val direction = when {
                    // Example with an 8px slop: a 6px sideways and 5px vertical move stays
                    // undecided (61 <= 64).
                    dy * dy + dx * dx <= slop * slop -> SwipeDirection.UNDECIDED
                    // Sideways must beat twice the vertical move: 20px across and 8px down is
                    // horizontal, while 20px across and 12px down counts as vertical.
                    abs(dx) > abs(dy) * 2.0F -> SwipeDirection.HORIZONTAL
                    else -> SwipeDirection.VERTICAL
                }
                tracker.direction = direction
                if (direction == SwipeDirection.HORIZONTAL) {
                    tracker.offset = dx
                    swipeClaimed = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                    // A cancel is sent to the children so a row's pressed state or pending click
                    // ends when the swipe takes over.
                    val cancel = MotionEvent.obtain(event).apply { action = MotionEvent.ACTION_CANCEL }
                    super.dispatchTouchEvent(cancel)
                    cancel.recycle()
                }
            }
            SwipeDirection.HORIZONTAL -> tracker.offset = dx
            SwipeDirection.VERTICAL -> Unit
        }
        if (!swipeClaimed) {
            // Once the move is known to be vertical the swipe is dropped so the list can scroll.
            if (tracker.direction == SwipeDirection.VERTICAL) abandonRowSwipe(false)
            return false
        }
        val entry = swipeEntry
        val canPin = entry != null && canPinHistoryRow(entry)
        val width = row.width.toFloat()
        val candidate = when {
            tracker.offset < 0F -> SwipeAction.DELETE
            tracker.offset > 0F && canPin -> SwipeAction.PIN
            else -> null
        }

        // A right swipe on a row that cannot be pinned does not move it.
        val translation = if (candidate == null) 0F else tracker.offset
        row.translationX = translation
        var alpha = 1.0F
        if (width > 0F) {
            val fraction = min(1.0F, abs(translation) / width)
            if (fraction != 0.0F) {
                // The row fades as it travels, by the curve over the moved fraction of its width.
                alpha = FadeCurve.alpha(1.0F, fraction, 0.8F, 0.2F)
            }
        }
        row.alpha = alpha

        val next = if (tracker.active && tracker.direction == SwipeDirection.HORIZONTAL) {
            if (width > 0F && abs(tracker.offset) > width * 0.35F) {
                when {
                    tracker.offset < 0F -> SwipeAction.DELETE
                    tracker.offset > 0F && canPin -> SwipeAction.PIN
                    else -> null
                }
            } else null
        } else null
        // The haptic fires once each time the row crosses into a new action's threshold, not on
        // every move.
        val changed = next != null && next != tracker.lastAction
        tracker.lastAction = next
        if (changed) {
            // Feedback when the row crosses the threshold of a new action.
            vibrateClipboard(this, HapticType.BACKSPACE_WORD_NOTCH)
        }
        invalidate()
        return true
    }


    /**
     * Reloads the current tab in the background. It does nothing during a bulk action and, since
     * the scope is null then, nothing while detached. A newer call cancels the older load, and
     * acceptLoadedHistory drops results for a tab that is no longer current.
     */
    fun loadDataAsync() {
        if (bulkRunning) return
        // The list reports not ready until the new data arrives.
        dataReady = false
        onResultsChanged?.invoke()
        loadJob?.cancel()
        val tab = currentTab
        val scope = viewScope
        loadJob = scope?.launch {
            // loadEntries fills this on the IO dispatcher; it is read only after withContext has
            // returned.
            val expiry = kotlin.jvm.internal.Ref.ObjectRef<Map<Long, Long>?>()
            val entries = withContext(Dispatchers.IO) {
                loadEntries(tab, expiry)
            }.let {
                // The text-only setting removes non-text clips after loading, before they reach
                // history.
                if (Config.globalConfig().clipboard_text_only) {
                    it.filter { entry -> entry.isPlainText() }
                } else it
            }
            acceptLoadedHistory(entries, tab, expiry.element)
        }
    }


    /**
     * Handles the edit field's cut, copy and paste menu items through this view's own logic; false
     * when no edit is open or the item is another one.
     */
    fun onEditFieldMenuItem(itemId: Int): Boolean = when {
        !isEditing -> false
        itemId == android.R.id.cut -> {
            cutFromEditText()
            true
        }
        itemId == android.R.id.copy -> {
            copyFromEditText()
            activeEditingEditText?.let { editText ->
                val selEnd = editText.selectionEnd
                val cursor = if (selEnd >= 0) selEnd else 0
                // After a copy the selection collapses to its end.
                editText.setSelection(cursor)
            }
            true
        }
        itemId == android.R.id.paste || itemId == android.R.id.pasteAsPlainText -> {
            pasteToEditText()
            true
        }
        else -> false
    }


    /**
     * Tracks the caret reported by the field; negative offsets are ignored.
     */
    fun onEditFieldSelectionChanged(end: Int) {
        if (isEditing && end >= 0) editingCursorPosition = end
    }


    /**
     * Moves one end of the selection to a computed target while keeping the other end fixed, the
     * way shift-arrow selection works. The target function gets the field, its text, the moving
     * end and the current selection.
     */
    private fun moveSelectionHead(computeTarget: (EditText, String, Int, Int, Int) -> LineEndTarget?) {
        val editText = activeEditingEditText ?: return
        val text = editText.text?.toString() ?: return
        val rawStart = editText.selectionStart
        val rawEnd = editText.selectionEnd
        if (rawStart < 0 || rawEnd < 0) {
            return
        }
        val selStart = minOf(rawStart, rawEnd).coerceIn(0, text.length)
        val selEnd = maxOf(rawStart, rawEnd).coerceIn(0, text.length)
        var anchor = shiftSelectionAnchor
        // A stored anchor is dropped when the selection changed since it was set or it no longer
        // sits on an end.
        if (anchor != null &&
            (shiftSelectionRange != Pair(selStart, selEnd) ||
                (anchor != selStart && anchor != selEnd))
        ) {
            anchor = null
        }
        anchor = anchor ?: selStart
        // Example: after shift-right from 3 the selection is 3..7 with anchor 3, so the moving end
        // is 7.
        val head = if (anchor == selStart) selEnd else selStart
        val computed = computeTarget(editText, text, head, selStart, selEnd) ?: return
        val newHead = computed.offset.coerceIn(0, text.length)
        val start = minOf(anchor, newHead)
        val end = maxOf(anchor, newHead)
        editText.setSelection(start, end)
        shiftSelectionAnchor = anchor
        shiftSelectionRange = Pair(start, end)
        // The target is only kept when its position needed no clamping.
        val lineEnd = if (computed.offset == newHead) computed else null
        holdLineEnd(lineEnd, start, end)
        editingCursorPosition = end
    }


    /**
     * Index in filteredHistory of the page's first row: page 2 gives 200, and a single page gives
     * 0.
     */
    private fun pageOffset(): Int = if (filteredHistory.size > 100) currentPage * 100 else 0


    /**
     * Builds the "copied from" line for an expanded row, or null when the entry has no source. A
     * known package shows its app label; an unknown one shows the raw source.
     */
    private fun provenanceText(entry: FileMetaEntry): String? {
        val source = entry.source?.trim()
        val label = when {
            source.isNullOrEmpty() -> null
            source == "direct-launch" -> context.getString(2131821132)
            else -> resolveAppLabel(source)?.trim()?.takeIf { it.isNotEmpty() } ?: source
        } ?: return null
        return context.getString(2131821133, label)
    }


    /**
     * Looks the label up once per package; containsKey lets a cached null skip a repeated failing
     * lookup.
     */
    internal fun resolveAppLabel(pkg: String): String? {
        if (appLabelCache.containsKey(pkg)) {
            return appLabelCache[pkg]
        }
        var label: String? = null
        try {
            val pm = context.packageManager
            label = pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString()
        } catch (_: PackageManager.NameNotFoundException) {
        }
        appLabelCache[pkg] = label
        return label
    }


    /**
     * Refuses actions on a history row whose expiry has passed: a notice is shown, the list
     * reloads to drop the row, and true is returned.
     */
    private fun refuseIfExpiredHistoryRow(entry: FileMetaEntry): Boolean {
        if (!isExpiredHistoryRow(entry, System.currentTimeMillis())) return false
        showClipboardNotice(2131821095)
        loadDataAsync()
        return true
    }


    /**
     * Pins a row from a swipe or accessibility action. The entry is matched again on the current
     * page by id, timestamp and content, then checked again, since the page may have changed since
     * the gesture began.
     */
    private fun pinHistoryRow(entry: FileMetaEntry): Boolean {
        if (!canPinHistoryRow(entry)) return false
        if (refuseIfExpiredHistoryRow(entry)) return false
        val match = paginatedHistory.firstOrNull { candidate ->
            candidate.duration == entry.duration &&
                candidate.timestamp == entry.timestamp &&
                candidate.name == entry.name
        }
        return match != null && canPinHistoryRow(match) && copyEntryToPinned(match)
    }


    /**
     * Starts a background bulk action when none runs and no edit is open. A pending deletion is
     * committed first so the action sees final data. The holder's running flag blocks other bulk
     * actions and loads until the coroutine ends.
     */
    private fun <T> runBulk(action: () -> Result<T>, onDone: (Result<T>) -> Unit) {
        if (bulkRunning || isEditing) return
        commitPendingDeletion(PendingDeletion.Reason.BULK_ACTION)
        val holder = selectionHolder
        if (!holder.running) {
            holder.running = true
            holder.scope.launch(block = RunConfirmedCoroutine(holder, onDone, action, null))
            onResultsChanged?.invoke()
        }
    }


    /**
     * Reads the finite expiry time of each history row by id. Any failure is logged by exception
     * type and gives null, which leaves expiry checks off.
     */
    internal fun readHistoryExpiries(helper: ClipboardDbHelper): Map<Long, Long>? = try {
        helper.readableDatabase
            .rawQuery(
                "SELECT id, expiry_timestamp FROM clipboard_entries WHERE expiry_timestamp < 9223372036854775807",
                null,
            ).use { cursor ->
                val expiries = HashMap<Long, Long>(cursor.count)
                while (cursor.moveToNext()) {
                    expiries[cursor.getLong(0)] = cursor.getLong(1)
                }
                expiries
            }
    } catch (e: Exception) {
        Log.w("ClipboardHistoryView", "History expiry read failed: " + e.javaClass.simpleName)
        null
    }


    /**
     * Starts a clash check for the typed shortcut, replacing any earlier check. The row id is
     * captured now so a check finished after the user moved to another row is ignored.
     */
    internal fun queueShortcutClashCheck(shortcut: String?) {
        shortcutCheckJob?.cancel()
        val rowId = editingRowId
        shortcutCheckJob = shortcut?.let { value ->
            viewScope?.launch {
                shortcutClashCheck(value, rowId)
            }
        }
    }


    /**
     * Checks the shortcut against stored triggers and the dictionary. It does nothing unless the
     * view's context is a ClipboardHistoryService. A clash shows its error; otherwise the error is
     * cleared only if the same row is still being edited.
     */
    private fun shortcutClashCheck(shortcut: String, exceptId: Long) {
        val service = context as? ClipboardHistoryService ?: return
        if (shortcut.isNotEmpty()) {
            shortcutClashError(shortcut, exceptId)?.let { error ->
                rejectShortcut(error)
                return
            }
        }
        if (editingRowId != exceptId) return
        shortcutErrorRes = null
        // The edit field's parent and its parent give the row view holding the error text and save
        // button.
        val dialog = activeEditingEditText?.parent as? View
        val container = dialog?.parent as? View
        if (container != null) renderShortcutFeedback(container, parseShortcut(editingInProgressText ?: ""))
    }


    /**
     * Shows a shortcut error on the row, with a haptic and an accessibility announcement of the
     * same text.
     */
    internal fun rejectShortcut(reason: Int) {
        shortcutErrorRes = reason
        val dialog = activeEditingEditText?.parent as? View
        val container = dialog?.parent as? View
        if (container != null) renderShortcutFeedback(container, parseShortcut(editingInProgressText ?: ""))
        vibrateClipboard(this, HapticType.BACKSPACE_DRAG_CANCEL)
        announceForAccessibility(context.getString(reason))
    }


    /**
     * Shows the current shortcut error, or the invalid-shortcut message when parsing fails, and
     * enables save. Save stays off for an invalid shortcut and for two of the error resources;
     * other errors only show their message.
     */
    private fun renderShortcutFeedback(view: View, validation: ShortcutValidation) {
        val message: Int? = if (!validation.valid) 2131821164 else shortcutErrorRes
        val errorView = view.findViewById<TextView>(2131296410)
        errorView.text = message?.let { context.getString(it) }
        errorView.visibility = if (message == null) 8 else 0
        val saveButton = view.findViewById<View>(2131296425)
        val enabled = validation.valid &&
            shortcutErrorRes != 2131821163 &&
            shortcutErrorRes != 2131821166
        setSaveEnabled(saveButton, enabled)
    }


    /**
     * Asks the predictor loader for the concept index once per tab and history generation. The
     * callback reruns the filter without resetting the page, but only if the same tab and
     * generation are still current and the view is still live.
     */
    private fun requestConceptIndex() {
        if (PredictorLoader.isBusy() || !isConceptRecallLive()) return
        val tab = currentTab
        val generation = conceptRecallSourceGeneration
        // A request for the same tab and generation is already outstanding.
        if (conceptIndexReady != null && conceptIndexRequestTab == tab && conceptIndexRequestGeneration == generation) {
            return
        }
        conceptIndexReady?.cancel()
        conceptIndexRequestTab = tab
        conceptIndexRequestGeneration = generation
        conceptIndexReady = PredictorLoader.ensureLoaded(context) {
            conceptIndexReady = null
            if (PredictorLoader.model?.index == null || !isConceptRecallLive() || tab != currentTab || generation != conceptRecallSourceGeneration) {
                return@ensureLoaded
            }
            if (conceptRecallWanted()) applyFilter(false)
        }
    }


    /**
     * Clears the swipe fields and recycles the velocity tracker; called after every swipe end.
     */
    private fun resetRowSwipeState() {
        swipeRow = null
        swipeEntry = null
        swipeClaimed = false
        swipeVelocity?.recycle()
        swipeVelocity = null
    }


    /**
     * Undoes bindSelectionRow for a normal row: 8 is View.GONE and 0 is
     * IMPORTANT_FOR_ACCESSIBILITY_AUTO.
     */
    private fun resetSelectionRow(row: View, label: TextView, checkBox: CheckBox) {
        checkBox.visibility = 8
        checkBox.setOnClickListener(null)
        label.importantForAccessibility = 0
        row.setBackgroundColor(0)
    }


    /**
     * Returns how far the ScrollView should scroll this frame for the drag's finger position:
     * negative near the top, positive near the bottom, 0 elsewhere or when it cannot scroll
     * further.
     */
    private fun reorderAutoScrollStep(
        drag: ReorderDrag,
        container: ScrollView,
    ): Int {
        val location = IntArray(2)
        container.getLocationOnScreen(location)
        val density = resources.displayMetrics.density
        val localY = drag.currentY - location[1]
        val height = container.height.toFloat()
        val zone = 40 * density
        val maxStep = 12 * density
        if (zone <= 0f || height <= 0f) return 0
        // A short ScrollView gets thirds instead of fixed zones: at density 2 a 100px view gives
        // zones of about 33px rather than 80px.
        val insetZone = if (height < 2 * zone) height / 3 else zone
        val intensity = when {
            localY < insetZone -> -(insetZone - localY)
            localY > height - insetZone -> localY - (height - insetZone)
            else -> return 0
        }
        // Speed rises with depth into the zone: a finger 10px from the top of that 100px view is
        // 0.7 deep, so the step is round(24 * -0.7) = -17px.
        var px = (maxStep * (intensity / insetZone).coerceIn(-1f, 1f)).roundToInt()
        // A step that rounds to 0 is kept as 1px so the list still creeps.
        if (px == 0) px = if (intensity < 0) -1 else 1
        return px.takeIf { container.canScrollVertically(it) } ?: 0
    }


    /**
     * Returns the adapter position and row when the touch hits a visible drag handle, widened by
     * the slop; null otherwise.
     */
    private fun reorderHandleHit(event: MotionEvent): Pair<Int, View>? {
        val position = pointToPosition(event.x.toInt(), event.y.toInt())
        paginatedHistory.getOrNull(position) ?: return null
        val row = getChildAt(position - firstVisiblePosition) ?: return null
        val handle = row.findViewById<View>(2131296407) ?: return null
        if (handle.visibility != 0) return null
        val slop = 10 * resources.displayMetrics.density
        val handleLeft = row.left + handle.left - slop
        val handleRight = row.left + handle.right + slop
        return if (event.x in handleLeft..handleRight) position to row else null
    }


    /**
     * The nearest ScrollView above this view, the one reordering scrolls.
     */
    private fun reorderScrollParent(): ScrollView? {
        var candidate: ViewParent? = parent
        while (candidate != null) {
            (candidate as? ScrollView)?.let { return it }
            candidate = candidate.parent
        }
        return null
    }


    /**
     * Adds the tops of every view up to the ScrollView, giving the child's y inside the scroll
     * content; null when the child is not inside it.
     */
    private fun offsetInScrollContent(
        child: View,
        scrollView: ScrollView,
    ): Int? {
        var offset = 0
        var view: View? = child
        while (true) {
            view ?: break
            offset += view.top
            val parent = view.parent
            if (parent === scrollView) return offset
            view = parent as? View
        }
        return null
    }


    /**
     * Replaces the selection, or inserts at the caret when there is none, and records the change
     * for undo. Offsets are clamped, so a stale caret past the end inserts at the end.
     */
    private fun replaceEditSelection(
        replacement: String,
        source: EditHistory.EditSource,
    ) {
        val editText = activeEditingEditText ?: return
        val before = editSnapshotOf(editText)
        val text = editText.text.toString()
        val rawStart = editText.selectionStart
        val rawEnd = editText.selectionEnd
        val hadSelection = rawStart >= 0 && rawEnd >= 0
        val replaceStart = if (hadSelection) {
            minOf(rawStart, rawEnd)
        } else {
            // Without a selection the stored caret is used, or the end of the text.
            editingCursorPosition ?: text.length
        }
        val replaceEnd = if (hadSelection) maxOf(rawStart, rawEnd) else replaceStart
        val safeStart = replaceStart.coerceIn(0, text.length)
        val safeEnd = replaceEnd.coerceIn(0, text.length)
        val updated = text.substring(
            0,
            safeStart,
        ) + replacement +
            text.substring(
                safeEnd,
            )
        // The caret lands after the inserted text: replacing 2..5 of "abcdefg" with "XY" gives
        // "abXYfg" and caret 4.
        val cursor = (safeStart + replacement.length).coerceAtMost(updated.length)
        editText.setText(updated)
        editText.setSelection(cursor)
        editingCursorPosition = cursor
        editingInProgressText = updated
        editingHistory?.record(before, EditHistory.EditSnapshot(updated, cursor, cursor), source)
    }


    /**
     * Puts the field back to a snapshot chosen by the step function, with its offsets clamped into
     * the restored text.
     */
    private fun restoreEditStep(step: (EditHistory.EditSnapshot) -> EditHistory.EditSnapshot?) {
        val editText = activeEditingEditText ?: return
        val target = step(editSnapshotOf(editText)) ?: return
        val text = target.text
        val start = target.selectionStart.coerceIn(0, text.length)
        val end = target.selectionEnd.coerceIn(0, text.length)
        editText.setText(text)
        editText.setSelection(start, end)
        editingCursorPosition = end
        editingInProgressText = text
    }


    /**
     * Remembers pasted rows per tab in the recall session; rows without a positive id are not
     * recorded.
     */
    private fun recordConceptPaste(entry: FileMetaEntry) {
        val session = conceptRecallSession()
        val tab = currentTab
        val id = entry.duration
        if (id > 0L) {
            session.conceptsByTab.getOrPut(tab) { HashSet() }.add(id)
        }
    }


    /**
     * Saves the edited shortcut in the background. An invalid shortcut or a missing scope shows an
     * error instead. The coroutine receives the edit session so it can tell whether the edit is
     * still the same.
     */
    private fun saveShortcut(text: String, shortcutText: String) {
        // A save already in flight wins; queued clash checks are superseded.
        val shortcutSaveJob = this.shortcutSaveJob
        if (shortcutSaveJob != null && shortcutSaveJob.isActive) return
        shortcutCheckJob?.cancel(null)
        val result = parseShortcut(shortcutText)
        if (!result.valid) {
            rejectShortcut(R.string.clip_shortcut_invalid)
            return
        }
        val viewScope = this.viewScope
        if (viewScope == null) {
            rejectShortcut(R.string.clip_shortcut_unavailable)
            return
        }
        val service = this.service
        val editingRowId = this.editingRowId
        val editingSession = this.editingSession
        this.shortcutSaveJob = viewScope.launch(
            block = SaveShortcutCoroutine(editingSession, this, text, result.shortcut, service, editingRowId)
        )
    }


    /**
     * Queues one auto-scroll step on the next animation frame when the drag sits in a scroll zone;
     * any earlier queued step is removed first.
     */
    private fun scheduleReorderAutoScroll(drag: ReorderDrag) {
        val autoScrollRunnable = this.autoScrollRunnable
            ?: Runnable { stepReorderAutoScroll() }.also { this.autoScrollRunnable = it }
        removeCallbacks(autoScrollRunnable)
        val scrollView = reorderScrollParent() ?: return
        if (reorderAutoScrollStep(drag, scrollView) != 0)
            postOnAnimation(autoScrollRunnable)
    }


    /**
     * The label colour at 20% opacity, so the selected tint follows the theme.
     */
    private fun selectedRowColor(): Int {
        return labelColor().withAlpha(51)
    }


    /**
     * Redraws the rows and tells the host the selection changed.
     */
    private fun selectionChanged() {
        clipboardAdapter.notifyDataSetChanged()
        onResultsChanged?.invoke()
    }


    /**
     * The only place history is assigned after construction, so every change bumps the recall
     * generation.
     */
    private fun setHistory(value: List<ClipboardEntry>) {
        history = value
        conceptRecallSourceGeneration++
    }


    /**
     * Disabled buttons are also dimmed to 0.3 so their state can be seen.
     */
    internal fun setSaveEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        view.alpha = if (enabled) 1.0f else 0.3f
    }


    /**
     * Forced fully opaque, so the badge text and outline never show the row through.
     */
    private fun shortcutAccentColor(): Int {
        return themeColor(
            R.attr.colorPrimary,
            if (runtimeColors != null) runtimeShortcutAccent else 0,
            labelColor()
        ).withAlpha(255)
    }


    /**
     * Returns the error resource for a shortcut, or null when it is free. Stored triggers on other
     * rows are checked first; when the dictionary cannot be opened, that is reported as its own
     * error.
     */
    internal fun shortcutClashError(shortcut: String, rowId: Long): Int? {
        val service = this.service
        val normalized = if (service != null) normalizeShortcut(shortcut) else null
        val clash =
            if (service != null && normalized != null) ClipboardHistoryService.findByTrigger(
                rowId,
                normalized,
                service.store.loadItems()
            ) else null
        if (clash != null) return R.string.clip_shortcut_system
        val dictionary = ShortcutDictionary.open(context) ?: return R.string.clip_shortcut_dictionary_unavailable
        return if (dictionary.getEntry(shortcut) != null) R.string.clip_shortcut_taken else null
    }


    /**
     * Shows a message through the host's status sink, or the input handler's message display, or
     * as an accessibility announcement, in that order. Missing or blank strings show nothing, and
     * failures in the fallbacks are swallowed.
     */
    private fun showClipboardNotice(messageRes: Int) {
        val message = runCatching { context.getString(messageRes) }.getOrNull() ?: return
        if (message.isBlank()) return
        val statusSink = onShowStatusMessage
        if (statusSink != null) {
            statusSink(message)
            return
        }
        // Fall back to the key event handler, then to an accessibility announcement.
        val shown = runCatching {
            (Config.globalConfigOrNull()?.handler as? ClipboardHistoryService.PasteCallback)
                ?.showMessage(message) == true
        }.getOrDefault(false)
        if (!shown) {
            runCatching { announceForAccessibility(message) }
        }
    }


    /**
     * Stores the error and redraws, so getView shows it under the field.
     */
    private fun showEditError(errorRes: Int) {
        editingErrorRes = errorRes
        clipboardAdapter.notifyDataSetChanged()
    }


    /**
     * The empty-state row appears only once the current tab's data has loaded, the page is empty
     * and no search is typed.
     */
    private fun showsEmptyState(): Boolean {
        return loadedTab?.let { it == currentTab && paginatedHistory.size == 0 && searchFilter.length == 0 } == true
    }


    /**
     * Starts building recall data for the key from a copy of the current history list and expiry
     * map. The session records the key first, and any earlier build is cancelled.
     */
    private fun startConceptRecallBuild(key: GenerationCache.CacheKey, lexicon: CompactLexicon?) {
        val scope = viewScope ?: return
        if (!isConceptRecallLive()) return
        val session = conceptRecallSession()
        val entries = history
        val historyExpiryByRowId = this.historyExpiryByRowId
        conceptRecallBuildJob?.cancel(null)
        session.previous = key
        conceptRecallBuildJob = scope.launch(
            block = ConceptRecallBuild(this, session, key, entries, historyExpiryByRowId, lexicon)
        )
    }


    /**
     * Opens an inline edit of a text row, or of its shortcut. It commits a pending deletion, tells
     * the host and service, and loads the text: long text is split into pages and starts on the
     * first page with the caret at 0; short text starts with the caret at its end.
     */
    private fun startInlineEdit(entry: ClipboardEntry, editingShortcut: Boolean) {
        if (entry.isNotPlainText) return
        if (editingShortcut && !canEditShortcut(entry)) return
        commitPendingDeletion(PendingDeletion.Reason.EDIT)
        onEditModeEntered?.invoke()
        editingOriginalContent = entry.name
        editingRowId = entry.duration
        val rowId = editingRowId
        this.editingShortcut = editingShortcut
        service?.beginEdit(currentTab, rowId)
        pendingDraft = null
        pendingEditSelection = null
        val text = if (editingShortcut) shortcutFromTags(entry.tags).orEmpty() else entry.name
        // Text too long for a single preview is edited page by page.
        editingPages =
            if (editingShortcut || !TextPreview.preview(text, true).truncated) null else TextWrap.LineCursor(text)
        val pages = editingPages
        if (pages != null) {
            editingInProgressText = pages.currentLine()
            editingCursorPosition = 0
        } else {
            editingInProgressText = text
            editingCursorPosition = text.length
        }
        editingHistory = EditHistory()
        editingSession++
        editingIsPrivate = entry.flagged
        if (editingShortcut) {
            // A shortcut edit checks at once whether the existing shortcut clashes.
            queueShortcutClashCheck(parseShortcut(text).shortcut)
        }
        clipboardAdapter.notifyDataSetChanged()
        // The edit field now takes the keyboard's typing.
        onEditFieldOwnsTyping?.invoke()
    }


    /**
     * Lifts a row for dragging: it stops any swipe, keeps parents from intercepting, raises and
     * tints the row and gives a haptic. The target starts at the row's own visible slot.
     */
    private fun startReorderDrag(position: Int, view: View, event: MotionEvent) {
        abandonRowSwipe(false)
        parent?.requestDisallowInterceptTouchEvent(true)
        val density = resources.displayMetrics.density
        view.animate().cancel()
        view.translationZ = 8 * density
        view.setBackgroundColor(dragRowColor())
        vibrateClipboard(view, HapticType.KEY_PRESS)
        reorderDrag = ReorderDrag(
            entry = paginatedHistory[position],
            row = view,
            position = position,
            startY = event.rawY,
            currentPosition = reorderScrollParent()?.scrollY ?: 0,
            currentY = event.rawY,
            targetPosition = position - firstVisiblePosition
        )
        invalidate()
    }


    /**
     * One auto-scroll frame: scroll, then recompute the drop target, which queues the next frame
     * if still needed.
     */
    private fun stepReorderAutoScroll() {
        val drag = reorderDrag ?: return
        val scrollView = reorderScrollParent() ?: return
        val scrollStep = reorderAutoScrollStep(drag, scrollView)
        if (scrollStep == 0) return
        scrollView.scrollBy(0, scrollStep)
        updateReorderDrag(drag)
    }


    private fun subLabelColor(): Int {
        return themeColor(
            R.attr.colorOnSurfaceVariant,
            runtimeColors?.subLabel ?: 0,
            labelColor()
        )
    }


    /**
     * Shortcuts exist only on loaded pinned rows that are neither private nor non-text clips.
     */
    private fun supportsShortcut(entry: ClipboardEntry): Boolean {
        val currentTab = this.currentTab
        return currentTab == ClipboardTab.PINNED &&
                loadedTab == currentTab &&
                !entry.flagged &&
                !entry.isNotPlainText
    }


    /**
     * Resolves a theme attribute and lets RuntimeColorsHelper choose between the runtime colour,
     * the theme value and the fallback.
     */
    private fun themeColor(attr: Int, runtimeColor: Int, fallback: Int): Int {
        val value = TypedValue()
        val resolved = if (context.theme.resolveAttribute(attr, value, true)) value.data else null
        return RuntimeColorsHelper.resolve(runtimeColors != null, runtimeColor, resolved, fallback)
    }


    /**
     * Builds "shown of total" in code points, so an emoji counts once, with grouping for the
     * locale: 12345 shows as "12,345" in English.
     */
    private fun truncationNote(text: String, preview: TextPreview.Preview): String {
        val shownLength = text.codePointCount(0, preview.shownLength)
        val codePointCount = text.codePointCount(0, text.length)
        val format: Format = NumberFormat.getIntegerInstance()
        return context.getString(
            R.string.clip_preview_truncated,
            format.format(shownLength),
            format.format(codePointCount)
        )
    }


    /**
     * Reopens a suspended edit once its tab's data is loaded and no other edit is open. The row is
     * matched by id, then by its original text; when neither is found or the row is not text, the
     * draft is dropped and the host told the edit ended.
     */
    private fun tryResumeDraft() {
        val pendingDraft = this.pendingDraft ?: return
        if (!dataReady) return
        val currentTab = this.currentTab
        if (pendingDraft.tab != currentTab || isEditing) return
        this.pendingDraft = null
        val history = this.history
        val rowId = pendingDraft.rowId
        val originalText = pendingDraft.originalText
        // Match by row id first, then by the original text.
        val byRowId = if (rowId > 0L) history.firstOrNull { it.duration == rowId } else null
        val entry = (byRowId ?: history.firstOrNull { it.name == originalText })
            ?.takeUnless { it.isNotPlainText }
        if (entry == null) {
            service?.beginEdit(null, 0L)
            onEditDraftEnded?.invoke()
            return
        }
        commitPendingDeletion(PendingDeletion.Reason.EDIT)
        onEditModeEntered?.invoke()
        editingOriginalContent = originalText
        editingRowId = entry.duration
        val editRowId = editingRowId
        service?.beginEdit(this.currentTab, editRowId)
        editingPages = pendingDraft.pages
        val text = pendingDraft.inProgressText
        editingInProgressText = text
        editingCursorPosition = pendingDraft.cursorPosition.coerceIn(0, text.length)
        // A saved range is kept for applyPendingEditSelection; a plain caret needs none.
        val selectionEnd = pendingDraft.selectionEnd.coerceIn(0, text.length)
        val editingCursorPosition = this.editingCursorPosition!!
        pendingEditSelection = if (selectionEnd == editingCursorPosition) null else Pair(
            selectionEnd,
            editingCursorPosition
        )
        editingHistory = pendingDraft.history ?: EditHistory()
        editingSession++
        editingIsPrivate = pendingDraft.isPrivate || entry.flagged
        // A row whose content changed while the draft waited reopens with a "changed" error
        // instead of the saved one.
        editingErrorRes = if (entry.name != originalText) R.string.clip_edit_error_changed else pendingDraft.errorRes
        expandedStates.clear()
        applyFilter(false)
        val index = filteredHistory.indexOfFirst { isEditingEntry(it) }
        if (index >= 0) {
            // 100 entries per page
            val newPage = index / 100
            if (newPage != currentPage) {
                currentPage = newPage
                applyPagination()
            }
        }
        onEditFieldOwnsTyping?.invoke()
    }


    /**
     * The shared failure for bulk actions run without a clipboard service.
     */
    private fun <T> unavailable(): Result<T> {
        return Result.failure(IllegalStateException("Clipboard unavailable"))
    }


    /**
     * Moves the dragged row with the finger and recomputes the drop slot. Scrolling since the drag
     * began is added to the finger offset, and the row is kept with its centre inside this view.
     */
    private fun updateReorderDrag(drag: ReorderDrag) {
        val scrollDelta = (reorderScrollParent()?.scrollY ?: 0) - drag.currentPosition
        val offset = drag.currentY - drag.startY + scrollDelta
        val row = drag.row
        val top = row.top
        val bottom = row.bottom
        val viewHeight = height
        val halfRow = (bottom - top) / 2.0f
        val minTranslation = -top - halfRow
        // Keep the dragged row's centre inside this view.
        val translation = offset.coerceIn(minTranslation, max(minTranslation, viewHeight - bottom + halfRow))
        row.translationY = translation
        val childCount = childCount
        val tops = ArrayList<Int>(childCount)
        for (i in 0 until childCount) {
            tops.add(getChildAt(i).top)
        }
        val bottoms = ArrayList<Int>(childCount)
        for (i in 0 until childCount) {
            bottoms.add(getChildAt(i).bottom)
        }
        val draggedIndex = drag.position - firstVisiblePosition
        val rowTop = row.top + translation
        val rowCentre = row.height / 2.0f + rowTop
        // The target is the number of other rows whose centre lies above the dragged row's centre.
        var count = 0
        for (i in 0 until tops.size) {
            if (i != draggedIndex && (bottoms[i] + tops[i]) / 2.0f < rowCentre) {
                count++
            }
        }
        drag.targetPosition = count
        invalidate()
        // Each update may queue the next auto-scroll frame.
        scheduleReorderAutoScroll(drag)
    }


    /**
     * Skips the haptic when no global config exists yet.
     */
    internal fun vibrateClipboard(view: View, type: HapticType, level: Int = 1) {
        val config = Config.globalConfigOrNull() ?: return
        performKeyHaptic(view, config, type, level)
    }


    /**
     * The visual line holding [offset]; an offset held at the end of the previous line counts as that line.
     *
     * @return `null` when the view isn't laid out or the offset is out of range.
     */
    private fun EditText.visualLineIndex(offset: Int, heldFrom: Int, heldTo: Int): Int? {
        // Returns null when the field has no layout yet or the offset is outside the text.
        val layout = layout ?: return null
        val text = text ?: return null
        val length = text.length
        if (layout.lineCount <= 0 || offset !in 0..length) return null
        val lineForOffset = layout.getLineForOffset(offset)
        val lineStart = layout.getLineStart(lineForOffset)
        val heldEnd = heldLineEnd(offset, heldFrom, heldTo)
        // At a wrap point one offset starts the next line and ends the previous one; a held offset
        // is treated as the previous line.
        return if (lineForOffset > 0 && heldEnd != null && offset == heldEnd && offset == lineStart) lineForOffset - 1 else lineForOffset
    }


    /**
     * The offset on the visual line above or below [offset], or `null` when the view isn't laid out.
     *
     * Past the first or last line it clamps to the start or end of the text.
     */
    private fun EditText.visualLineNeighbour(offset: Int, up: Boolean, heldFrom: Int, heldTo: Int): Int? {
        val layout = layout ?: return null
        val line = visualLineIndex(offset, heldFrom, heldTo) ?: return null
        val target = if (up) line - 1 else line + 1
        // Above the first line the target is the text's start, below the last line its end.
        return when {
            target < 0 -> 0
            target >= layout.lineCount -> text?.length
            else -> {
                // From a held line end the x of the previous line's far edge is used, the left
                // edge for right-to-left text, since the offset's own x is at the start of the
                // next line.
                val horizontal = if (line == layout.getLineForOffset(offset))
                    layout.getPrimaryHorizontal(offset)
                else
                    if (layout.getParagraphDirection(line) == -1) layout.getLineLeft(line) else layout.getLineRight(line)
                layout.getOffsetForHorizontal(target, horizontal)
            }
        }
    }


    /**
     * Puts text on the system clipboard with the "LorriTec" label and confirms with a notice.
     */
    private fun writeToSystemClipboard(text: String) {
        val clipboard = context
            .getSystemService("clipboard") as ClipboardManager
        clipboard.setPrimaryClip(
            ClipData.newPlainText("LorriTec", text)
        )
        showClipboardNotice(R.string.clip_copied)
    }


    /**
     * Accepts a load without expiry data, which leaves expiry checks off.
     */
    internal fun acceptLoadedHistory(list: List<ClipboardEntry>, tab: ClipboardTab) {
        acceptLoadedHistory(list, tab, null)
    }


    fun attachPendingDeletion(pendingDeletion: PendingDeletion) {
        this.pendingDeletion = pendingDeletion
    }


    /**
     * Moves the observer from the old holder to the new one. The observer is installed only while
     * the view has a scope, and only an observer this view installed is removed from the old
     * holder.
     */
    fun attachSelectionHolder(holder: SelectionHolder) {
        val current = this.holder
        if (current === holder) return
        if (current != null && current.observer === holderObserver) {
            current.observer = null
        }
        this.holder = holder
        if (viewScope != null) {
            holder.observer = holderObserver
        }
        selectionChanged()
    }


    /**
     * Deletes the selection, or the character before the caret, and records it for undo. A
     * selection records as a general edit so it is undone by itself; a single deletion records as
     * a deletion.
     */
    fun backspaceEditText() {
        val editText = activeEditingEditText ?: return
        val text = editText.text.toString()
        if (text.isEmpty()) return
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
            if (selectionStart < 0) {
                // With no selection reported, the stored caret or the end of the text is used.
                selectionStart = editingCursorPosition ?: text.length
            }
            val position = selectionStart.coerceIn(0, text.length)
            if (position <= 0) return
            // Removes the whole character (grapheme) before the cursor.
            val result = GraphemeFinder.deleteBefore(position, text)
            newText = result.first
            cursor = result.second
        }
        val cursorPosition = cursor.coerceIn(0, newText.length)
        editText.setText(newText)
        editText.setSelection(cursorPosition)
        editingCursorPosition = cursorPosition
        editingInProgressText = newText
        val kind = if (hasSelection) EditHistory.EditSource.OTHER else EditHistory.EditSource.DELETION
        editingHistory?.record(before, EditHistory.EditSnapshot(newText, cursorPosition, cursorPosition), kind)
    }


    /**
     * Leaves edit mode without saving, telling the service and host, then reloads so the row shows
     * its stored text. Nothing happens when no edit is open.
     */
    fun cancelEdit() {
        if (editingOriginalContent == null) return
        clearEditState()
        service?.setEditingEntry(null, 0L)
        onEditModeExited?.invoke()
        onEditDraftEnded?.invoke()
        loadDataAsync()
    }


    /**
     * Runs the clean plan as a bulk action.
     */
    fun cleanSelection(tab: KeyboardTab, plan: ClipboardPlans.CleanPlan, done: (Result<SyncResponse>) -> Unit) {
        val service = service
        runBulk({ cleanSelectionLambda(service, tab, plan, this) }, done)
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
        statusFilterActive = true
        statusFilterPlanned = false
        statusFilterCompleted = false
        tagFiltersByTabField?.clear()
        applyFilter()
    }


    fun clearDateFilter() {
        dateFilterEnabled = false
        dateFilterTimestamp = 0L
        dateFilterBefore = false
        applyFilter()
    }


    /**
     * Empties the selection but stays in selection mode.
     */
    fun clearSelection() {
        val selection = selection ?: return
        if (bulkRunning) return
        selection.selectedIds.clear()
        selectionChanged()
    }


    /**
     * Collapses the selection to a caret at the given offset, clamped into the text, and drops any
     * held line end and shift anchor.
     */
    fun collapseEditSelectionTo(position: Int): Boolean {
        val editText = activeEditingEditText ?: return false
        val text: CharSequence? = editText.text
        if (text != null) {
            val cursor = position.coerceIn(0, text.length)
            editText.setSelection(cursor)
            holdLineEnd(null, cursor, cursor)
            shiftSelectionAnchor = null
            shiftSelectionRange = null
            editingCursorPosition = cursor
            return true
        }
        return false
    }


    /**
     * Copies an entry's content to the system clipboard; private entries ask first and expired
     * history rows are refused.
     */
    fun copyEntryToSystemClipboard(entry: FileMetaEntry) {
        if (refuseIfExpiredHistoryRow(entry)) return
        val content = entry.content
        if (entry.isPrivate) {
            confirmPrivateExposure(content)
        } else {
            writeToSystemClipboard(content)
        }
    }


    /**
     * Copies the selected text of the field; a caret alone copies nothing.
     */
    fun copyFromEditText() {
        val editText = activeEditingEditText ?: return
        val snapshot = editSnapshotOf(editText)
        val min = minOf(snapshot.selectionStart, snapshot.selectionEnd)
        val max = maxOf(snapshot.selectionStart, snapshot.selectionEnd)
        if (min != max) {
            exposeEditSelection(snapshot.text.substring(min, max))
        }
    }


    /**
     * Runs the copy to another tab as a bulk action.
     */
    fun copySelectionTo(tab: KeyboardTab, snapshot: SelectionSnapshot, done: (Result<CopyResult>) -> Unit) {
        val service = service
        runBulk({ copySelectionLambda(service, tab, snapshot, this) }, done)
    }


    /**
     * Copies the selection out of the field, then removes it and records the cut for undo.
     */
    fun cutFromEditText() {
        val editText = activeEditingEditText ?: return
        val snapshot = editSnapshotOf(editText)
        val min = minOf(snapshot.selectionStart, snapshot.selectionEnd)
        val max = maxOf(snapshot.selectionStart, snapshot.selectionEnd)
        if (min == max) return
        val text = snapshot.text
        exposeEditSelection(text.substring(min, max))
        val newText = text.removeRange(min, max)
        editText.setText(newText)
        editText.setSelection(min)
        editingCursorPosition = min
        editingInProgressText = newText
        editingHistory?.record(snapshot, EditHistory.EditSnapshot(newText, min, min), EditHistory.EditSource.OTHER)
    }


    /**
     * Deletes a row, or hides it for undo when a pending deletion is set up. Refused while
     * selecting, editing or running a bulk action; returns whether the row was taken.
     */
    fun deferDelete(entry: FileMetaEntry): Boolean {
        val hasSelection = selection != null
        val editing = isEditing
        val bulkRunning = bulkRunning
        if (!hasSelection && !editing && !bulkRunning) {
            val pendingDeletion = pendingDeletion
            if (pendingDeletion == null) {
                val service = service
                // Without an undo holder the row is removed at once and the tab reloads.
                if (service != null) {
                    service.removeEntry(currentTab, entry.content)
                }
                expandedStates.remove(entry.timestamp)
                loadDataAsync()
            } else {
                expandedStates.remove(entry.timestamp)
                val currentTab = currentTab
                val timestamp = entry.timestamp
                val reason = PendingDeletion.Reason.TAB_SWITCH
                // A previous hidden row is flushed before this one takes its place, so only one
                // deletion waits at a time.
                pendingDeletion.flush()
                val item = PendingDeletion.Item(currentTab, entry.content, timestamp)
                pendingDeletion.pending = item
                // The row is hidden now and only really deleted once the delay has passed.
                val expire = { pendingDeletion.expire(item) }
                val scheduler = pendingDeletion.scheduler
                val runnable = Runnable { expire() }
                // The handler that runs the expiry is created on first use through its lazy value.
                scheduler.handler.value.postDelayed(runnable, pendingDeletion.delayMillis)
                pendingDeletion.scheduledTask = ScheduledTask(scheduler, runnable)
                pendingDeletion.listener?.invoke(PendingDeletion.Phase.HIDDEN, item)
            }
            return true
        }
        return false
    }


    /**
     * Runs the snapshot delete as a bulk action.
     */
    fun deleteSnapshot(snapshot: SelectionSnapshot, done: (Result<Int>) -> Unit) {
        val service = service
        runBulk({ deleteSnapshotLambda(service, snapshot, this) }, done)
    }


    /**
     * Deletes the row at a page position. During an edit the row being edited is deleted instead,
     * found on the page or in the full history; if it is gone, the edit is just cancelled.
     */
    fun delete_entry(index: Int) {
        val entry: FileMetaEntry
        if (isEditing) {
            entry = paginatedHistory.firstOrNull { isEditingEntry(it) }
                ?: history.firstOrNull { isEditingEntry(it) }
                ?: run {
                    cancelEdit()
                    return
                }
        } else {
            entry = paginatedHistory.getOrNull(index) ?: return
        }
        if (isEditing) {
            cancelEdit()
        }
        val service = service
        if (service != null) {
            service.removeEntry(currentTab, entry.content)
        }
        expandedStates.remove(entry.timestamp)
        loadDataAsync()
    }


    /**
     * Removes every filtered row from the selection and returns how many were removed; rows
     * without ids are never selected, so they are skipped.
     */
    fun deselectAllMatching(): Int {
        val selection = selection ?: return 0
        if (bulkRunning) return 0
        var removed = 0
        for (entry in filteredHistory) {
            val id = entry.rowId
            if (id > 0L && selection.selectedIds.remove(id) != null) {
                removed++
            }
        }
        selectionChanged()
        return removed
    }


    /**
     * Draws the swipe glyph under the rows and, during a drag, a drop line over them at the target
     * slot. No line is drawn when the target is the row's own slot.
     */
    public override fun dispatchDraw(canvas: Canvas) {
        drawSwipeGlyph(canvas)
        super.dispatchDraw(canvas)
        val reorderDrag = reorderDrag ?: return
        val firstVisiblePosition = firstVisiblePosition
        val draggedChild = reorderDrag.position - firstVisiblePosition
        if (reorderDrag.dropIndex == draggedChild) return
        // Draw the drop line between the visible rows other than the dragged one.
        val others = (0 until childCount).filter { it != draggedChild }.map { getChildAt(it) }
        if (others.isEmpty()) return
        // A slot past the last other row draws the line under it; otherwise the line sits at the
        // top of the row at that slot.
        val lineY = if (reorderDrag.dropIndex < others.size) {
            others[reorderDrag.dropIndex].top
        } else {
            others.last().bottom
        }
        val halfThickness = 3 * resources.displayMetrics.density / 2.0f
        val dropLinePaint = dropLinePaint ?: Paint().also { this.dropLinePaint = it }
        dropLinePaint.color = labelColor()
        val y = lineY.toFloat()
        canvas.drawRect(0.0f, y - halfThickness, width.toFloat(), y + halfThickness, dropLinePaint)
    }


    /**
     * Handles navigation and Enter keys sent to the edit field. Up and Down try a held line end,
     * then the laid-out lines, and only then fall back to newline arithmetic.
     */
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
        var start = if (hasSelection) selectionStart.coerceIn(0, text.length) else end
        if (hasSelection) {
            end = selectionEnd.coerceIn(0, text.length)
        }
        when (keyCode) {
            KeyEvent.KEYCODE_ENTER -> insertEditText("\n")
            KeyEvent.KEYCODE_MOVE_HOME, KeyEvent.KEYCODE_MOVE_END -> {
                // Home and End work from the selection's near or far edge and collapse it to the
                // target.
                val forward = keyCode == KeyEvent.KEYCODE_MOVE_END
                val min = minOf(start, end)
                val max = maxOf(start, end)
                val lineEnd = lineJumpTarget(editText, text, if (forward) max else min, min, max, forward)
                val position = lineEnd.offset.coerceIn(0, text.length)
                editText.setSelection(position)
                // The target is held only if it needed no clamping.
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
                        // On the first line Up goes to the start of the text.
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
            // Left collapses a selection to its start, or steps back one code point.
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
            // Right collapses a selection to its end, or steps forward one code point.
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


    /**
     * Routes touches in order: the reorder handle first, then row swipes, then the normal list. A
     * new press drops any held line end, and after a lift a tap inside the field may hold a line
     * end again.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (handleReorderTouch(event)) return true
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            holdLineEnd(null, 0, 0)
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> beginRowSwipe(event)
            // A claimed swipe ends here and the list never sees the lift, so no row click fires.
            MotionEvent.ACTION_UP -> if (swipeClaimed) {
                finishRowSwipe(event)
                return true
            }
            // A claimed move is not passed to the list, which stops it from scrolling during a
            // swipe.
            MotionEvent.ACTION_MOVE -> if (moveRowSwipe(event)) return true
            MotionEvent.ACTION_CANCEL -> if (swipeClaimed) {
                abandonRowSwipe(true)
                return true
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // A second finger ends a row swipe in progress.
                val swipeTracker = swipeTracker
                if (swipeTracker != null && swipeTracker.isTracking) {
                    val swipeClaimed = swipeClaimed
                    abandonRowSwipe(true)
                    if (swipeClaimed) return true
                }
            }
        }
        val handled = super.dispatchTouchEvent(event)
        val actionMasked = event.actionMasked
        if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
            // Runs after the list handled the event, so an unclaimed swipe is always cleaned up.
            abandonRowSwipe(false)
        }
        if (actionMasked == MotionEvent.ACTION_UP) {
            holdTouchedLineEnd(event)
        }
        return handled
    }


    /**
     * The field's selection, edit session and text, or null when no field is active.
     */
    fun editFieldState(): EditFieldState? {
        val editText = activeEditingEditText ?: return null
        val snapshot = editSnapshotOf(editText)
        return EditFieldState(snapshot.selectionStart, snapshot.selectionEnd, editingSession, snapshot.text)
    }


    /**
     * Leaves selection mode by clearing the holder's selection.
     */
    fun endSelection() {
        if (selection == null) return
        selectionHolder.selection = null
        selectionChanged()
    }


    /**
     * Extends the selection with shift and a navigation key by moving its free end. Left and Right
     * step by code points, Up and Down by laid-out lines, and Home and End use the line targets.
     */
    fun extendEditSelection(keyCode: Int) {
        val editText = activeEditingEditText ?: return
        val text = editText.text?.toString() ?: return
        val selStart = editText.selectionStart
        val selEnd = editText.selectionEnd
        if (selStart < 0 || selEnd < 0) return
        val oldStart = minOf(selStart, selEnd).coerceIn(0, text.length)
        val oldEnd = maxOf(selStart, selEnd).coerceIn(0, text.length)

        // The edge to move = the end that is not the anchor. The anchor is only trusted while the
        // selection is still the one it produced and it sits on one of its edges; otherwise the
        // selection start becomes the anchor.
        val anchored = shiftSelectionAnchor
        val anchor = if (anchored != null && shiftSelectionRange == (oldStart to oldEnd) && (anchored == oldStart || anchored == oldEnd)) anchored else oldStart
        // Example: selection 3..7 with anchor 7 moves the 3 end.
        val movingEdge = if (anchor == oldStart) oldEnd else oldStart

        val hold = when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                val edge = movingEdge.coerceIn(0, text.length)
                // One code point back, keeping surrogate pairs together
                val target = if (edge == 0) {
                    0
                } else if (edge >= 2 && Character.isLowSurrogate(text[edge - 1])) {
                    // A lone low surrogate steps back by one, a full pair by two.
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
                    edge = if (next < text.length && Character.isHighSurrogate(text[edge]) &&
                        Character.isLowSurrogate(text[next])) edge + 2 else next
                }
                LineEndTarget(edge, false)
            }
            KeyEvent.KEYCODE_DPAD_UP ->
                editText.visualLineNeighbour(movingEdge, up = true, oldStart, oldEnd)
                    ?.let { LineEndTarget(it, false) }
            KeyEvent.KEYCODE_DPAD_DOWN ->
                editText.visualLineNeighbour(movingEdge, up = false, oldStart, oldEnd)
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
        shiftSelectionAnchor = newAnchor
        shiftSelectionRange = lo to hi

        // The target is only held when it did not have to be clamped into the text
        holdLineEnd(if (targetOffset == newEdge) hold else null, lo, hi)
        // The stored caret is the selection's upper end, whichever end moved.
        editingCursorPosition = hi
    }


    /**
     * Opens a row for inline editing unless its history entry has expired.
     */
    fun edit_entry(index: Int) {
        val entry = paginatedHistory.getOrNull(index) ?: return
        if (refuseIfExpiredHistoryRow(entry)) return
        startInlineEdit(entry, editingShortcut = false)
    }


    // === State accessors ===
    val isEditing: Boolean get() = editingOriginalContent != null


    val isSelecting: Boolean get() = selection != null


    /**
     * Membership test against the current selection; false outside selection mode.
     */
    fun isEntrySelected(entry: FileMetaEntry): Boolean = selection?.contains(entry) == true


    // Total page count
    val totalPages: Int
        get() {
            // Always at least one page: 250 rows give (250 + 99) / 100 = 3 pages, and 0 rows give
            // 1.
            val size = filteredHistory.size
            return if (size <= 100) 1 else (size + 99) / 100
        }


    fun hasNextPage(): Boolean = currentPage < totalPages - 1


    fun hasPreviousPage(): Boolean = currentPage > 0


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


    @JvmName("filterState\$LorriTec_release")
    internal fun filterState(): ClipboardListFilters = ClipboardListFilters(
        dateFilterEnabled, dateFilterBefore, dateFilterTimestamp, tagFilterSelected,
        tagFilterMatchAll, statusFilterActive, statusFilterPlanned, statusFilterCompleted, privateOnlyFilter,
        sizeMinimum, sizeMaximum
    )


    fun hasPendingDraft(): Boolean = pendingDraft != null


    /**
     * Inserts text as typing for the undo history.
     */
    fun insertEditText(text: String) {
        replaceEditSelection(text, EditHistory.EditSource.TYPING)
    }


    /**
     * Goes back one page of a long edit. The field's text is written into the page first; when it
     * changed, the whole text is rebuilt and that page's line starts are recomputed, while later
     * pages shift by the change in length.
     */
    fun editPagePrevious() {
        val split = editingPages ?: return
        val editText = editingInProgressText ?: return
        val index = split.line

        // Pull current field text into the current page
        val currentLineStart = split.lineStarts[index]
        val currentLineEnd = split.lineEnd(index)
        // The page is unchanged only when the field's text equals its slice of the full text
        // exactly.
        val needsRefit = !split.text.regionMatches(currentLineStart, editText, 0, editText.length, ignoreCase = false) ||
                         currentLineEnd - currentLineStart != editText.length
        if (needsRefit) {
            val oldTextLen = split.text.length
            val oldLineLen = currentLineEnd - currentLineStart
            // Example: starts [0, 100, 200], page 1 cut from 100 to 80 characters: delta is -20
            // and the next start moves from 200 to 180.
            val delta = editText.length - oldLineLen
            val newText = StringBuilder(oldTextLen + delta).
                append(split.text, 0, currentLineStart).
                append(editText).
                append(split.text, currentLineEnd, split.text.length).
                toString()
            split.text = newText

            // Refit lines for this page only.
            val fresh = if (editText.isEmpty()) IntArray(0)
                        else TextWrap.wrapText(currentLineStart, currentLineStart + editText.length, split.text, 20000, 1000)

            // Shift subsequent lines and splice
            val tailSize = split.lineStarts.size - index - 1
            val tail = IntArray(tailSize) { k -> split.lineStarts[index + 1 + k] + delta }
            val basePrefix = split.lineStarts.copyOfRange(0, index)
            val mergedPrefix: IntArray = basePrefix + fresh
            val merged = mergedPrefix + tail
            // An emptied single-page text keeps one start at 0 so a page always exists.
            split.lineStarts = if (merged.isEmpty()) intArrayOf(0) else merged
        }

        val prevIndex = index - 1
        val prevInBounds = prevIndex >= 0 && prevIndex < split.lineStarts.size
        split.line = if (!prevInBounds) {
            split.line.coerceIn(0, split.lineStarts.size - 1)
        } else {
            prevIndex
        }
        split.blankOutside = split.isBlankOutside()

        // The field is reloaded when the text was refitted or the page changed; a new undo history
        // and session start for the new page.
        if (needsRefit || (prevInBounds && split.line != index)) {
            val loaded = split.currentLine()
            editingInProgressText = loaded
            editingCursorPosition = loaded.length  // cursor at the end of the previous page
            editingHistory = EditHistory()
            editingSession++
            editingErrorRes = null
            clipboardAdapter.notifyDataSetChanged()
        }
    }


    /**
     * Goes forward one page of a long edit, first folding the field's text back into the full text
     * just as editPagePrevious does.
     */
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
                        else TextWrap.wrapText(currentLineStart, currentLineStart + editText.length, split.text, 20000, 1000)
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


    /**
     * Jumps to the first page after folding the field's text back into the full text.
     */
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
                            else TextWrap.wrapText(pageStart, pageStart + editText.length, split.text, 20000, 1000)
            val tailLineStarts = IntArray(split.lineStarts.size - idx - 1) { split.lineStarts[idx + 1 + it] + splitSize }
            split.lineStarts = (split.lineStarts.copyOfRange(0, idx) + splitPoints + tailLineStarts)
                .let { if (it.isEmpty()) intArrayOf(0) else it }
        }
        // Jump to the first page
        split.line = if (split.lineStarts.isNotEmpty()) 0 else split.line.coerceIn(0, split.lineStarts.size - 1)
        split.blankOutside = split.isBlankOutside()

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


    /**
     * Jumps to the last page after folding the field's text back into the full text; the caret
     * starts at 0 there.
     */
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
                        else TextWrap.wrapText(currentLineStart, currentLineStart + editText.length, split.text, 20000, 1000)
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
     * Ready means a load has finished and no bulk action is running.
     */
    fun isResultsReady() = dataReady && !bulkRunning


    fun hasRegexError() = searchRegexError



    /**
     * Moves one page forward and resets expansions; nothing happens on the last page.
     */
    fun nextPage() {
        if (currentPage < totalPages - 1) {
            currentPage++
            applyPagination(true)
        }
    }


    /**
     * Creates the view's coroutine scope on the main thread and hooks up the service and holder
     * before loading, since loadDataAsync needs the scope.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewScope = CoroutineScope(Job() + Dispatchers.Main.immediate)
        service?.listener = this
        holder?.observer = holderObserver
        loadDataAsync()
    }


    /**
     * Ends all gestures, drops recall work, unhooks listeners and cancels every coroutine before
     * the scope is cleared.
     */
    override fun onDetachedFromWindow() {
        abandonRowSwipe(false)
        clearSettlingSwipe()
        reorderDrag?.let { finishReorderDrag(it, false) }
        service?.listener = null
        cancelConceptRecallWork()
        invalidateConceptRecall(true)
        if (holder?.observer === holderObserver) {
            holder?.observer = null
        }
        loadJob?.cancel()
        loadJob = null
        viewScope?.cancel()
        viewScope = null
        super.onDetachedFromWindow()
    }


    /**
     * Applies a finished deletion to the local list so the row stays gone without a reload, then
     * refilters on the same page.
     */
    fun onPendingDeletionChanged(phase: PendingDeletion.Phase, target: PendingDeletion.Details) {
        if (phase == PendingDeletion.Phase.COMMITTED && target.tab == currentTab) {
            setHistory(history.filter { it.key != target.key })
        }
        applyFilter(false)
    }



    /**
     * When the view stops being shown, recall work is dropped while stored results are kept.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility != VISIBLE) {
            cancelConceptRecallWork()
            invalidateConceptRecall(false)
        }
    }


    /**
     * A window coming back reloads unless an edit is open; a hidden window drops recall work.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        if (visibility == VISIBLE) {
            if (!isEditing) loadDataAsync()
        } else {
            cancelConceptRecallWork()
            invalidateConceptRecall(false)
        }
    }


    /**
     * Any change to the store makes the recall data stale. The reload is skipped during an edit so
     * the open field is not rebound under the user.
     */
    override fun on_clipboard_history_change() {
        invalidateConceptRecall(false)
        if (isEditing) return
        if (viewScope != null) {
            loadDataAsync()
        }
    }





    /** Opens [tab] through its button in the hosting pane, or sets it directly when no pane hosts this view. */
    fun openTab(tab: KeyboardTab) {
        // The nearest enclosing ClipboardPaneLayout, if any.
        val pane = generateSequence(parent) { it.parent }.filterIsInstance<ClipboardPaneLayout>().firstOrNull()
        if (pane == null) {
            if (!isEditing && !isSelecting) setTab(tab)
            return
        }
        val buttonId = when (tab) {
            KeyboardTab.HISTORY -> R.id.button_tab_history
            KeyboardTab.PINNED -> R.id.button_tab_package
            KeyboardTab.TODOS -> R.id.button_tab_todo
        }
        // Clicking the pane's own tab button keeps the pane's state in step; a hidden or disabled
        // button does nothing.
        pane.findViewById<View>(buttonId)
            ?.takeIf { it.isVisible && it.isEnabled }
            ?.performClick()
    }






    fun loadDataForce() {
        loadDataAsync()
    }


    /**
     * Moves the caret to the start or end of the text, or, with extendSelection, extends the
     * selection there from its anchor.
     */
    fun jumpEditToDocumentEdge(toEnd: Boolean, extendSelection: Boolean) {
        val edit = activeEditingEditText ?: return
        if (extendSelection) {
            val text = edit.text?.toString() ?: return
            val start = edit.selectionStart
            val end = edit.selectionEnd
            if (start < 0 || end < 0) return
            val realStart = min(start, end).coerceIn(0, text.length)
            val realEnd = max(start, end).coerceIn(0, text.length)
            val anchor = shiftSelectionAnchor?.takeIf {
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







    /**
     * Runs the merge as a bulk action; without a service it fails with the unavailable error.
     */
    fun mergeSelection(
        plan: ClipboardPlans.MergePlan,
        onDone: (Result<Unit>) -> Unit,
    ) {
        val service = service
        @Suppress("UNCHECKED_CAST")
        runBulk(if (service != null) SwitchAction(service, plan, this) as () -> Result<Unit> else { { unavailable() } }, onDone)
    }




    /**
     * Whether none, some or all of the filtered rows with ids are selected; with no such rows the
     * answer is NONE.
     */
    fun matchingCoverage(): SelectionState2.Coverage {
        val holder = selection ?: return SelectionState2.Coverage.NONE
        var selected = 0
        var total = 0
        for (entry in filteredHistory) {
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
        // Example with 4 rows: the first can move down, the second up or down, the third and
        // fourth also to the top. Top is not offered for the second row, since moving it up does
        // the same.
        if (reorderAvailability() != ReorderPolicy.ReorderAvailability.AVAILABLE) return emptyList()
        val index = filteredHistory.indexOfFirst { it.duration == entry.duration }
        val visible = filteredHistory.size
        if (visible < 2 || index !in 0 until visible) return emptyList()
        return buildList {
            if (index > 0) add(ReorderPolicy.MoveAction.UP)
            if (index < visible - 1) add(ReorderPolicy.MoveAction.DOWN)
            if (index > 1) add(ReorderPolicy.MoveAction.TOP)
        }
    }


    /**
     * Moves [entry] to [targetIndex] in the filtered list and stores the new order in the table
     * behind the current tab, in one transaction. Returns true iff the entry moved.
     */
    public fun moveEntryTo(entry: ClipboardEntry, targetIndex: Int): Boolean {
        // Moves an entry to a position in the filtered list and stores the new order. The
        // neighbours at the target are found without the moved entry, and ReorderPolicy plans the
        // new position values from the stored positions.
        if (!dataReady || reorderAvailability() != ReorderPolicy.ReorderAvailability.AVAILABLE) return false
        val ids = filteredHistory.map { it.duration }
        val from = ids.indexOf(entry.duration)
        if (from !in 0 until ids.size || ids.size < 2) return false
        val others = ids.filter { it != entry.duration }
        // Example: ids [A, B, C, D] with A to 2: the others are [B, C, D], its neighbours are C
        // and D, and the new order is B, C, A, D.
        val to = targetIndex.coerceIn(0, others.size)
        if (to == from) return false
        val prev = others.getOrNull(to - 1)
        val next = others.getOrNull(to)

        val prevEntry = prev?.let { p -> filteredHistory.first { it.duration == p } }
        val nextEntry = next?.let { n -> filteredHistory.first { it.duration == n } }
        val service = service
        if (service != null) {
            val tab = currentTab
            val helper = service.database
            // History has no stored order, so a move there never writes.
            val table = when (tab) {
                KeyboardTab.HISTORY -> null
                KeyboardTab.PINNED -> "pinned_entries"
                KeyboardTab.TODOS -> "todo_entries"
            }

            val moved = table != null && try {
                val db = helper.writableDatabase
                db.beginTransaction()
                try {
                    var changed = false
                    // Rows are read in stored order, ties broken by id, the same order the plan
                    // works on.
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
                            // A single row gets a new position between its neighbours.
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
                    // The transaction is committed even when the plan made no change; changed
                    // reports whether anything was written.
                    db.setTransactionSuccessful()
                    changed
                } finally {
                    db.endTransaction()
                }
            } catch (e: Exception) {
                Log.e("ClipboardDatabase", "Error moving $table row: ${e.message}")
                false
            }

            if (moved) {
                if (tab == KeyboardTab.PINNED) {
                    ClipboardHistoryService.notifyPinnedChanged()
                }
                service.notifyChanged()
                // Mirror the move in the local history.
                val without = history.filter { it.duration != entry.duration }.toMutableList()
                // The local list mirrors the move: after the previous neighbour, or at the end or
                // start when one neighbour is missing.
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
        // Gives the text navigator the text split around the selection and applies the selection
        // it returns. Failures leave the field unchanged.
        val edit = activeEditingEditText ?: return false
        val snap = editSnapshotOf(edit)
        val text = snap.text
        val anchor = min(snap.selectionStart, snap.selectionEnd).coerceIn(0, text.length)
        val focusAt = max(snap.selectionStart, snap.selectionEnd).coerceIn(0, text.length)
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
                as? TextNavigator.Outcome.Success ?: return false
        edit.setSelection(result.start, result.end)
        editingCursorPosition = result.end
        return true
    }





    /**
     * The current filters with this tab's tags written into the per-tab map.
     */
    internal fun paneFilters(): ClipboardPaneFilters {
        val map = HashMap(tagFiltersByTabField ?: emptyMap())
        map[currentTab] = Pair(tagFilterSelected, tagFilterMatchAll)
        return ClipboardPaneFilters(filterState(), map)
    }


    /**
     * Replaces the selection with the first item of the system clipboard; a clip with no text does
     * nothing.
     */
    fun pasteToEditText() {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        val text = manager.primaryClip?.getItemAt(0)?.text?.toString() ?: return
        replaceEditSelection(text, EditHistory.EditSource.OTHER)
    }


    /**
     * Pastes an entry into the input. Media with a file path goes through the paste callback and
     * shows a notice on failure; text is recorded for recall before being pasted.
     */
    fun paste_entry(position: Int) {
        val entry = paginatedHistory.getOrNull(position) ?: return
        if (refuseIfExpiredHistoryRow(entry)) return
        if (entry.isMedia) {
            val path = entry.path
            if (path != null) {
                val callback = ClipboardHistoryService.current?.pasteCallback
                val pasted = if (callback == null) {
                    Log.w("ClipboardHistory", "Cannot paste media - callback not initialized")
                    false
                } else {
                    callback.pasteMedia(entry.mimeType, path, entry.isPrivate)
                }
                if (!pasted) {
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


    /**
     * Runs a move action offered by moveActionsFor and announces the new one-based position, such
     * as 2 of 4.
     */
    fun performMoveAction(entry: ClipboardEntry, action: ReorderPolicy.MoveAction): Boolean {
        if (!moveActionsFor(entry).contains(action)) return false
        val position = filteredHistory.indexOfFirst { it.duration == entry.duration }
        val target = when (action) {
            ReorderPolicy.MoveAction.UP -> position - 1
            ReorderPolicy.MoveAction.DOWN -> position + 1
            ReorderPolicy.MoveAction.TOP -> 0
        }
        if (!moveEntryTo(entry, target)) return false
        val newPosition = filteredHistory.indexOfFirst { it.duration == entry.duration }
        announceForAccessibility(context.getString(2131821135, newPosition + 1, filteredHistory.size))
        return true
    }


    /**
     * On the pinned tab this unpins the row; on the other tabs it copies the row into pinned.
     */
    fun pin_entry(position: Int) {
        val entry = paginatedHistory.getOrNull(position) ?: return
        if (refuseIfExpiredHistoryRow(entry)) return
        if (currentTab == KeyboardTab.PINNED) {
            service?.unpinEntry(entry.name)
            loadDataAsync()
        } else {
            copyEntryToPinned(entry)
        }
    }


    /**
     * Puts merged text on the system clipboard; private text asks first, and a failed write is
     * only logged.
     */
    fun placeMergedOnSystemClipboard(text: String, isPrivate: Boolean) {
        if (isPrivate) {
            confirmPrivateExposure(text)
        } else {
            val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            runCatching { manager?.setPrimaryClip(ClipData.newPlainText("LorriTec", text)) }
                .exceptionOrNull()
                ?.let { Log.w("ClipboardHistory", "Merged clip not copied: " + it.message) }
        }
    }


	/**
	 * Moves one page back and resets expansions; nothing happens on the first page.
	 */
	fun previousPage() {
        if (currentPage > 0) {
            currentPage--
            applyPagination(true)
        }
    }


    /**
     * Restores the next redo snapshot. The current state is pushed for undo and the stored size is
     * kept within budget.
     */
    fun redoEditText() {
        val edit = activeEditingEditText ?: return
        val current = editSnapshotOf(edit)
        var target: EditHistory.EditSnapshot? = null
        val editHistory = editingHistory
        if (editHistory != null) {
            val next = editHistory.redoStack.removeLastOrNull()
            if (next != null) {
                editHistory.storedLength -= next.text.length
                // The current state becomes undoable again
                editHistory.undoStack.addLast(current)
                editHistory.storedLength += current.text.length
                editHistory.coalesceAnchor = null
                editHistory.coalesceSource = null
                editHistory.trimToBudget()
                target = next
            }
        }
        if (target != null) {
            val text = target.text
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


    /**
     * Hidden on the history tab and during selection, editing or bulk work; otherwise filtered
     * when any non-status filter is set, and available only with no such filter.
     */
    fun reorderAvailability(): ReorderPolicy.ReorderAvailability {
        val onHistory = currentTab == KeyboardTab.HISTORY
        val hasSelection = selection != null
        val editing = isEditing
        val bulk = bulkRunning
        val availability = if (!onHistory && !hasSelection && !editing && !bulk) {
            ReorderPolicy.ReorderAvailability.AVAILABLE
        } else {
            ReorderPolicy.ReorderAvailability.HIDDEN
        }
        if (availability == ReorderPolicy.ReorderAvailability.HIDDEN) {
            return ReorderPolicy.ReorderAvailability.HIDDEN
        }
        return if (hasNonStatusFilter()) {
            ReorderPolicy.ReorderAvailability.FILTERED
        } else {
            ReorderPolicy.ReorderAvailability.AVAILABLE
        }
    }


    /**
     * Replaces the given range and records it for undo. A range outside the text is refused, and
     * an empty range with an empty replacement only moves the caret.
     */
    fun replaceEditRange(start: Int, end: Int, replacement: String): Boolean {
        val edit = activeEditingEditText ?: return false
        val beforeText = editSnapshotOf(edit)
        if (start < 0 || end < start || end > beforeText.text.length) return false
        if (start == end && replacement.isEmpty()) return collapseEditSelectionTo(start)
        val result = beforeText.text.substring(0, start) +
            replacement +
            beforeText.text.substring(end)
        val cursor = start + replacement.length
        edit.setText(result)
        edit.setSelection(cursor)
        editingCursorPosition = cursor
        editingInProgressText = result
        editingHistory?.record(beforeText, EditHistory.EditSnapshot(result, cursor, cursor), EditHistory.EditSource.OTHER)
        return true
    }


    /**
     * Applies saved filters; `#t:` tags are stripped like in setTagFilter, and the page resets.
     */
    internal fun restoreFilters(filters: ClipboardListFilters) {
        dateFilterEnabled = filters.dateEnabled
        dateFilterBefore = filters.dateBefore
        dateFilterTimestamp = filters.dateTimestamp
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


    /**
     * Restores the per-tab tag map and then the filters, using the current tab's saved tags.
     */
    internal fun restorePaneFilters(paneFilters: ClipboardPaneFilters) {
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


    /**
     * The number of filtered rows and their total size in bytes.
     */
    fun resultSummary(): Pair<Int, Long> =
        Pair(filteredHistory.size, filteredHistory.sumOf { it.sizeBytes })


    /**
     * Stores the draft and reopens it now if the data is ready, otherwise when the next load
     * finishes.
     */
    fun resumeEdit(pendingDraft: PendingDraft) {
        this.pendingDraft = pendingDraft
        tryResumeDraft()
    }


    @JvmName("revealEditControls\$LorriTec_release")
    internal fun revealEditControls(view: View) {
        val scroll = reorderScrollParent() ?: return
        val controls = view.findViewById<View>(2131296415)
        // Topmost visible edit control inside the scroll content
        val offset = listOfNotNull(
            controls?.takeIf { it.visibility == View.VISIBLE },
            view.findViewById<View>(2131296409)
        ).mapNotNull { offsetInScrollContent(it, scroll) }.minOrNull()
        if (offset != null) {
            val top = offset - scroll.paddingTop
            if (top < scroll.scrollY) {
                scroll.scrollTo(scroll.scrollX, top.coerceAtLeast(0))
            }
        }
    }


    /**
     * Builds (action id, label resource) pairs for a row's accessibility actions: one for a tagged
     * entry, one more when the row can be pinned, and one per move action moveActionsFor allows.
     */
    internal fun rowAccessibilityActions(view: View): List<Pair<Int, Int>> = buildList {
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
                    ReorderPolicy.MoveAction.UP -> 2131296419
                    ReorderPolicy.MoveAction.DOWN -> 2131296417
                    ReorderPolicy.MoveAction.TOP -> 2131296418
                }
                val label = when (action) {
                    ReorderPolicy.MoveAction.UP -> 2131821115
                    ReorderPolicy.MoveAction.DOWN -> 2131821113
                    ReorderPolicy.MoveAction.TOP -> 2131821114
                }
                add(Pair(actionId, label))
            }
        }
    }


    /**
     * Saves the edit. A shortcut edit goes to saveShortcut; text edits rejoin all pages and show
     * an error for each failed result, leaving the edit open.
     */
    fun save_edit() {
        val originalContent = editingOriginalContent ?: return
        val inProgressText = editingInProgressText ?: return
        if (editingShortcut) {
            saveShortcut(originalContent, inProgressText)
            return
        }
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


    /**
     * Selects all the field's text and stores its end as the caret.
     */
    fun selectAllEditText() {
        val edit = activeEditingEditText ?: return
        edit.selectAll()
        editingCursorPosition = edit.text.length
    }


	/**
	 * Adds every filtered row with an id to the selection with a fingerprint of its content, and
	 * returns how many were added. The arithmetic matches toggleSelection and acceptLoadedHistory,
	 * which drops selected rows whose fingerprint no longer matches.
	 */
	fun selectAllMatching(): Int {
        val state = selection ?: return 0
        if (!dataReady || bulkRunning) return 0
        var selected = 0
        for (entry in filteredHistory) {
            if (entry.duration > 0L && !state.matches(entry)) {
				// Content fingerprint stored alongside the entry id
				val path = entry.path
				state.selectedIds[entry.duration] =
					(((entry.timestamp * 1000003L + entry.name.hashCode()) * 1000003L + entry.name.length) * 31L +
						entry.mimeType.hashCode()) * 31L + (path?.hashCode() ?: 0)
                selected++
            }
        }
        selectionChanged()
        return selected
    }


	/**
	 * Zero outside selection mode.
	 */
	fun selectedCount(): Int {
        return selection?.selectedIds?.size ?: 0
    }


    /**
     * Freezes the selected rows for a bulk action; null when nothing selected is loaded for this
     * tab or the list is busy.
     */
    fun selectionSnapshot(): SelectionSnapshot? {
        val state = selection ?: return null
        if (!dataReady || bulkRunning || isEditing) return null
        val tab = state.tab
        if (tab != currentTab) return null
        val entries = history.filter { state.matches(it) }
        return if (entries.isEmpty()) null else SelectionSnapshot(tab, entries)
    }


    fun selectionTab(): KeyboardTab? = selection?.tab


    /**
     * Turns the date filter on with the given cut-off and side.
     */
    fun setDateFilter(dateFilterTimestamp: Long, dateFilterBefore: Boolean) {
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


    /**
     * A private-only list stops concept recall, so its stale data is dropped.
     */
    fun setPrivateOnlyFilter(privateOnlyFilter: Boolean) {
        this.privateOnlyFilter = privateOnlyFilter
        invalidateConceptRecall(false)
        applyFilter()
    }


    fun setRegexMode(regexMode: Boolean) {
        this.regexMode = regexMode
        applyFilter()
    }


    fun setRuntimeColors(runtimeColors: RuntimeColors?) {
        this.runtimeColors = runtimeColors
    }


    /**
     * Each change refilters from page 0.
     */
    fun setSearchFilter(query: String?) {
        // Stored as typed, so a regex keeps its escapes; matching ignores case. Null clears the search.
        searchFilter = query ?: ""
        applyFilter()
    }


    /** Only show entries whose size falls within `[minBytes, maxBytes]`. Null [maxBytes] = no upper bound. */
    fun setSizeFilter(minBytes: Long, maxBytes: Long?) {
        // Bounds must be non-negative and ordered, or require throws IllegalArgumentException.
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


    /**
     * Switches tab after ending swipes, committing a pending deletion, cancelling any edit and
     * dropping drafts, selection and recall work that belong to the old tab. The old tab's tag
     * filter is saved and the new tab's restored before the load starts.
     */
    fun setTab(tab: KeyboardTab) {
        abandonRowSwipe(false)
        clearSettlingSwipe()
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
        if (previous != null) tagFiltersByTab[previous] = (tagFilterSelected ?: emptySet()) to tagFilterMatchAll
        currentTab = tab
        // Redraw immediately only when switching away from a loaded tab whose page is empty.
        if (loadedTab != null && previous != tab && paginatedHistory.isEmpty()) clipboardAdapter.notifyDataSetChanged()
        // Restore saved tag filter for the new tab (or clear if never set).
        val saved = tagFiltersByTab[tab]
        tagFilterSelected = saved?.first ?: emptySet()
        tagFilterMatchAll = saved?.second ?: false
        loadDataAsync()
    }


    /** Filter by the given tags; `#t:` tokens are dropped. [matchAll] demands a row carry every tag. */
    fun setTagFilter(tags: Set<String>, matchAll: Boolean) {
        // The page resets to 0.
        tagFilterSelected = tags.filterNot { it.startsWith("#t:") }.toSet()
        tagFilterMatchAll = matchAll
        applyFilter()
    }


    /**
     * Begin selection mode for the current tab. Returns false while editing or while a bulk action
     * runs.
     */
    fun startSelection(): Boolean {
        // Selection cannot start during an edit or bulk action; a pending deletion is committed
        // first.
        if (isEditing || bulkRunning) return false
        commitPendingDeletion(PendingDeletion.Reason.SELECTION)
        if (selection?.tab != currentTab) {
            val holder = selectionHolder
            val tab = currentTab
            // Reuse a held selection only when it belongs to this tab.
            if (holder.current?.takeIf { it.tab == tab } == null) {
                holder.current = SelectionState2(tab)
            }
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
        val original = editingOriginalContent ?: run { pendingDraft = null; return null }
        val inFlight = editingInProgressText ?: original
        // Only trust the editor's selection while it is visible and shows the in-flight text.
        var editText: EditText? = activeEditingEditText
        if (editText != null && editText.visibility == View.VISIBLE) {
            // A field showing other text is not trusted for the selection; the stored caret is
            // used instead.
            if (editText.text?.toString() != inFlight) editText = null
        } else {
            editText = null
        }
        val fallback = (editingCursorPosition ?: inFlight.length).coerceIn(0, inFlight.length)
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
        clearEditState()
        onEditModeExited?.invoke()
        clipboardAdapter.notifyDataSetChanged()
        return draft
    }


    /** Route to the per-tab handler. */
    fun todo_entry(position: Int) {
        val entry = paginatedHistory.getOrNull(position) ?: return
        if (refuseIfExpiredHistoryRow(entry)) return
        when (currentTab!!.ordinal) {
            // The first two tabs copy the row into the todo store.
            0, 1 -> {
                val srv = service ?: return
                val (flag, label) = srv.store.lookupFlags(entry.text)
                val added = srv.store.addTodo(entry.text, entry.timestamp, entry.mimeType, entry.blob, entry.path, flag, label)
                if (added) srv.notifyTodosChanged()
                // Reports 1 when added and 3 when not, as copyEntryToPinned does.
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
        if (entry.id > 0L) {
            if (sel.isSelected(entry)) {
                sel.selectedRows.remove(entry.id)
            } else {
                // Fingerprint of the row's content.
                val path = entry.path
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
                history.totalChars -= undone.text.length
                // The current state becomes redoable.
                history.redoStack.addLast(startingSnapshot)
                history.totalChars += startingSnapshot.text.length
                // The last-recorded markers are reset after an undo.
                history.lastRecorded = null
                history.lastRecordedKind = null
                history.trimToBudget()
                prevSnapshot = undone
            }
        }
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
        if (tab != currentTab) return
        // Expiry times only apply to a non-empty history tab.
        val expiries = if (expiryByRowId == null || tab != KeyboardTab.HISTORY || expiryByRowId.isEmpty()) null else expiryByRowId
        historyExpiryByRowId = expiries
        // Example: expiries 500 and 300 give 300, so historyMayHaveExpired turns true once the
        // clock passes 300.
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
                // A selected id that is gone or whose fingerprint changed is removed from the
                // selection.
                rows.entries.removeAll { digests[it.key] != it.value }
            }
        }
        applyFilter(false)
        tryResumeDraft()
    }


    /**
     * Binds rows from paginatedHistory, or a single empty-state row when the loaded page is empty
     * and nothing is searched.
     */
    inner class HistoryAdapter : android.widget.BaseAdapter() {
        /**
         * Shows the shortcut preview text when the feedback has a label, otherwise keeps its space
         * with INVISIBLE, and refreshes the error and save button.
         */
        fun applyShortcutPreview(
            preview: TextView?,
            owner: ClipboardHistoryView,
            row: View,
            shortcutKey: String,
            feedback: ShortcutFeedback
        ) {
            val label = feedback.label
            preview?.text =
                if (label != null) owner.context.getString(R.string.shortcut_preview_format, label, shortcutKey) else null
            preview?.visibility = if (label != null) View.VISIBLE else View.INVISIBLE
            owner.renderShortcutFeedback(row, feedback)
        }

        override fun getCount(): Int = if (showsEmptyState()) 1 else paginatedHistory.size
        override fun getItem(position: Int): Any? = paginatedHistory.getOrNull(position)
        /**
         * Ids come from the entry's hash; the empty row has no item and gets Long.MIN_VALUE.
         */
        override fun getItemId(position: Int): Long = getItem(position)?.hashCode()?.toLong() ?: Long.MIN_VALUE
        override fun isEnabled(position: Int): Boolean = !showsEmptyState()
        override fun areAllItemsEnabled(): Boolean = false

        override fun getViewTypeCount(): Int = 2
        override fun getItemViewType(position: Int): Int = if (showsEmptyState()) 1 else 0

        override fun getView(
            position: Int, convertView: View?, parent: android.view.ViewGroup
        ): View {
            // The empty-state row is built separately and never uses the entry layout.
            if (showsEmptyState()) return emptyStateView(convertView)

            val view = convertView ?: View.inflate(context, R.layout.list_item_clipboard, null)

            // A recycled view is reset unless it is the row being swiped, which would otherwise
            // jump back mid-gesture.
            if (view !== swipeRow || !swipeClaimed) {
                view.animate().cancel()
                view.translationX = 0f
                view.alpha = 1f
            }
            // The same for the row being dragged.
            if (view !== reorderDrag?.row) {
                view.translationY = 0f
                view.translationZ = 0f
            }

            val entry = paginatedHistory[position]
            val text = entry.name

            val clipboardTextView = view.findViewById<TextView>(R.id.clipboard_text)
            val editView = view.findViewById<EditText>(R.id.edit_field)
            val editingErrorView = view.findViewById<TextView>(R.id.edit_error)
            val expandIcon = view.findViewById<View>(R.id.expand_icon)
            val editToggle = view.findViewById<View>(R.id.edit_toggle)
            val normalFooter = view.findViewById<LinearLayout>(R.id.normal_footer)
            val editFooter = view.findViewById<LinearLayout>(R.id.edit_footer)
            val imageActionRow = view.findViewById<LinearLayout>(R.id.image_action_row)
            val expandedInfo = view.findViewById<LinearLayout>(R.id.expanded_info)
            val thumbnailContainer = view.findViewById<FrameLayout>(R.id.thumbnail_container)
            val thumbnail = view.findViewById<android.widget.ImageView>(R.id.thumbnail)

            val animatedIcon = view.findViewById<android.widget.ImageView>(R.id.animated_icon)
            val flaggedIcon = view.findViewById<TextView>(R.id.flagged_icon)
            val historyEntryMetadata = view.findViewById<TextView>(R.id.history_entry_metadata)
            val pinButton = view.findViewById<View>(R.id.pin_button)
            val movePinButton = view.findViewById<View>(R.id.move_pin_button)
            val todoButton = view.findViewById<View>(R.id.todo_button)
            val todoToggle = view.findViewById<View>(R.id.todo_toggle)
            val todoFooter = view.findViewById<View>(R.id.todo_footer)
            val todoDelete = view.findViewById<View>(R.id.todo_delete)
            val deleteButton = view.findViewById<View>(R.id.delete_button)
            val selectionCheckbox = view.findViewById<CheckBox>(R.id.selection_checkbox)
            val todoDragHandle = view.findViewById<View>(R.id.todo_drag_handle)

            applyRuntimeRowColors(view, clipboardTextView, historyEntryMetadata)

            val editingAny = isEditingEntry(entry)

            val selectionState = selection
            // Rows never expand during selection.
            val expanded = selectionState == null && expandedStates[entry.timestamp] == true
            val previewResult = TextPreview.preview(text, expanded)
            val truncationNote =
                if (expanded && previewResult.truncated) truncationNote(text, previewResult) else null

            // The edited row shows the field and edit controls and hides every normal-row part,
            // including selection, delete and move actions.
            if (editingAny) {
                clipboardTextView.visibility = View.GONE
                bindSnippetBadge(clipboardTextView, null, null, false)
                editView.visibility = View.VISIBLE
                normalFooter.visibility = View.GONE
                editFooter.visibility = View.VISIBLE
                imageActionRow.visibility = if (editingShortcut) View.GONE else View.VISIBLE
                expandedInfo.visibility = View.GONE
                thumbnailContainer.visibility = View.GONE
                animatedIcon.visibility = View.GONE
                flaggedIcon.visibility = View.GONE
                historyEntryMetadata.visibility = View.GONE
                resetSelectionRow(view, clipboardTextView, selectionCheckbox)
                bindDeleteAccessibilityAction(clipboardTextView, null)
                todoDragHandle?.visibility = View.GONE
                bindMoveAccessibilityActions(clipboardTextView, todoDragHandle, null)

                val errorRes = editingErrorRes
                if (errorRes != null) {
                    editingErrorView.setText(errorRes)
                }
                editingErrorView.visibility = if (errorRes != null) View.VISIBLE else View.GONE

                editView.hint = if (editingShortcut) context.getString(R.string.toolbar_snippets) else null
                editView.typeface =
                    if (editingShortcut) android.graphics.Typeface.MONOSPACE else android.graphics.Typeface.DEFAULT

                bindEditPager(view)
                fitEditFieldHeight(editView)
                editView.setOnTouchListener(Companion.ScrollableTouchListener)

                (editView.getTag(R.id.edit_field) as? TextWatcher)?.let { editView.removeTextChangedListener(it); editView.setTag(R.id.edit_field, null); }

                // The field is refilled from the stored edit state, so rebinding keeps what was
                // typed.
                val textToRestore = editingInProgressText ?: text
                val cursorPos = editingCursorPosition ?: textToRestore.length
                editView.setText(textToRestore)
                editView.setSelection(cursorPos.coerceIn(0, textToRestore.length))

                (editView as? ClipboardEditField)?.selectionListener = { start, _ ->
                    editingCursorPosition = start
                }
                (editView as? ClipboardEditField)?.textMenuHandler = { action ->
                    editingEditText?.onTextContextMenuItem(action) ?: false
                }

                val saveButton = view.findViewById<View>(R.id.save_button)
                val savedPages = editingPages
                // A paged edit whose other pages hold text may be saved even with an empty page.
                val pagesFit = savedPages?.blankOutside == false

                val editShortcutPreview = if (editingShortcut) bindShortcutPreview(editView) else null
                val editShortcutKey = if (editingShortcut) condenseWords(text) else ""
                if (editingShortcut) {
                    val feedback = UriTextReader.shortcutFeedbackFor(textToRestore)
                    applyShortcutPreview(editShortcutPreview, this@ClipboardHistoryView, view, editShortcutKey, feedback)
                } else {
                    hideShortcutPreview(editView)
                    setSaveEnabled(saveButton, pagesFit || !textToRestore.isBlank())
                }

                saveButton.setOnClickListener {
                    save_edit()
                }
                view.findViewById<View>(R.id.cancel_button).setOnClickListener {
                    cancelEdit()
                }
                deleteButton.setOnClickListener {
                    cancelEdit()
                    delete_entry(position)
                }

                // Keeps the stored text and save button in step with typing; a shortcut edit keeps
                // its text out of editingInProgressText and refreshes the preview instead.
                val watcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    override fun afterTextChanged(s: Editable?) {
                        if (!editingShortcut) {
                            editingInProgressText = s.toString()
                        }
                        editingErrorView.visibility = View.GONE
                        if (editingShortcut) {
                            applyShortcutPreview(
                                editShortcutPreview, this@ClipboardHistoryView, view, editShortcutKey,
                                UriTextReader.shortcutFeedbackFor(s.toString())
                            )
                        } else {
                            setSaveEnabled(saveButton, pagesFit || !s.isNullOrBlank())
                        }
                    }
                }
                editView.addTextChangedListener(watcher)
                // The watcher is also tagged on the field so a later bind or clearEditState can
                // remove it.
                editView.setTag(R.id.edit_field, watcher)
                editingTextWatcher = watcher

                if (editingEditText == null) {
                    editingEditText = editView
                }
                // The app's own keyboard types into the field, so the system soft keyboard is not
                // shown on focus.
                editView.setShowSoftInputOnFocus(false)
                // Posted so focus is requested once the current layout pass is done.
                editView.post {
                    editView.requestFocus()
                    editView.setSelection(ClipboardHistoryService.Companion.expandedCursor(editView.text ?: return@post))
                    expandedKeyboardAtLastHiddenIme(view, this@ClipboardHistoryView)
                }

                return view
            }

            // Normal row: text shown, field and edit parts hidden, and leftover edit listeners
            // removed.
            clipboardTextView.visibility = View.VISIBLE
            editView.visibility = View.GONE
            hideShortcutPreview(editView)

            // Reset shortcut-context views that are only shown while editing
            view.findViewById<View>(R.id.edit_hint)?.visibility = View.GONE
            editingErrorView.visibility = View.GONE
            normalFooter.visibility = View.VISIBLE
            editFooter.visibility = View.GONE
            imageActionRow.visibility = View.GONE
            flaggedIcon.visibility =
                if (entry.flagged) View.VISIBLE else View.GONE

            (editView.getTag(R.id.edit_field) as? TextWatcher)?.let { editView.removeTextChangedListener(it); editView.setTag(R.id.edit_field, null) }
            (editView as? ClipboardEditField)?.let {
                it.selectionListener = null
                it.textMenuHandler = null
            }

            val isImage = entry.isNotPlainText

            val subtitle = entry.subtitle
            val previewText = previewResult.text

            // Non-text clips show a thumbnail decoded from their bytes, or a placeholder icon by
            // MIME type.
            if (isImage) {
                thumbnailContainer.visibility = View.VISIBLE
                val mime = entry.mimeType
                val data = entry.data
                if (data != null) {
                    val bitmap = thumbnailCache.get(entry.timestamp)
                        ?: BitmapFactory.decodeByteArray(
                            data,
                            0,
                            data.size
                        )?.also {
                            thumbnailCache.put(entry.timestamp, it)
                        }
                    thumbnail.setImageBitmap(bitmap)
                    thumbnail.scaleType = android.widget.ImageView.ScaleType.CENTER_CROP
                } else {
                    thumbnail.setImageResource(
                        when {
                            mime.startsWith("image/") -> R.drawable.ic_thumbnail_image
                            mime.startsWith("video/") -> R.drawable.ic_thumbnail_video
                            mime.equals("application/pdf") -> R.drawable.ic_thumbnail_pdf
                            else -> R.drawable.ic_thumbnail_file
                        }
                    )
                    thumbnail.scaleType = android.widget.ImageView.ScaleType.CENTER_INSIDE
                }
                val imagePath = entry.imagePath
                // Whether a gif or webp is animated is worked out once per entry timestamp; a
                // decoding error counts as not animated.
                val showAnimatedIcon = if ((mime == "image/gif" || mime == "image/webp") && imagePath != null) {
                    animatedCache.getOrPut(entry.timestamp) {
                        service?.run {
                            try {
                                val decoder = imageDecoder()
                                val path = imageDecoder().fileFor(imagePath).absolutePath
                                when (mime) {
                                    "image/gif" -> decoder.isAnimatedGif(path)
                                    "image/webp" -> decoder.isAnimatedWebp(path)
                                    else -> false
                                }
                            } catch (e: Exception) { false }
                        } ?: false
                    }
                } else false
                animatedIcon.visibility =
                    if (showAnimatedIcon) View.VISIBLE else View.GONE
                clipboardTextView.text = entry.buildDescription(context, previewText, truncationNote)
            } else {
                thumbnailContainer.visibility = View.GONE
                animatedIcon.visibility = View.GONE
                if (currentTab == KeyboardTab.TODOS && subtitle != null) {
                    val res = context.resources
                    val statusLabel = when (subtitle) {
                        "completed" -> res.getString(R.string.todo_status_completed) + " "
                        "planned" -> res.getString(R.string.todo_status_planned) + " "
                        else -> ""
                    }
                    val metaPart = entry.formatMetaText(context)
                    val spannable = android.text.SpannableStringBuilder(statusLabel)
                        .append(previewText)
                        .append(metaPart)
                    if (subtitle == "completed") {
                        spannable.setSpan(
                            android.text.style.StrikethroughSpan(),
                            statusLabel.length,
                            statusLabel.length + previewText.length,
                            android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    val typedValue = android.util.TypedValue()
                    context.theme.resolveAttribute(
                        R.attr.clipboardSecondaryTextColor,
                        typedValue,
                        true
                    )
                    val isRuntime = getRuntimeColors() != null
                    val runtimeColor = RuntimeColorsHelper.resolve(
                        isRuntime,
                        getRuntimeColors()?.secondaryTextColor ?: 0,
                        typedValue.data.takeIf { it != 0 },
                        ContextCompat.getColor(context, android.R.color.secondary_text_dark),
                    )
                    val footerStart = statusLabel.length + previewText.length
                    spannable.setSpan(
                        android.text.style.ForegroundColorSpan(runtimeColor),
                        footerStart,
                        spannable.length,
                        android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    ClipboardEntry.SpanHelper.appendColoredLine(spannable, truncationNote, runtimeColor)
                    clipboardTextView.text = spannable
                } else {
                    clipboardTextView.text = entry.buildDescription(context, previewText, truncationNote)
                }
            }

            // The snippet badge appears only outside selection on rows that support shortcuts.
            val badgeShortcut = if (selection == null && supportsShortcut(entry)) entry else null
            val snippetKey = badgeShortcut?.let { shortcutKeyOf(it.snippetTag) }
            bindSnippetBadge(
                clipboardTextView,
                badgeShortcut,
                snippetKey,
                snippetKey == null && badgeShortcut != null && canEditShortcut(badgeShortcut)
            )
            // A selection row shows only the checkbox and text and returns early.
            if (selection != null) {
                bindSelectionRow(view, entry, clipboardTextView, selectionCheckbox, thumbnailContainer)
                bindDeleteAccessibilityAction(clipboardTextView, null)
                todoDragHandle?.visibility = View.GONE
                bindMoveAccessibilityActions(clipboardTextView, todoDragHandle, null)
                normalFooter.visibility = View.GONE
                expandedInfo.visibility = View.GONE
                imageActionRow.visibility = View.GONE
                historyEntryMetadata.visibility = View.GONE
                return view
            }
            resetSelectionRow(view, clipboardTextView, selectionCheckbox)
            bindDeleteAccessibilityAction(clipboardTextView, entry)
            bindReorderHandle(todoDragHandle, clipboardTextView, entry)

            val hasNewlines = text.contains("\n")

            // Expanded rows show all lines; collapsed rows show one line, or two for non-text
            // clips.
            if (expanded) {
                clipboardTextView.maxLines = Integer.MAX_VALUE
                clipboardTextView.ellipsize = null
            } else {
                clipboardTextView.maxLines = if (entry.isNotPlainText) 2 else 1
                clipboardTextView.ellipsize = TextUtils.TruncateAt.END
            }

            if (hasNewlines || entry.isNotPlainText) {
                expandIcon.visibility = View.VISIBLE
                expandIcon.rotation = if (expanded) 180f else 0f
            } else {
                expandIcon.visibility = View.GONE
            }

            editToggle.visibility = if (!entry.isNotPlainText) {
                View.VISIBLE
            } else {
                View.GONE
            }
            editToggle.setOnClickListener {
                edit_entry(position)
            }
            val editing = isEditing
            editToggle.isEnabled = !editing
            editToggle.isClickable = !editing
            editToggle.alpha = if (editing) 0.3f else 1f
            expandedInfo.visibility = if (expanded && !editingAny) View.VISIBLE else View.GONE

            if (entry.isNotPlainText) {
                imageActionRow.visibility = if (expanded) View.VISIBLE else View.GONE
                deleteButton.setOnClickListener {
                    delete_entry(position)
                }
            }

            val provenance = if (expanded) provenanceText(entry) else null
            if (provenance != null) {
                historyEntryMetadata.apply {
                    this.text = provenance
                    visibility = View.VISIBLE
                }
            } else {
                historyEntryMetadata.visibility = View.GONE
            }

            val config = Config.globalConfig()
            when (currentTab) {
                KeyboardTab.HISTORY -> {
                    pinButton.visibility = if (config.clipboard_pinned_enabled) View.VISIBLE else View.GONE
                    movePinButton.visibility = View.GONE
                    todoButton.visibility = if (config.clipboard_todo_enabled) View.VISIBLE else View.GONE
                    todoToggle.visibility = View.GONE
                    todoFooter.visibility = View.GONE
                    todoDelete.visibility = View.GONE
                }

                KeyboardTab.PINNED -> {
                    pinButton.visibility = View.GONE
                    movePinButton.visibility = View.VISIBLE
                    todoButton.visibility = if (config.clipboard_todo_enabled) View.VISIBLE else View.GONE
                    todoToggle.visibility = View.GONE
                    todoFooter.visibility = View.GONE
                    todoDelete.visibility = View.VISIBLE
                }

                KeyboardTab.TODOS -> {
                    pinButton.visibility = View.GONE
                    movePinButton.visibility = View.GONE
                    todoButton.visibility = View.GONE
                    todoToggle.visibility = View.VISIBLE
                    todoFooter.visibility = View.VISIBLE
                    todoDelete.visibility = View.VISIBLE
                    todoFooter.alpha = when (subtitle) {
                        "active" -> 1.0f
                        "completed" -> 0.4f
                        "planned" -> 0.7f
                        else -> 1.0f
                    }
                }
            }

            // The flag to store on the next tap is fixed at bind time; each tap rebinds, which
            // recomputes it.
            val toggleExpanded = !(expanded)
            clipboardTextView.setOnClickListener {
                expandedStates[entry.timestamp] = toggleExpanded
                notifyDataSetChanged()
            }
            expandIcon.setOnClickListener {
                expandedStates[entry.timestamp] = toggleExpanded
                notifyDataSetChanged()
            }
            thumbnailContainer.setOnClickListener {
                expandedStates[entry.timestamp] = toggleExpanded
                notifyDataSetChanged()
            }
            // A long press starts selection and selects this row.
            clipboardTextView.setOnLongClickListener {
                if (startSelection()) toggleSelection(entry)
                true
            }
            view.findViewById<View>(R.id.copy_button).setOnClickListener {
                service?.copyToClipboard(paginatedHistory[position], true)
            }
            pinButton.setOnClickListener {
                run {
                    pin_entry(position)
                    notifyDataSetChanged()
                }
            }
            movePinButton.setOnClickListener {
                run {
                    pin_entry(position)
                    notifyDataSetChanged()
                }
            }
            todoButton.setOnClickListener {
                todo_entry(position)
            }
            view.findViewById<View>(R.id.button_tags)?.setOnClickListener(app.listeners.ClickHandler(this@ClipboardHistoryView, 1, entry))
            todoToggle.setOnClickListener {
                service?.toggleTodo(entry)
            }
            todoFooter.setOnClickListener {
                cycleTodoStatus(entry)
            }
            todoDelete.setOnClickListener {
                service?.removeEntry(KeyboardTab.TODOS, entry)
            }

            return view
        }
    }


    /** Labels the long-click action of a view with the string resource [labelRes]. */
    internal inner class LongClickAccessibilityDelegate(
        val labelRes: Int,
    ) : View.AccessibilityDelegate() {
        /**
         * Labels the long-click action with the given string resource, as LongClickLabelDelegate
         * does.
         */
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfo,
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.addAction(
                AccessibilityNodeInfo.AccessibilityAction(
                    AccessibilityNodeInfo.ACTION_LONG_CLICK,
                    context.getString(labelRes),
                ),
            )
        }
    }


    /**
     * Offers the delete, pin, move and shortcut actions of a row to accessibility services and
     * runs them when chosen.
     */
    internal inner class RowAccessibilityDelegate : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfo,
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            rowAccessibilityActions(host).forEach { (id, textRes) ->
                info.addAction(
                    AccessibilityNodeInfo.AccessibilityAction(id, context.getString(textRes)),
                )
            }
            if ((host.getTag(R.id.clipboard_row_edit_shortcut) as? ClipboardEntry)?.let(::canEditShortcut) ==
                true
            ) {
                info.addAction(
                    AccessibilityNodeInfo.AccessibilityAction(
                        R.id.clipboard_row_edit_shortcut,
                        context.getString(R.string.clipboard_menu_edit),
                    ),
                )
            }
        }

        /**
         * Runs the chosen action on the tagged entry; anything unhandled goes to the default
         * handling.
         */
        override fun performAccessibilityAction(
            host: View,
            action: Int,
            args: Bundle?,
        ): Boolean {
            val entry = host.getTag(R.id.clipboard_delete_entry_tag) as? ClipboardEntry
            if (action == R.id.clipboard_delete_entry_tag && entry != null) return deferDelete(entry)
            if (action == R.id.clipboard_action_pin_history && entry != null) return pinHistoryRow(entry)
            val editEntry = host.getTag(R.id.clipboard_row_edit_shortcut) as? ClipboardEntry
            if (action == R.id.clipboard_row_edit_shortcut && editEntry != null) {
                return editShortcutFromRow(editEntry)
            }
            val moveAction =
                when (action) {
                    R.id.clipboard_row_move_up -> MoveAction.UP
                    R.id.clipboard_row_move_down -> MoveAction.DOWN
                    R.id.clipboard_row_move_top -> MoveAction.TOP
                    else -> null
                }
            val moveSource = host.getTag(R.id.clipboard_move_entry_tag) as? ClipboardEntry
            if (moveAction != null && moveSource != null) {
                return performMoveAction(moveSource, moveAction)
            }
            return super.performAccessibilityAction(host, action, args)
        }
    }


    /** Row with a monospace label, capped at half the row's width, beside the row's content. */
    internal class HistoryRowLayout(
        context: Context,
        content: TextView,
    ) : LinearLayout(context) {
        /**
         * The label is capped to half the row width in onMeasure and takes no part in
         * accessibility.
         */
        val pin: TextView = TextView(context).apply {
            typeface = Typeface.MONOSPACE
            textSize = 12f
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }

        /** The label under its other name: the snippet badge. */
        val badge: TextView get() = pin

        init {
            val horizontalPadding = (6f * resources.displayMetrics.density).roundToInt()
            val verticalPadding = (2f * resources.displayMetrics.density).roundToInt()
            orientation = HORIZONTAL
            pin.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            addView(
                pin,
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                    marginEnd = horizontalPadding
                },
            )
            // The content takes the remaining width through its weight of 1.
            addView(content, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }

        /**
         * The label may use at most half the measured width: in a 600px row it stops at 300px and
         * ellipsizes.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val maxWidth = View.MeasureSpec.getSize(widthMeasureSpec) / 2
            if (pin.maxWidth != maxWidth) pin.maxWidth = maxWidth
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
