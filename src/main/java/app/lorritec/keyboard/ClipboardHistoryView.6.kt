package app.lorritec.keyboard

import android.content.ClipData
import android.content.ClipboardManager
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import app.clipboard.PendingDeletion
import app.clipboard.PendingDraft
import app.clipboard.SelectionHolder
import app.clipboard.TextPreview
import app.clipboard.TextWrap
import colors.withAlpha
import input.parseShortcut
import java.text.Format
import java.text.NumberFormat
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import shortcuts.normalizeShortcut
import shortcuts.shortcutFromTags

class ClipboardHistoryView : ViewBase(), ClipboardHistoryService.ClipboardStoreListener {

    private var autoScrollRunnable: Runnable? = null
    internal var conceptRecallBuildJob: Job? = null
    private var conceptRecallSession: GenerationCache? = null
    private var conceptRecallSourceGeneration: Long = 0L
    private var currentPage: Int = 0
    private var dataReady: Boolean = false
    private var editingCursorPosition: Int? = null
    internal var editingErrorRes: Int? = null
    private var editingHistory: EditHistory? = null
    internal var editingInProgressText: String? = null
    private var editingIsPrivate: Boolean = false
    internal var editingOriginalContent: String? = null
    private var editingPages: TextWrap.LineCursor? = null
    private var editingRowId: Long = 0L
    internal var editingSession: Long = 0L
    internal var editingShortcut: Boolean = false
    private var historyExpiryByRowId: Map<Long, Long>? = null
    private var holder: SelectionHolder? = null
    private var loadedTab: ClipboardTab? = null
    private var onEditDraftEnded: (() -> Unit)? = null
    private var onEditFieldOwnsTyping: (() -> Unit)? = null
    private var onEditModeEntered: (() -> Unit)? = null
    private var onResultsChanged: (() -> Unit)? = null
    private var onShowStatusMessage: ((String) -> Unit)? = null
    private var pendingDeletion: PendingDeletion? = null
    private var pendingDraft: PendingDraft? = null
    private var pendingEditSelection: Pair<Int, Int>? = null
    private var reorderDrag: ReorderDrag? = null
    private var runtimeColors: ThemeColors.Palette? = null
    private var shortcutCheckJob: Job? = null
    private var shortcutSaveJob: Job? = null
    private var viewScope: CoroutineScope? = null
    private var history: List<ClipboardEntry>
    private var filteredHistory: List<ClipboardEntry>
    private var paginatedHistory: List<ClipboardEntry>
    private var searchFilter: String
    lateinit var currentTab: ClipboardTab
    internal val expandedStates: MutableMap<Long, Boolean>
    private val holderObserver: () -> Unit
    internal val service: ClipboardHistoryService?
    private val clipboardAdapter: HistoryAdapter

    class ReorderDrag(
        val entry: ClipboardEntry,
        val row: View,
        val position: Int,
        val startY: Float,
        val currentPosition: Int,
        var currentY: Float,
        var targetPosition: Int
    )

    private fun saveShortcut(text: String, shortcutText: String) {
        // A save already in flight wins; queued clash checks are superseded.
        val shortcutSaveJob = this.shortcutSaveJob
        /**
         * A save that is still running wins. Pending clash checks are cancelled because the save
         * supersedes them.
         */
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
        /**
         * These are snapshotted at call time, so the coroutine works with the row and session
         * being edited now, even if a later edit changes the fields.
         */
        val editingRowId = this.editingRowId
        val editingSession = this.editingSession
        this.shortcutSaveJob = viewScope.launch(
            block = SaveShortcutCoroutine(editingSession, this, text, result.shortcut, service, editingRowId)
        )
    }

    private fun scheduleReorderAutoScroll(drag: ReorderDrag) {
        // One runnable is reused so that removeCallbacks can find it. At most one auto-scroll step
        // is ever queued.
        val autoScrollRunnable = this.autoScrollRunnable
            ?: Runnable { stepReorderAutoScroll() }.also { this.autoScrollRunnable = it }
        removeCallbacks(autoScrollRunnable)
        val scrollView = reorderScrollParent() ?: return
        if (reorderAutoScrollStep(drag, scrollView) != 0)
            postOnAnimation(autoScrollRunnable)
    }

    private fun selectedRowColor(): Int {
        // 51 of 255 gives about 20% opacity.
        return labelColor().withAlpha(51)
    }

    private fun selectionChanged() {
        clipboardAdapter.notifyDataSetChanged()
        onResultsChanged?.invoke()
    }

    private fun setHistory(value: List<ClipboardEntry>) {
        history = value
        // Every history replacement bumps the generation, so anything built from an older list can
        // be told apart.
        conceptRecallSourceGeneration++
    }

