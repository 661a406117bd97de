package app.lorritec.keyboard

import android.app.AlertDialog
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewParent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.clipboard.ClipboardPlans
import app.clipboard.PendingDeletion
import app.clipboard.ReorderPolicy
import app.clipboard.SwipeDirection2
import app.clipboard.SwipeTracker
import app.clipboard.SyncResponse
import app.clipboard.TextPreview
import app.clipboard.TextWrap
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import app.lorritec.keyboard.PendingCallback
import app.lorritec.keyboard.UiState

class ClipboardHistoryView : ViewBase, ClipboardHistoryService.ClipboardStoreListener {
    /** Adds a labelled long-click action to the node of the view it is attached to. */
    inner class LongClickLabelDelegate(val labelRes: Int) : View.AccessibilityDelegate() {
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

    class ReorderDrag(
        val entry: FileMetaEntry,
        val row: View,
        val position: Int,
        val startY: Float,
        val rowHeight: Int,
        var currentY: Float,
        var targetPosition: Int,
    )

    internal val service: ClipboardHistoryService?

    private var paginatedHistory: List<FileMetaEntry> = mutableListOf()
    private var onItemAddedToTab: ((KeyboardTab?, Int) -> Unit)? = null
    private var searchFilter: String = ""
    private var regexMode: Boolean = false
    private var privateOnlyFilter: Boolean = false
    private var conceptRecallSession: GenerationCache? = null
    private var conceptIndexReady: PendingCallback? = null
    private var conceptIndexRequestTab: KeyboardTab? = null
    private var conceptRecallBuildJob: Job? = null
    @JvmField
    var currentTab: KeyboardTab? = null
    private var loadedTab: KeyboardTab? = null

    private var runtimeColors: ThemeColors.RuntimeColors? = null

    private fun canEditShortcut(entry: FileMetaEntry): Boolean = supportsShortcut(entry) && !isEditing && !isSelecting && !bulkRunning

    private fun canPinHistoryRow(entry: FileMetaEntry): Boolean {
        val tab = currentTab
        // Pinning is offered only on the history tab, and only after that tab's data has loaded.
        val historyLoaded = tab == KeyboardTab.HISTORY && loadedTab == tab
        val isPrivate = entry.isPrivate
        val notPlainText = entry.isNotPlainText()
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

    private fun bindSnippetBadge(label: TextView, entry: FileMetaEntry?, shortcut: String?, showEdit: Boolean) {
        // The edit target is kept only when a shortcut or edit badge is shown and editing is
        // currently allowed. It is stored on the label so later handlers read the same entry; null
        // means the badge is not clickable.
        val editEntry = entry?.takeIf { shortcut != null || showEdit }?.takeIf { canEditShortcut(it) }
        label.setTag(R.id.clipboard_snippet_entry_tag, editEntry)
        label.contentDescription = shortcut?.let { context.getString(R.string.clipboard_snippet_badge_content_description, label.text, it) }
        // The wrapper copies the label's visibility, so hiding the label also hides its badge.
        val rowLayout = (label.parent as? HistoryRowLayout)?.also { it.visibility = label.visibility }
        // With no shortcut and no edit badge, an existing badge is hidden and its click cleared,
        // and a new wrapper is never created.
        if (shortcut == null && !showEdit) {
            if (rowLayout?.badge != null) {
                rowLayout.badge.visibility = GONE
                rowLayout.badge.setOnClickListener(null)
            }
            return
        }
        // The first time a badge is needed, the label is wrapped in a HistoryRowLayout at the same
        // child index with the same layout params, so its place in the parent is kept. If the
        // parent is not a LinearLayout, no badge is shown.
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
        val color = shortcut?.let { shortcutAccentColor() } ?: subLabelColor()
        row.badge.visibility = VISIBLE
        row.badge.text = shortcut ?: row.badge.context.getString(R.string.clipboard_snippet_edit_description)
        row.badge.setTextColor(color)
        row.badge.background = GradientDrawable().apply {
            cornerRadius = 6f * density
            // The stroke is never thinner than 1px. For example, density 0.4 rounds to 0 and is
            // raised to 1.
            val strokePx = density.roundToInt()
            setStroke(if (strokePx < 1) 1 else strokePx, color)
        }
        row.badge.setOnClickListener(if (editEntry != null) View.OnClickListener { editShortcutFromRow(editEntry) } else null)
        row.badge.isClickable = editEntry != null
        row.badge.isFocusable = false
    }

    private fun bindShortcutPreview(editText: EditText): TextView? {
        val parent = editText.parent as? LinearLayout ?: return null
        // The preview is found by its tag and reused on later binds. Otherwise it is created once
        // and inserted directly after the edit text.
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
                        // 14dp on each side, so at density 2 both margins are 28px.
                        it.marginStart = (14f * density).roundToInt()
                        it.marginEnd = it.marginStart
                        it.bottomMargin = (4f * density).roundToInt()
                    },
                )
            }
        }
        return preview
    }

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
        // Long-press also toggles, so every gesture on a row in selection mode acts on the
        // selection.
        label.setOnLongClickListener {
            toggleSelection(entry)
            true
        }
        // The label is hidden from accessibility because the checkbox description already names
        // the entry.
        label.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        label.maxLines = if (entry.isNotPlainText()) 2 else 1
        label.ellipsize = TextUtils.TruncateAt.END
        // Colour 0 clears the highlight on rows that are not selected.
        row.setBackgroundColor(if (selected) selectedRowColor() else 0)
    }

    private var editingHistory: EditHistory? = null
    private var editingPages: TextWrap.LineCursor? = null
    private var editingOriginalContent: String? = null
    private var editingTextWatcher: TextWatcher? = null
    var editingInProgressText: String? = null
    var editingShortcut: Boolean = false
    var shortcutErrorRes: Int? = null
    private var shortcutCheckJob: Job? = null
    private var editingRowId: Long = 0
    private var pendingEditSelection: Pair<Int, Int>? = null
    private var editingCursorPosition: Int? = null
    private var editingIsPrivate: Boolean = false
    var editingErrorRes: Int? = null
    private var editingEditText: EditText? = null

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
        // Both the watcher stored in the view tag and the tracked watcher must be removed before
        // the edit text reference is dropped below. Otherwise they stay attached to the view.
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
        // With a single page, both buttons are disabled and dimmed.
        val hasNext = current < pages.pages.size - 1
        if (previous != null) {
            previous.isEnabled = hasPrevious
            previous.alpha = if (hasPrevious) 1f else 0.3f
            previous.setOnClickListener { editPagePrevious() }
            previous.setOnLongClickListener {
                editPageFirst()
                true
            }
            // One delegate instance is created lazily and shared across rebinds.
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

    private var swipeTracker: SwipeTracker? = null
    private var swipeRow: View? = null
    private var swipeEntry: FileMetaEntry? = null
    private var swipeVelocity: VelocityTracker? = null
    private var settlingSwipeRow: View? = null
    private var pendingDeletion: PendingDeletion? = null

    private fun beginRowSwipe(event: MotionEvent) {
        // Any swipe in progress and any row still settling are reset first, so only one row is
        // ever tracked.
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
            // Child views are indexed from the first visible position. Position 12 with first
            // visible 10 is child 2.
            val row = getChildAt(position - firstVisiblePosition) ?: return
            val tracker = swipeTracker ?: SwipeTracker(
                ViewConfiguration.get(context).scaledTouchSlop,
                resources.displayMetrics.density * 800f,
            ).also { swipeTracker = it }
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
            val velocity = swipeVelocity ?: VelocityTracker.obtain()
            // The reused tracker is cleared so that samples from an earlier gesture do not affect
            // this one. This down event is its first sample.
            velocity.clear()
            velocity.addMovement(event)
            swipeVelocity = velocity
        }
    }

    /**
     * The shared delegate is attached only while the view carries a delete or move entry tag;
     * otherwise the delegate is removed.
     */
    private fun bindRowAccessibilityDelegate(view: View) { view.accessibilityDelegate = if (view.getTag(R.id.clipboard_delete_entry_tag) is FileMetaEntry || view.getTag(R.id.clipboard_move_entry_tag) is FileMetaEntry) deleteActionDelegate ?: RowAccessibilityDelegate().also { deleteActionDelegate = it } else null }

    private fun bindDeleteAccessibilityAction(view: TextView, entry: FileMetaEntry) {
        view.setTag(R.id.clipboard_delete_entry_tag, entry)
        bindRowAccessibilityDelegate(view)
    }

    private fun bindMoveAccessibilityActions(label: TextView, handle: View?, entry: FileMetaEntry?) {
        label.setTag(R.id.clipboard_move_entry_tag, entry)
        bindRowAccessibilityDelegate(label)
        handle?.setTag(R.id.clipboard_move_entry_tag, entry)
        if (handle != null) bindRowAccessibilityDelegate(handle)
    }

    private fun bindReorderHandle(handle: View?, label: TextView, entry: FileMetaEntry) {
        val availability = reorderAvailability()
        if (availability == ReorderPolicy.ReorderAvailability.HIDDEN) {
            handle?.visibility = GONE
        } else {
            handle?.visibility = VISIBLE
            handle?.alpha = if (availability == ReorderPolicy.ReorderAvailability.AVAILABLE) 1f else 0.3f
        }
        // Move actions are offered only when reordering is available. A null tag removes them for
        // dimmed or hidden handles.
        bindMoveAccessibilityActions(label, handle, if (availability != ReorderPolicy.ReorderAvailability.AVAILABLE) null else entry)
    }

    private var deleteActionDelegate: View.AccessibilityDelegate? = null
    private var pageFirstDelegate: View.AccessibilityDelegate? = null
    private var pageLastDelegate: View.AccessibilityDelegate? = null

    /**
     * Concept recall applies only to a non-empty plain-text search, never in regex mode or with
     * the private-only filter.
     */
    internal fun conceptRecallWanted(): Boolean = searchFilter.isNotEmpty() && !regexMode && !privateOnlyFilter

    private fun conceptRecallSession(): GenerationCache =
        conceptRecallSession ?: GenerationCache().also { conceptRecallSession = it }

    private fun cancelConceptRecallWork() {
        conceptIndexReady?.cancel()
        conceptIndexReady = null
        conceptIndexRequestTab = null
        conceptRecallBuildJob?.cancel()
        conceptRecallBuildJob = null
    }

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
        var current: ViewParent? = parent
        while (current != null) {
            if (current is ScrollView) {
                // Returns the inner height excluding vertical padding. A 1000px ScrollView with
                // 20px top and bottom padding gives 960.
                return current.height - current.paddingTop - current.paddingBottom
            }
            current = current.parent
        }
        return 0
    }

    private fun copyEntryToPinned(entry: FileMetaEntry): Boolean {
        val service = this.service ?: return false
        val content = entry.name
        val (isSnippet, shortcut) = service.store.shortcutInfo(content)
        val added = service.store.addPinned(content, entry.mimeType, entry.path, entry.data, entry.title, isSnippet, shortcut)
        if (added) {
            ClipboardHistoryService.notifyPinnedChanged()
            service.notifyChanged()
        }
        // The listener is called whether or not the entry was added, with a different code for
        // each case. The method returns false only when there is no service.
        onItemAddedToTab?.invoke(KeyboardTab.PINNED, if (added) 1 else 3)
        loadDataAsync()
        return true
    }

    private fun clearSettlingSwipe() {
        // The field is cleared first, then the row is restored to rest position and full opacity.
        val r = settlingSwipeRow ?: return
        settlingSwipeRow = null
        r.animate().cancel()
        r.translationX = 0f
        r.alpha = 1f
        invalidate()
    }

    private fun commitPendingDeletion(reason: PendingDeletion.Reason) { pendingDeletion?.commit() }

    companion object {
        private fun cleanSelectionLambda(histService: ClipboardHistoryService?, tab: KeyboardTab?, plan: ClipboardPlans.CleanPlan, view: ClipboardHistoryView): Result<SyncResponse> {
            // Without a service, nothing is replaced and the result is the unavailable response.
            if (histService == null) return view.unavailable()
            // An exception from any replacement turns the whole result into a failure.
            // Replacements made before it have already been applied.
            return runCatching {
                val edits = plan.edits
                var loadingCount = 0
                // Pinned copies are replaced only when exactly one entry is being cleaned.
                val shouldReplacePinned = edits.size == 1
                var changed = false
                for ((entry, cleaned) in edits) {
                    val outcome = histService.replaceContent(entry.name, cleaned, tab, shouldReplacePinned, false)
                    if (outcome.state is UiState.Loading) loadingCount++
                    if (outcome.changed) changed = true
                }
                // Entries that came back still loading are excluded from the completed count. For
                // example, 5 edits with 2 loading gives 3.
                SyncResponse(changed, loadingCount, plan.unchanged, plan.skippedMedia, edits.size - loadingCount)
            }
        }
    }
}
