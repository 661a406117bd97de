package app.lorritec.keyboard

import android.content.pm.PackageManager
import android.util.Log
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewParent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import app.lorritec.keyboard.theme.ThemeProvider
import app.clipboard.LineEndTarget
import app.clipboard.PendingDeletion
import app.clipboard.RunConfirmedCoroutine
import i4.C_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class ClipboardHistoryView : ViewBase, ClipboardHistoryService.ClipboardStoreListener {

    private var editingHistory: EditHistory? = null

    lateinit var currentTab: KeyboardTab
    var onResultsChanged: (() -> Unit)? = null

    // Null labels are cached too, so missing packages are not looked up again.
    private val appLabelCache = HashMap<String, String?>()

    private var filteredHistory: List<FileMetaEntry> = emptyList()

    private var paginatedHistory: List<FileMetaEntry> = emptyList()

    private var viewScope: CoroutineScope? = null

    inner class ActionAccessibilityDelegate(val labelResId: Int) : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(v: View, info: AccessibilityNodeInfo) {
            super.onInitializeAccessibilityNodeInfo(v, info)
            info.addAction(
                AccessibilityNodeInfo.AccessibilityAction(
                    AccessibilityNodeInfo.ACTION_LONG_CLICK,
                    context.getString(labelResId),
                ),
            )
        }
    }

    class ReorderDrag(
        val entry: FileMetaEntry,
        val row: View,
        val position: Int,
        val startY: Float,
        val currentPosition: Int,
        var currentY: Float,
        var targetPosition: Int,
    )

    fun onEditFieldMenuItem(itemId: Int): Boolean = when {
        !isEditing() -> false
        itemId == android.R.id.cut -> {
            cutFromEditText()
            true
        }
        itemId == android.R.id.copy -> {
            copyFromEditText()
            // After copying, the selection collapses to its end, or to 0 when there is no end.
            getActiveEditingEditText()?.let { editText ->
                val selEnd = editText.selectionEnd
                val cursor = if (selEnd >= 0) selEnd else 0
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

    internal fun onEditFieldSelectionChanged(end: Int) {
        // A negative end means there is no selection and is ignored.
        if (isEditing() && end >= 0) editingCursorPosition = end
    }

    /**
     * Extends the selection by moving only its head and keeping its anchor. With selection 3..7
     * and anchor 3, the head is 7. A target of 10 gives 3..10, and a target of 1 gives 1..3 with
     * the anchor still 3.
     */
    private fun moveSelectionHead(computeTarget: (EditText, String, Int, Int, Int) -> LineEndTarget?) {
        val editText = getActiveEditingEditText() ?: return
        val text = editText.text?.toString() ?: return
        val rawStart = editText.selectionStart
        val rawEnd = editText.selectionEnd
        if (rawStart < 0 || rawEnd < 0) {
            return
        }
        val selStart = minOf(rawStart, rawEnd).coerceIn(0, text.length)
        val selEnd = maxOf(rawStart, rawEnd).coerceIn(0, text.length)
        // The saved anchor only counts while the selection is still exactly the range this method
        // last set and the anchor is one of its ends. Otherwise the selection changed elsewhere,
        // so the anchor restarts at the lower end.
        var anchor = shiftSelectionAnchor
        if (anchor != null &&
            (shiftSelectionRange != Pair(selStart, selEnd) ||
                (anchor != selStart && anchor != selEnd))
        ) {
            anchor = null
        }
        anchor = anchor ?: selStart
        val head = if (anchor == selStart) selEnd else selStart
        val computed = computeTarget(editText, text, head, selStart, selEnd) ?: return
        val newHead = computed.position.coerceIn(0, text.length)
        val start = minOf(anchor, newHead)
        val end = maxOf(anchor, newHead)
        editText.setSelection(start, end)
        shiftSelectionAnchor = anchor
        shiftSelectionRange = Pair(start, end)
        // The target is only kept when its position needed no clamping.
        val lineEnd = if (computed.position == newHead) computed else null
        holdLineEnd(lineEnd, start, end)
        editingCursorPosition = end
    }

    /**
     * Paging applies only above 100 filtered entries. Page 2 starts at offset 200.
     */
    private fun pageOffset(): Int = if (filteredHistory.size > 100) currentPage * 100 else 0

    private fun provenanceText(entry: FileMetaEntry): String? {
        val source = entry.source?.trim()
        val label = when {
            source.isNullOrEmpty() -> null
            source == "direct-launch" -> context.getString(2131821132)
            else -> resolveAppLabel(source)?.trim()?.takeIf { it.isNotEmpty() } ?: source
        } ?: return null
        return context.getString(2131821133, label)
    }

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

    private fun refuseIfExpiredHistoryRow(entry: FileMetaEntry): Boolean {
        if (!isExpiredHistoryRow(entry, System.currentTimeMillis())) return false
        showClipboardNotice(2131821095)
        // Reloads so the expired row drops out of the list. Returns true when the action is
        // refused.
        loadDataAsync()
        return true
    }

    private fun pinHistoryRow(entry: FileMetaEntry): Boolean {
        if (!canPinHistoryRow(entry)) return false
        if (refuseIfExpiredHistoryRow(entry)) return false
        // The row is looked up again in the current page by duration, timestamp and name. Pinning
        // fails if it is no longer listed.
        val match = paginatedHistory.firstOrNull { candidate ->
            candidate.duration == entry.duration &&
                candidate.timestamp == entry.timestamp &&
                candidate.name == entry.name
        }
        return match != null && canPinHistoryRow(match) && copyEntryToPinned(match)
    }

    private fun <T> runBulk(action: () -> Result<T>, onDone: (Result<T>) -> Unit) {
        // Ignored while editing or while a bulk action runs. A pending deletion is committed first
        // so it is not left open across the bulk change.
        if (bulkRunning || isEditing()) return
        commitPendingDeletion(PendingDeletion.Reason.BULK_ACTION)
        val holder = selectionHolder
        if (!holder.running) {
            // Marked running before the launch, so a second call before completion does nothing.
            holder.running = true
            holder.scope.launch(block = RunConfirmedCoroutine(holder, onDone, action, null))
            onResultsChanged?.invoke()
        }
    }

    /**
     * Rows whose expiry equals Long.MAX_VALUE are left out. Null means the read failed, while an
     * empty map means no row has an earlier expiry.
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

    internal fun queueShortcutClashCheck(shortcut: String?) {
        // Only the latest shortcut check may report. A null shortcut cancels the check without
        // starting another.
        shortcutCheckJob?.cancel()
        val rowId = editingRowId
        shortcutCheckJob = shortcut?.let { value ->
            viewScope?.launch {
                shortcutClashCheck(value, rowId)
            }
        }
    }

    private fun shortcutClashCheck(shortcut: String, exceptId: Long) {
        val service = context as? ClipboardHistoryService ?: return
        if (shortcut.isNotEmpty()) {
            classifyShortcutClash(service, shortcut, exceptId)?.let { clash ->
                rejectShortcut(if (clash.app) 2131821163 else 2131821162)
                return
            }
        }
        // The clash result only clears the error while the same row is still being edited.
        if (editingRowId != exceptId) return
        shortcutErrorRes = null
        val dialog = getActiveEditingEditText()?.parent as? View
        val container = dialog?.parent as? View
        if (container != null) renderShortcutFeedback(container, C_2.y(editingInProgressText ?: ""))
    }

    private var shortcutCheckJob: Job? = null

    internal fun rejectShortcut(reason: Int) {
        shortcutErrorRes = reason
        val dialog = getActiveEditingEditText()?.parent as? View
        val container = dialog?.parent as? View
        if (container != null) renderShortcutFeedback(container, C_2.y(editingInProgressText ?: ""))
        vibrateClipboard(this, HapticType.BACKSPACE_DRAG_CANCEL)
        announceForAccessibility(context.getString(reason))
    }

    private fun renderShortcutFeedback(view: View, validation: ShortcutValidation) {
        // An invalid format message takes priority over any stored error. Visibility 8 is GONE and
        // 0 is VISIBLE.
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

    private var conceptRecallSession: GenerationCache? = null

    private var conceptIndexReady: StickerProvider.PendingCallback? = null
    private var conceptIndexRequestTab: KeyboardTab? = null
    private var conceptIndexRequestGeneration = -1L

    private var conceptRecallSourceGeneration = 1L

    private fun requestConceptIndex() {
        if (StickerProvider.isBusy() || !isConceptRecallLive()) return
        val tab = currentTab
        val generation = conceptRecallSourceGeneration
        // A pending request for the same tab and generation is not repeated.
        if (conceptIndexReady != null && conceptIndexRequestTab == tab && conceptIndexRequestGeneration == generation) {
            return
        }
        conceptIndexReady?.cancel()
        conceptIndexRequestTab = tab
        conceptIndexRequestGeneration = generation
        conceptIndexReady = StickerProvider.ensureLoaded(context) {
            conceptIndexReady = null
            // Results that arrive after the tab or generation changed are dropped instead of
            // refiltering.
            if (StickerProvider.model?.index == null || !isConceptRecallLive() || tab != currentTab || generation != conceptRecallSourceGeneration) {
                return@ensureLoaded
            }
            if (conceptRecallWanted()) applyFilter(false)
        }
    }

    private var currentPage = 0

    private var editingCursorPosition: Int? = null

    private var shiftSelectionAnchor: Int? = null

    private var shiftSelectionRange: Pair<Int, Int>? = null

    internal var editingInProgressText: String? = null

    private var editingRowId = 0L

    internal var shortcutErrorRes: Int? = null

    private var swipeVelocity: VelocityTracker? = null

    private var swipeRow: View? = null

    private var swipeEntry: FileMetaEntry? = null

    private var swipeClaimed = false

    /**
     * Read once, so a later theme change is not reflected here.
     */
    private val runtimeShortcutAccent: Int by lazy {
        ThemeProvider.getInstance(context).getTheme(Config.globalConfig().themeName).accentColor
    }

    private fun resetRowSwipeState() {
        swipeRow = null
        swipeEntry = null
        swipeClaimed = false
        // The tracker is released and its reference dropped, so a recycled tracker is never
        // reused.
        swipeVelocity?.recycle()
        swipeVelocity = null
    }

    private fun resetSelectionRow(row: View, label: TextView, checkBox: CheckBox) {
        checkBox.visibility = 8
        // Clears the listener so no earlier click handler stays attached to the row.
        checkBox.setOnClickListener(null)
        label.importantForAccessibility = 0
        row.setBackgroundColor(0)
    }

    /**
     * With density 2, the zone is 80px and the step at most 24px. A 100px-high container is below
     * 160px, so the zone shrinks to about 33px. A point at localY 10 is about 23px into it, giving
     * about -17px.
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
        val insetZone = if (height < 2 * zone) height / 3 else zone
        val intensity = when {
            localY < insetZone -> -(insetZone - localY)
            localY > height - insetZone -> localY - (height - insetZone)
            else -> return 0
        }
        var px = (maxStep * (intensity / insetZone).coerceIn(-1f, 1f)).roundToInt()
        // A ratio that rounds to zero still scrolls 1px, so the list never stalls just inside the
        // edge zone.
        if (px == 0) px = if (intensity < 0) -1 else 1
        // Returns 0 once the container cannot move further that way.
        return px.takeIf { container.canScrollVertically(it) } ?: 0
    }

    /**
     * Only x is tested against the handle, widened by 10dp on each side. The row itself comes from
     * pointToPosition.
     */
    private fun reorderHandleHit(event: MotionEvent): Pair<Int, View>? {
        val position = pointToPosition(event.x.toInt(), event.y.toInt())
        paginatedHistory.getOrNull(position) ?: return null
        // Adapter positions are turned into child indexes by subtracting the first visible
        // position.
        val row = getChildAt(position - firstVisiblePosition) ?: return null
        val handle = row.findViewById<View>(2131296407) ?: return null
        if (handle.visibility != 0) return null
        val slop = 10 * resources.displayMetrics.density
        val handleLeft = row.left + handle.left - slop
        val handleRight = row.left + handle.right + slop
        return if (event.x in handleLeft..handleRight) position to row else null
    }

    private fun reorderScrollParent(): ScrollView? {
        var candidate: ViewParent? = parent
        while (candidate != null) {
            (candidate as? ScrollView)?.let { return it }
            candidate = candidate.parent
        }
        return null
    }

    /**
     * Sums each view's top up the parent chain. Returns null if the chain ends before reaching
     * scrollView.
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

    private fun replaceEditSelection(
        replacement: String,
        source: EditHistory.EditSource,
    ) {
        val editText = getActiveEditingEditText() ?: return
        val before = editSnapshotOf(editText)
        val text = editText.text.toString()
        val rawStart = editText.selectionStart
        val rawEnd = editText.selectionEnd
        val hadSelection = rawStart >= 0 && rawEnd >= 0
        // Without a selection, text is inserted at the last known cursor, or at the end if there
        // is none.
        val replaceStart = if (hadSelection) {
            minOf(rawStart, rawEnd)
        } else {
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
        // Replacing 2..4 of "abcdef" with "XY" gives "abXYef" with the cursor at 4.
        val cursor = (safeStart + replacement.length).coerceAtMost(updated.length)
        editText.setText(updated)
        editText.setSelection(cursor)
        editingCursorPosition = cursor
        editingInProgressText = updated
        editingHistory?.record(before, EditHistory.EditSnapshot(updated, cursor, cursor), source)
    }

    private fun restoreEditStep(step: (EditHistory.EditSnapshot) -> EditHistory.EditSnapshot?) {
        val editText = getActiveEditingEditText() ?: return
        // A null step means there is nothing to restore. The restore itself is not recorded in the
        // edit history.
        val target = step(editSnapshotOf(editText)) ?: return
        val text = target.text
        val start = target.selectionStart.coerceIn(0, text.length)
        val end = target.selectionEnd.coerceIn(0, text.length)
        editText.setText(text)
        editText.setSelection(start, end)
        editingCursorPosition = end
        editingInProgressText = text
    }

    private fun recordConceptPaste(entry: FileMetaEntry) {
        val session = conceptRecallSession()
        val tab = currentTab
        val id = entry.duration
        // Ids of zero or below are not recorded. The per-tab set keeps each id once.
        if (id > 0L) {
            session.conceptsByTab.getOrPut(tab) { HashSet() }.add(id)
        }
    }
}