    internal fun setSaveEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        // Disabled views are dimmed to 30% opacity.
        view.alpha = if (enabled) 1.0f else 0.3f
    }

    private fun shortcutAccentColor(): Int {
        return themeColor(
            R.attr.colorPrimary,
            if (runtimeColors != null) getRuntimeShortcutAccent() else 0,
            labelColor()
        ).withAlpha(255)
    }

    internal fun shortcutClashError(shortcut: String, rowId: Long): Int? {
        val service = this.service
        // Normalization and the clash lookup run only when a service exists.
        val normalized = if (service != null) normalizeShortcut(shortcut) else null
        val clash =
            if (service != null && normalized != null) ClipboardHistoryService.findClash(
                rowId,
                normalized,
                service.store.entries()
            ) else null
        // Clashes with stored entries are checked before the dictionary. An unavailable dictionary
        // is reported as an error, never treated as "free".
        if (clash != null) return R.string.clip_shortcut_system
        val dictionary = ShortcutDictionary.open(context) ?: return R.string.clip_shortcut_dictionary_unavailable
        return if (dictionary.getEntry(shortcut) != null) R.string.clip_shortcut_taken else null
    }

    private fun showClipboardNotice(messageRes: Int) {
        // A missing resource or a blank message shows nothing.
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

    private fun showEditError(errorRes: Int) {
        editingErrorRes = errorRes
        clipboardAdapter.notifyDataSetChanged()
    }

    private fun showsEmptyState(): Boolean {
        // The empty state shows only once the current tab has loaded, has no rows and has no
        // search text.
        return loadedTab?.let { it == currentTab && paginatedHistory.size == 0 && searchFilter.length == 0 } == true
    }

    private fun startConceptRecallBuild(key: GenerationCache.CacheKey, lexicon: CompactLexicon?) {
        val scope = viewScope ?: return
        if (!isConceptRecallLive()) return
        val session = conceptRecallSession()
        val entries = history
        val historyExpiryByRowId = this.historyExpiryByRowId
        // The previous build is cancelled before the new one starts, so only one build writes to
        // the session.
        conceptRecallBuildJob?.cancel(null)
        session.previous = key
        conceptRecallBuildJob = scope.launch(
            block = ConceptRecallBuild(this, session, key, entries, historyExpiryByRowId, lexicon)
        )
    }

    private fun startInlineEdit(entry: ClipboardEntry, editingShortcut: Boolean) {
        if (entry.isNotPlainText()) return
        if (editingShortcut && !canEditShortcut(entry)) return
        commitPendingDeletion(PendingDeletion.Reason.EDIT)
        onEditModeEntered?.invoke()
        editingOriginalContent = entry.name
        // The entry's duration serves as the row id, both here and in tryResumeDraft.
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
        // Each new edit gets a new session number, so work captured under an earlier session can
        // tell that it is stale.
        editingSession++
        editingIsPrivate = entry.flagged
        if (editingShortcut) {
            queueShortcutClashCheck(parseShortcut(text).shortcut)
        }
        clipboardAdapter.notifyDataSetChanged()
        onEditFieldOwnsTyping?.invoke()
    }

    private fun startReorderDrag(position: Int, view: View, event: MotionEvent) {
        abandonRowSwipe(false)
        // Stops the parent from taking the gesture as a scroll once a drag has begun.
        parent?.requestDisallowInterceptTouchEvent(true)
        val density = resources.displayMetrics.density
        view.animate().cancel()
        // Lifts the row 8dp so it draws above its neighbours.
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

    private fun supportsShortcut(entry: ClipboardEntry): Boolean {
        val currentTab = this.currentTab
        return currentTab == ClipboardTab.PINNED &&
                loadedTab == currentTab &&
                !entry.flagged &&
                !entry.isNotPlainText()
    }

    private fun themeColor(attr: Int, runtimeColor: Int, fallback: Int): Int {
        val value = TypedValue()
        val resolved = if (context.theme.resolveAttribute(attr, value, true)) value.data else null
        return ThemeColors.resolve(runtimeColors != null, runtimeColor, resolved, fallback)
    }

    private fun truncationNote(text: String, preview: TextPreview.Preview): String {
        // Both counts are in code points, so a surrogate pair counts as one character.
        val shownLength = text.codePointCount(0, preview.shownLength)
        val codePointCount = text.codePointCount(0, text.length)
        val format: Format = NumberFormat.getIntegerInstance()
        return context.getString(
            R.string.clip_preview_truncated,
            format.format(shownLength),
            format.format(codePointCount)
        )
    }

    private fun tryResumeDraft() {
        val pendingDraft = this.pendingDraft ?: return
        // The draft waits until the data is ready, the tab matches and no edit is open. It is
        // cleared before resuming, so it resumes only once.
        if (!dataReady) return
        val currentTab = this.currentTab
        if (pendingDraft.tab != currentTab || isEditing()) return
        this.pendingDraft = null
        val history = this.history
        val rowId = pendingDraft.rowId
        val originalText = pendingDraft.originalText
        // Match by row id first, then by the original text.
        val byRowId = if (rowId > 0L) history.firstOrNull { it.duration == rowId } else null
        val entry = (byRowId ?: history.firstOrNull { it.name == originalText })
            ?.takeUnless { it.isNotPlainText() }
        // With no editable match left, the edit is ended rather than attached to the wrong row.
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
        // The saved positions may exceed the current text. A cursor of 12 on text of length 8
        // becomes 8.
        editingCursorPosition = pendingDraft.cursorPosition.coerceIn(0, text.length)
        val selectionEnd = pendingDraft.selectionEnd.coerceIn(0, text.length)
        val editingCursorPosition = this.editingCursorPosition!!
        // An empty selection is stored as null.
        pendingEditSelection = if (selectionEnd == editingCursorPosition) null else Pair(
            selectionEnd,
            editingCursorPosition
        )
        editingHistory = pendingDraft.history ?: EditHistory()
        editingSession++
        editingIsPrivate = pendingDraft.isPrivate || entry.flagged
        // If the entry's text no longer matches the draft's original, the "changed" error replaces
        // the saved one.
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

    private fun <T> unavailable(): Result<T> {
        return Result.failure(IllegalStateException("Clipboard unavailable"))
    }

    private fun updateReorderDrag(drag: ReorderDrag) {
        // Scrolling since the drag began is added to the finger offset, so the row follows its
        // content while the view auto-scrolls.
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
        // This is a child index, which only matches the dragged row while it stays attached among
        // the visible children.
        val draggedIndex = drag.position - firstVisiblePosition
        val rowTop = row.top + translation
        val rowCentre = row.height / 2.0f + rowTop
        // The target is the number of other rows whose centre lies above the dragged row's centre.
        var count = 0
        for (i in 0 until tops.size) {
            // The dragged row's own slot is skipped. With visible centres at 50, 150 and 250, and
            // the dragged centre at 200, two rows lie above it, so the target is 2.
            if (i != draggedIndex && (bottoms[i] + tops[i]) / 2.0f < rowCentre) {
                count++
            }
        }
        drag.targetPosition = count
        invalidate()
        scheduleReorderAutoScroll(drag)
    }

    private fun vibrateClipboard(view: View, type: HapticType, level: Int = 1) {
        val config = Config.globalConfigOrNull() ?: return
        performKeyHaptic(view, config, type, level)
    }

    /**
     * The visual line holding [offset]; an offset held at the end of the previous line counts as that line.
     *
     * @return `null` when the view isn't laid out or the offset is out of range.
     */
    private fun EditText.visualLineIndex(offset: Int, heldFrom: Int, heldTo: Int): Int? {
        val layout = layout ?: return null
        val text = text ?: return null
        val length = text.length
        if (layout.lineCount <= 0 || offset !in 0..length) return null
        val lineForOffset = layout.getLineForOffset(offset)
        val lineStart = layout.getLineStart(lineForOffset)
        val heldEnd = heldLineEnd(offset, heldFrom, heldTo)
        // A cursor at the very start of a wrapped line that equals the held line end is shown on
        // the previous line's end. Without this, moving up or down from a wrap point would skip a
        // line.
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
        return when {
            // Moving past the first line clamps to offset 0, and moving past the last line clamps
            // to the text length.
            target < 0 -> 0
            target >= layout.lineCount -> text?.length
            else -> {
                // When the offset is held on the previous line, the column is that line's end
                // edge: its left edge for a right-to-left paragraph (direction -1) and its right
                // edge otherwise.
                val horizontal = if (line == layout.getLineForOffset(offset))
                    layout.getPrimaryHorizontal(offset)
                else
                    if (layout.getParagraphDirection(line) == -1) layout.getLineLeft(line) else layout.getLineRight(line)
                layout.getOffsetForHorizontal(target, horizontal)
            }
        }
    }

    private fun writeToSystemClipboard(text: String) {
        val clipboard = context
            .getSystemService("clipboard") as ClipboardManager
        clipboard.setPrimaryClip(
            ClipData.newPlainText("LorriTec", text)
        )
        showClipboardNotice(R.string.clip_copied)
    }

    internal fun acceptLoadedHistory(list: List<ClipboardEntry>, tab: ClipboardTab) {
        acceptLoadedHistory(list, tab, null)
    }

    fun attachPendingDeletion(pendingDeletion: PendingDeletion) {
        this.pendingDeletion = pendingDeletion
    }

    fun attachSelectionHolder(holder: SelectionHolder) {
        val current = this.holder
        if (current === holder) return
        // Only our own observer is removed, so an observer set by someone else is left in place.
        if (current != null && current.observer === holderObserver) {
            current.observer = null
        }
        this.holder = holder
        // The observer is attached only while a scope exists.
        if (viewScope != null) {
            holder.observer = holderObserver
        }
        selectionChanged()
    }

}
