package app.lorritec.keyboard

import android.content.Context
import android.text.Selection
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewParent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.EditText
import androidx.annotation.StringRes
import app.clipboard.ClipboardPlans
import app.clipboard.LineEndTarget
import app.clipboard.PendingDeletion
import app.clipboard.SwipeAction
import clipboard.SwipeDirection
import app.clipboard.SwipeTracker
import app.clipboard.TextWrap
import kotlin.math.abs
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import motion.FadeCurve

class ClipboardHistoryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BaseListView(context, attrs, defStyle), ClipboardService.ClipboardStoreListener {

    var currentTab: KeyboardTab = KeyboardTab.HISTORY

    private var loadedTab: KeyboardTab? = null

    private var dataReady = false

    private var sizeMinimum = 0L

    private var sizeMaximum: Long? = null

    private var dateFilterEnabled = false

    private var dateFilterBefore = false

    private var dateFilterTimestamp = 0L

    private var privateOnlyFilter = false

    private var tagFilterSelected: Set<String> = emptySet()

    private var tagFilterMatchAll = false

    private var statusFilterActive = true

    private var statusFilterPlanned = true

    private var statusFilterCompleted = true

    companion object {

        private fun holderObserverCallback(view: ClipboardHistoryView) {
            // The selection is updated before the reload is requested.
            view.selectionChanged()
            view.loadDataAsync()
        }

        private fun mergeSelectionTask(
            service: ClipboardService?, merge: ClipboardPlans.Merge, view: ClipboardHistoryView
        ): Result<Unit> {
            if (service == null) {
                return view.unavailable()
            }
            // check throws when the insert reports failure, and runCatching turns that into a
            // failed Result. Clips are published only after a stored insert.
            return runCatching {
                service.ensureReady()
                val timestamp = service.newTimestamp()
                check(service.store.insert(timestamp, merge.content, null, merge.metadata)) {
                    "Merged clipping was not stored"
                }
                service.publish(service.currentClips())
            }
        }

    }

    private var editingOriginalContent: String? = null

    // The edited row's stable id; checked before content when both ids are positive.
    private var editingRowId: Long = 0

    private var editingInProgressText: String? = null

    private var editingCursorPosition: Int? = null

    private var editingHistory: EditHistory? = null

    private var editingSession: Long = 0

    private var editingErrorRes: Int? = null

    private var editingPages: TextWrap.LineCursor? = null

    private var wrapEndHead = -1

    private var wrapEndSelection: Pair<Int, Int>? = null

    private val clipboardAdapter: HistoryAdapter = HistoryAdapter()

    private var swipeTracker: SwipeTracker? = null

    private var swipeVelocity: VelocityTracker? = null

    private var swipeRow: View? = null

    private var swipeEntry: ClipboardEntry? = null

    private var swipeClaimed = false

    private var pendingDeletion: PendingDeletion? = null

    private var conceptRecallIndex: ConceptRecallIndex? = null

    private var conceptRecallSession: GenerationCache? = null

    private var conceptRecallBuildJob: Job? = null

    private var viewScope: CoroutineScope? = null

    private var loadJob: Job? = null

    private var runtimeColors: RuntimeColorsHelper.RuntimeColors? = null

    private var historyExpiryByRowId: Map<Long, Long>? = null

    private var onResultsChanged: (() -> Unit)? = null

