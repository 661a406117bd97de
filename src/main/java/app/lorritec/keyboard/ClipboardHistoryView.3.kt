package app.lorritec.keyboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.clipboard.EditPaging
import app.clipboard.SelectionHolder
import app.clipboard.SelectionState2
import app.clipboard.SwipeAction
import app.clipboard.SwipeDirection2
import app.clipboard.SwipeTracker
import app.motion.Easing
import app.textedit.EditSnapshot
import kotlin.math.roundToInt

class ClipboardHistoryView(context: Context) : ViewBase(context), ClipboardHistoryService.ClipboardStoreListener {

    companion object {
        private fun deleteSnapshotLambda(
            service: ClipboardHistoryService?,
            snapshot: SelectionSnapshot,
            view: ClipboardHistoryView
        ): Result<Any> {
            // With no service the result comes from unavailable(), and nothing is deleted.
            return if (service != null) {
                if (snapshot.tab == KeyboardTab.HISTORY) {
                    service.flushHistory()
                }
                // Rows are deleted and their ids dropped from the service under the database lock,
                // so the two stay in step.
                val deleted = synchronized(service.databaseLock()) {
                    service.dbHelper.deleteSelection(snapshot).map { (count, ids) ->
                        service.removeIds(ids)
                        count
                    }
                }
                if (snapshot.tab == KeyboardTab.PINNED) {
                    // A failed delete counts as zero, so listeners are told of pin changes only
                    // when rows were really removed.
                    if (deleted.getOrDefault(0) > 0) {
                        ClipboardHistoryService.notifyPinChanged()
                    }
                }
                deleted
            } else {
                view.unavailable()
            }
        }

        private fun copySelectionLambda(
            service: ClipboardHistoryService?,
            tab: KeyboardTab,
            snapshot: SelectionSnapshot,
            view: ClipboardHistoryView
        ): Result<Any> {
            return if (service != null) {
                val ids = snapshot.ids
                runCatching {
                    if (tab == KeyboardTab.HISTORY) {
                        // Thrown inside runCatching, so the caller gets a failed Result rather
                        // than an exception.
                        throw IllegalArgumentException("History is not a copy target")
                    }
                    val helper = service.dbHelper
                    val action = { service.dbHelper.copySelectionTo(ids, tab) }
                    // The copy runs as one database transaction.
                    val db = helper.writableDatabase
                    db.beginTransaction()
                    // setTransactionSuccessful is reached only if the copy returns. A throw ends
                    // the transaction without it, and runCatching turns the throw into a failed
                    // Result.
                    val usual = try {
                        val result = action()
                        db.setTransactionSuccessful()
                        result
                    } finally {
                        db.endTransaction()
                    }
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
    }

    class ReorderDrag(
        val entry: FileMetaEntry,
        val row: View,
        val position: Int,
        val startY: Float,
        val targetOffset: Int,
        var currentY: Float,
        var targetPosition: Int
    )

    lateinit var currentTab: KeyboardTab
    internal val service: ClipboardHistoryService?
    private var runtimeColors: RuntimeTheme.RuntimeColors? = null
    private val runtimeShortcutAccentDelegate: Lazy<*>
    private val runtimeShortcutAccent: Int
        get() = runtimeShortcutAccentDelegate.value as Int
    private lateinit var paginatedHistory: MutableList<FileMetaEntry>
    private var searchFilter: String? = null
    private var dateFilterEnabled: Boolean = false
    private var tagFilterSelected: Set<String>? = null
    private var privateOnlyFilter: Boolean = false
    private var tagFiltersByTabField: MutableMap<KeyboardTab, Pair<Set<String>, Boolean>>? = null
    private val tagFiltersByTab: MutableMap<KeyboardTab, Pair<Set<String>, Boolean>>
        get() {
            var stored = this.tagFiltersByTabField
            if (stored == null) {
                stored = HashMap<KeyboardTab, Pair<Set<String>, Boolean>>()
                this.tagFiltersByTabField = stored
            }
            return stored
        }
    private var sizeMinimum: Long = 0L
    private var sizeMaximum: Long? = null
    private var holder: SelectionHolder? = null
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
     * Reads the holder without creating it, so with no holder this is null and bulkRunning is
     * false.
     */
    private val selection: SelectionState2?
        get() {
            val current = this.holder
            return current?.state
        }
    private val bulkRunning: Boolean
        get() {
            val current = this.holder
            return current?.running == true
        }
    private var editingEditText: EditText? = null
    private var editingPages: EditPaging.Pages? = null
    private var editingCursorPosition: Int? = null
    private var editingIsPrivate: Boolean = false
    private var autoScrollRunnable: Runnable? = null
    private var reorderDrag: ReorderDrag? = null
    private var reorderTouchSwallowed: Boolean = false
    private var onReorderUnavailable: (() -> Unit)? = null
    private var swipeTracker: SwipeTracker? = null
    private var swipeRow: View? = null
    private var settlingSwipeRow: View? = null
    private var swipeEntry: FileMetaEntry? = null
    private var swipeVelocity: VelocityTracker? = null
    private var swipePinGlyph: Drawable? = null
    private var swipeDeleteGlyph: Drawable? = null
    private var wrapEndHead: Int = 0
    private var wrapEndSelection: Pair<Int, Int>? = null
    private var historyExpiryByRowId: Map<Long, Long>? = null
    private var historyNextExpiryMs: Long = 0L
    private var conceptRecallSourceGeneration: Long = 0L

    internal fun currentConceptRecallKey(): GenerationCache.CacheKey? {
        // No key while concept recall is not live or no engine filter is loaded.
        if (!isConceptRecallLive()) {
            return null
        }
        val engine = PredictorLoader.engine?.filter ?: return null
        return GenerationCache.CacheKey(currentTab, conceptRecallSourceGeneration, engine.checksum)
    }

    // Cycles active -> planned -> completed -> active.
    internal fun cycleTodoStatus(entry: FileMetaEntry) {
        val current = entry.subtitle
        // Any unknown status restarts at "active".
        val next = when (current) {
            "completed" -> "active"
            "active" -> "planned"
            "planned" -> "completed"
            else -> "active"
        }
        this.service?.updateStatus(entry.name, next)
        loadDataAsync()
    }

    private fun dragRowColor(): Int {
        // OR-ing in 0xFF000000 makes the drag colour fully opaque, whatever alpha the theme gives.
        return themeColor(R.attr.lorritecClipboardRowPressed, this.runtimeColors?.accent ?: 0, Color.DKGRAY) or 0xFF000000.toInt()
    }

    private fun drawSwipeGlyph(canvas: Canvas) {
        val row = this.swipeRow ?: this.settlingSwipeRow
        if (row != null) {
            val offset = row.translationX
            if (offset != 0.0f) {
                if (row.width > 0) {
                    // A positive offset is a pin, drawn near the left edge; a negative one is a
                    // delete, drawn near the right.
                    val pinning = offset > 0.0f
                    val glyph = (if (pinning == true) {
                        this.swipePinGlyph ?: run {
                            // mutate() keeps the tint off other users of the same drawable. The
                            // tinted glyph is cached after its first use.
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
                    // Progress reaches 1 at 35% of the row width. A 1000 wide row swiped 175 gives
                    // 0.5.
                    val progress = (Math.abs(offset) / (row.width.toFloat() * 0.35f)).coerceAtMost(1.0f)
                    val density = resources.displayMetrics.density
                    val alpha = if (pinning == true) {
                        (row.left.toFloat() + 24.0f * density)
                    } else {
                        (row.right.toFloat() - 24.0f * density)
                    }
                    val centerY = (row.top + row.height.toFloat() / 2.0f)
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
                        Math.max(row.left.toFloat(), row.right.toFloat() + offset)
                    }
                    val right = if (pinning == true) {
                        // For a pin, the clip runs from row.left to row.left + offset, so a 60px
                        // swipe shows only the left 60px.
                        Math.min(row.right.toFloat(), row.left.toFloat() + offset)
                    } else {
                        row.right.toFloat()
                    }
                    canvas.clipRect(left, row.top.toFloat(), right, row.bottom.toFloat())
                    glyph.draw(canvas)
                    // Restoring to the saved count drops the clip before anything else is drawn.
                    canvas.restoreToCount(save)
                }
            }
        }
    }

    private fun editShortcutFromRow(entry: FileMetaEntry): Boolean {
        if (!canEditShortcut(entry)) {
            return false
        }
        // The entry is matched by duration and name, and the list's own copy is checked and
        // edited.
        val existing = this.paginatedHistory.firstOrNull { existing2 ->
            existing2.duration == entry.duration && existing2.name == entry.name
        } ?: return false
        if (!canEditShortcut(existing)) {
            return false
        }
        startInlineEdit(existing, true)
        return true
    }

    private fun editSnapshotOf(edit: EditText): EditSnapshot {
        val text = edit.text.toString()
        val stored = this.editingCursorPosition
        val defaultCursor = stored ?: text.length
        val defaultSelStart = defaultCursor
        val selStart = edit.selectionStart
        // A negative selection falls back to the stored cursor, or to the end of the text. Both
        // ends are clamped to the text length, and a missing end collapses to the start: text
        // "abc" with stored 7 gives 3,3.
        val clampedStart = if (selStart >= 0) {
            selStart.coerceIn(0, text.length)
        } else {
            defaultSelStart.coerceIn(0, text.length)
        }
        val selEnd = edit.selectionEnd
        val clampedEnd = if (selEnd >= 0) {
            selEnd.coerceIn(0, text.length)
        } else {
            clampedStart
        }
        return EditSnapshot(text, clampedStart, clampedEnd)
    }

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
        // The placeholder fills at least the viewport, and never less than 56dp.
        view.minimumHeight = Math.max(
            this.contentViewportHeight(),
            (56.0f * resources.displayMetrics.density).roundToInt()
        )
        view.setTextColor(subLabelColor())
        val title = when (currentTab.ordinal) {
            0 -> {
                val minutes = Config.globalConfig().clipboard_history_duration
                // A negative history duration means entries are kept forever.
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

    private fun exposeEditSelection(selected: String) {
        // Private text goes through a confirmation and is never copied straight to the clipboard.
        if (this.editingIsPrivate == true) {
            confirmPrivateExposure(selected)
        } else {
            val cm = context.getSystemService("clipboard") as? ClipboardManager
            cm?.setPrimaryClip(ClipData.newPlainText("LorriTec", selected))
        }
    }

    private fun finishReorderDrag(drag: ReorderDrag, commit: Boolean) {
        // The auto-scroll callback is removed first so it cannot keep moving a drag that has
        // ended.
        val runnable = this.autoScrollRunnable
        if (runnable != null) {
            removeCallbacks(runnable)
        }
        this.reorderDrag = null
        drag.row.translationY = 0.0f
        drag.row.translationZ = 0.0f
        drag.row.setBackgroundColor(0)
        invalidate()
        if (commit) {
            val pageOffset = this.pageOffset()
            // The drag position is turned into an index relative to the first visible row, then
            // shifted by the page offset. Position 12 with first visible 10 gives from 2; target 4
            // at page offset 40 moves the entry to 44.
            val from = drag.position - this.getFirstVisiblePosition()
            val target = drag.targetPosition
            if (target != from) {
                this.moveEntryTo(drag.entry, pageOffset + target)
            }
        }
    }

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
                            // Delete commits when the row has moved past 35% of its width, or on a
                            // fling whose speed is at least touchSlop and whose sign matches the
                            // swipe. With a width of 1000, a 400 drag commits with no fling.
                            val committed = width > 0.0f && distance != 0.0f && (Math.abs(distance) > 0.35f * width || Math.abs(xVelocity) >= tracker.touchSlop && Math.signum(xVelocity) == Math.signum(distance))
                            if (committed == true) selected else null
                        }
                        SwipeAction.PIN -> {
                            val distance = tracker.distance
                            // Pin commits on distance alone, with no fling, and only when
                            // canPinHistoryRow allowed it.
                            if (width > 0.0f && Math.abs(distance) > 0.35f * width) selected else null
                        }
                    }
                }
            } else {
                null
            }
            // The tracker is reset whatever was chosen, so the next gesture starts undecided.
            tracker.active = false
            tracker.direction = SwipeDirection2.UNDECIDED
            tracker.distance = 0.0f
            tracker.pendingAction = null
            chosen
        } else {
            null
        }
        // A delete that deferDelete accepts abandons the swipe with false. Every other outcome
        // abandons it with true, and a pin is applied after that.
        if (action == SwipeAction.DELETE && entry != null && this.deferDelete(entry)) {
            abandonRowSwipe(false)
        } else {
            abandonRowSwipe(true)
            if (action == SwipeAction.PIN && entry != null) {
                pinHistoryRow(entry)
            }
        }
    }

    private fun fitEditFieldHeight(edit: EditText) {
        val paged = this.editingPages != null
        val viewport = this.contentViewportHeight()
        // Before the viewport is measured, an unpaged field is capped at 50 lines, and a paged one
        // is left as it is.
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
        // The field is never shorter than two lines. At viewport 800, density 2, paged, with no
        // margin params: 800 - 72 - 28 = 700.
        edit.maxHeight = if (available < minimum) minimum else available
    }

    internal val activeEditingEditText: EditText?
        get() {
            if (isEditing() != true) {
                return null
            }
            val cached = this.editingEditText
            // The cached field is reused only while it is still visible, attached to a window and
            // in this list.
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
            // When no child qualifies, the earlier cached field is returned as it stands.
            return this.editingEditText
        }

    private fun handleReorderTouch(event: MotionEvent): Boolean {
        val active = this.reorderDrag
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                this.reorderTouchSwallowed = false
                // A drag left over from an earlier gesture is cancelled without committing.
                if (active != null) {
                    this.finishReorderDrag(active, false)
                }
                val handle = this.reorderHandleHit(event) ?: return false
                val position = handle.component1()
                val resolvedRow = handle.component2()
                when (this.reorderAvailability().ordinal) {
                    0 -> {
                        startReorderDrag(position, resolvedRow, event)
                        return true
                    }

                    // The gesture is swallowed until UP or CANCEL, so the rows beneath never see
                    // it.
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
                    // rawY is in screen coordinates, so it is not moved by the list's own
                    // scrolling.
                    active.currentY = event.rawY
                    this.updateReorderDrag(active)
                    true
                } else {
                    this.reorderTouchSwallowed
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                return if (active != null) {
                    // UP commits the move; CANCEL only resets the row.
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
                return if (active != null || this.reorderTouchSwallowed == true) true else false
            }
        }
    }

    /**
     * True when any search, date, private, tag or size bound is set. A size maximum alone counts.
     */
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

    private fun heldLineEnd(head: Int, selStart: Int, selEnd: Int): Int? {
        // The held line end applies only while both the head and the selection match what was
        // stored.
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
        // The preview is a sibling found by tag in the edit field's parent. If the parent is not a
        // LinearLayout, nothing happens.
        val candidate = group.findViewWithTag<View>("clipboard_shortcut_preview")
        val view = candidate as? TextView
        if (view != null) {
            view.text = null
            view.visibility = GONE
        }
    }

    private fun historyMayHaveExpired(now: Long): Boolean {
        val hadMap = this.historyExpiryByRowId != null
        // With no expiry map nothing is reported as expired.
        return if (hadMap != false) this.historyNextExpiryMs <= now else false
    }
}