    /**
     * A sticky target remembers the selection it was computed for, so a later caret change can be
     * told apart. Anything else clears the hold.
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

    private fun holdTouchedLineEnd(event: MotionEvent) {
        val text = getActiveEditingEditText() ?: return
        val layout = text.layout ?: return
        val displayText = text.text ?: return
        val cursor = text.selectionStart
        // Arming needs a collapsed caret past offset 0 and at least two laid-out lines. That also
        // keeps displayText[cursor - 1] in range.
        if (cursor <= 0 ||
            cursor != text.selectionEnd ||
            cursor > displayText.length ||
            layout.lineCount < 2
        ) {
            return
        }
        val location = IntArray(2)
        text.getLocationOnScreen(location)
        // Raw screen coordinates are made relative to the field, so touches outside its bounds are
        // ignored.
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

    private fun moveFromHeldLineEnd(text: EditText, movingUp: Boolean): Boolean {
        val cursor = text.selectionStart.takeIf { it >= 0 && it == text.selectionEnd } ?: return false
        // This only acts when the hold still matches the current collapsed caret. The hold is
        // cleared after one move.
        if (heldLineEnd(cursor, cursor, cursor) == null) return false
        val next = visualLineNeighbour(text, cursor, movingUp, cursor, cursor) ?: return false
        text.setSelection(next)
        holdLineEnd(null, next, next)
        editingCursorPosition = next
        return true
    }

    private fun moveByVisualLine(text: EditText, movingUp: Boolean): Boolean {
        val layout = text.layout?.takeIf { it.lineCount > 0 } ?: return false
        val editable = text.text ?: return false
        if (movingUp) Selection.moveUp(editable, layout) else Selection.moveDown(editable, layout)
        // The caret is clamped into the text, so it never points past its end.
        editingCursorPosition = text.selectionEnd.coerceIn(0, editable.length)
        return true
    }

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
        // Undo history and session restart on every page change, so undo never crosses pages.
        editingHistory = EditHistory()
        editingSession += 1L
        editingErrorRes = null
        clipboardAdapter.notifyDataSetChanged()
    }

    private fun lineJumpTarget(
        text: EditText,
        content: String,
        expectedStart: Int,
        expectedEnd: Int,
        displayOffset: Int,
        forward: Boolean
    ): LineEndTarget {
        val layout = text.layout
        val line = visualLineIndex(text, expectedStart, expectedEnd, displayOffset)
        return if (layout == null || line == null) {
            // With no layout or no visual line, the target falls back to logical lines split on
            // '\n'. For example, in "ab\ncd" going back from 4 gives lastIndexOf('\n', 3) + 1 = 3.
            val canonical = if (forward) content.indexOf('\n', expectedStart).let {
                if (it == -1) content.length else it
            } else {
                content.lastIndexOf('\n', expectedStart - 1) + 1
            }
            LineEndTarget(canonical, false)
        } else {
            val start = layout.getLineStart(line).coerceIn(0, content.length)
            val end = layout.getLineEnd(line).coerceIn(start, content.length)
            if (!forward) {
                LineEndTarget(start, false)
            } else {
                // The last visual line has no wrap, so its end is a plain caret position.
                val isFinalLine = line == layout.lineCount - 1
                val lastCharacter = if (end > start) content[end - 1] else null
                if (!isFinalLine && lastCharacter != null && end > start) {
                    // A wrapped line without trailing whitespace keeps the caret at its visual end.
                    if (!Character.isWhitespace(lastCharacter) && !Character.isSpaceChar(lastCharacter)) {
                        LineEndTarget(end, true)
                    } else {
                        // Before trailing whitespace, the caret stops ahead of the space, so it
                        // stays on this visual line.
                        LineEndTarget(end - 1, false)
                    }
                } else {
                    LineEndTarget(end, false)
                }
            }
        }
    }

    private fun invalidateConceptRecall(clearResults: Boolean) {
        conceptRecallBuildJob?.cancel()
        conceptRecallBuildJob = null
        conceptRecallIndex?.let {
            // Generation is bumped and entries dropped under the index's own lock, so anyone
            // holding an older generation value can see the change.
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

    private fun isConceptRecallLive(): Boolean =
        viewScope != null && isAttachedToWindow && windowVisibility == VISIBLE && isShown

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
     * The expiry map belongs to the history load. It applies only when both the shown and the
     * loaded tab are HISTORY. A row expires once its time is at or before nowMs.
     */
    private fun isExpiredHistoryRow(entry: ClipboardEntry, nowMs: Long): Boolean =
        currentTab == KeyboardTab.HISTORY &&
            loadedTab == KeyboardTab.HISTORY &&
            historyExpiryByRowId?.get(entry.duration)?.let { it <= nowMs } == true

    private fun isInThisList(view: View): Boolean {
        var node: ViewParent? = view.parent
        while (node != null) {
            if (node === this) return true
            node = node.parent
        }
        return false
    }

    private fun isPendingDeletion(entry: ClipboardEntry): Boolean {
        val target = pendingDeletion?.target ?: return false
        // Pending deletion is matched by tab and content, not by row id.
        return target.tab == currentTab && target.content == entry.name
    }

    inner class ActionAccessibilityDelegate(
        @StringRes val labelResId: Int
    ) : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfo
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // Adds a named long-click action, so accessibility services announce this label.
            info.addAction(
                AccessibilityNodeInfo.AccessibilityAction(
                    AccessibilityNodeInfo.ACTION_LONG_CLICK,
                    this@ClipboardHistoryView.context.getString(labelResId)
                )
            )
        }
    }

    class ReorderDrag(
        val entry: ClipboardEntry,
        val row: View,
        val currentPosition: Int,
        val startY: Float,
        val rowHeight: Int,
        var currentY: Float,
        var targetPosition: Int
    )

    private fun matchesNonSearchFilters(entry: ClipboardEntry): Boolean {
        /**
         * Both size bounds are inclusive, and a null maximum means no upper bound.
         */
        if (entry.sizeBytes < sizeMinimum) return false
        sizeMaximum?.let { maximum -> if (entry.sizeBytes > maximum) return false }
        if (dateFilterEnabled) {
            val entryTimestamp = entry.timestamp
            if (dateFilterBefore) {
                // "Before" is strict and "after" includes the timestamp itself.
                if (entryTimestamp >= dateFilterTimestamp) return false
            } else if (entryTimestamp < dateFilterTimestamp) return false
        }
        if (privateOnlyFilter && !entry.flagged) return false

        if (tagFilterSelected.isNotEmpty()) {
            // Tags with the `#t:` prefix take no part in tag filtering.
            val nonRecencyTags = entry.tags.filterNot {
                it.startsWith("#t:")
            }
            // Once any tag is selected, an entry with no remaining tags never matches.
            if (nonRecencyTags.isEmpty()) return false
            val matched = if (tagFilterMatchAll) {
                tagFilterSelected.all { it in nonRecencyTags }
            } else {
                nonRecencyTags.any { it in tagFilterSelected }
            }
            if (!matched) return false
        }

        if (currentTab == KeyboardTab.TODOS) {
            // A missing status, and any value not listed, counts as active.
            val statusMatched = when (entry.subtitle ?: "active") {
                "planned" -> statusFilterPlanned
                "completed" -> statusFilterCompleted
                else -> statusFilterActive
            }
            if (!statusMatched) return false
        }
        return true
    }

    private fun labelColor(): Int = themeColor(2130968825, runtimeColors?.textColor ?: 0, -1)

    /**
     * Claims a horizontal swipe for a row and drives its translation, fade and action feedback.
     * Returns false while the gesture is undecided or vertical so the list keeps handling it.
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
                // The gesture stays undecided inside the slop circle and turns horizontal only
                // when dx is more than twice dy. For example, dx 30 and dy 10 is horizontal, while
                // dx 30 and dy 20 is vertical.
                val direction = when {
                    dy * dy + dx * dx <= slop * slop -> SwipeDirection.UNDECIDED
                    abs(dx) > abs(dy) * 2.0F -> SwipeDirection.HORIZONTAL
                    else -> SwipeDirection.VERTICAL
                }
                tracker.direction = direction
                if (direction == SwipeDirection.HORIZONTAL) {
                    tracker.offset = dx
                    swipeClaimed = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                    // Children get a cancelled copy of the event so they drop any press or click
                    // already begun. The copy comes from obtain, so it is recycled here.
                    val cancel = MotionEvent.obtain(event).apply { action = MotionEvent.ACTION_CANCEL }
                    super.dispatchTouchEvent(cancel)
                    cancel.recycle()
                }
            }
            SwipeDirection.HORIZONTAL -> tracker.offset = dx
            SwipeDirection.VERTICAL -> Unit
        }
        if (!swipeClaimed) {
            // A vertical gesture gives the row up at once, so the list can scroll.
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

        // A right swipe on a row that cannot be pinned leaves the row where it is.
        val translation = if (candidate == null) 0F else tracker.offset
        row.translationX = translation
        var alpha = 1.0F
        if (width > 0F) {
            val fraction = min(1.0F, abs(translation) / width)
            if (fraction != 0.0F) {
                alpha = FadeCurve.alpha(1.0F, fraction, 0.8F, 0.2F)
            }
        }
        row.alpha = alpha

        val next = if (tracker.active && tracker.direction == SwipeDirection.HORIZONTAL) {
            // The action arms past 35% of the row width. For example, on a 1000 px row an offset
            // of -360 arms DELETE.
            if (width > 0F && abs(tracker.offset) > width * 0.35F) {
                when {
                    tracker.offset < 0F -> SwipeAction.DELETE
                    tracker.offset > 0F && canPin -> SwipeAction.PIN
                    else -> null
                }
            } else null
        } else null
        // Falling back under the threshold stores null, so crossing it again vibrates again.
        val changed = next != null && next != tracker.lastAction
        tracker.lastAction = next
        if (changed) {
            // Feedback when the row crosses the threshold of a new action.
            vibrateClipboard(HapticType.BACKSPACE_WORD_NOTCH)
        }
        invalidate()
        return true
    }

    /**
     * Each call cancels the previous load, so only the latest request delivers rows. With no view
     * scope nothing is launched and loadJob becomes null.
     */
    fun loadDataAsync() {
        if (bulkRunning) return
        dataReady = false
        // Listeners see the not-ready state before the reload starts.
        onResultsChanged?.invoke()
        loadJob?.cancel()
        // The tab is captured now, so a tab switch during the load still delivers these rows
        // tagged with the tab they came from.
        val tab = currentTab
        val scope = viewScope
        loadJob = scope?.launch {
            // This is filled by the callback on the IO dispatcher and read only after withContext
            // has returned.
            var expiry: Map<Long, Long>? = null
            val entries = withContext(Dispatchers.IO) {
                loadHistoryRows(tab) { expiry = it }
            }.let {
                if (Config.globalConfig().clipboard_text_only) {
                    it.filter { entry -> !entry.isPlainText() }
                } else it
            }
            acceptLoadedHistory(entries, tab, expiry)
        }
    }

}
