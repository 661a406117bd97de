package app.lorritec.keyboard

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.text.format.Formatter
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import app.clipboard.PendingDeletion
import app.clipboard.SelectionHolder

/**
 * The keyboard's clipboard panel, shown in place of the keys: the tab buttons History, Pinned and To-dos, the
 * history list ([ClipboardHistoryView]) in a scroll view, and a key back to the keys. A tap on a row pastes it.
 */
/** The clipboard panel as the compiled-form lambdas name the holder of its context. */
typealias PanelHolder = ClipboardPanelController

class ClipboardPanelController(@JvmField val context: Context, private val onBack: () -> Unit) {
    /** A panel built beside the service's managers: its config is the global one, and back does nothing more. */
    constructor(context: Context, config: Config) : this(context, {})

    @JvmField val historyView = ClipboardHistoryView(context, null)
    @JvmField val config: Config = Config.globalConfig()
    @JvmField var currentTab = KeyboardTab.HISTORY

    /** The confirm or action dialog on show, dismissed when the panel resets. */
    @JvmField var activeDialog: Dialog? = null
    @JvmField var pendingDeletion: PendingDeletion? = null
    /** Runs when the pending action bar's button is pressed. */
    @JvmField var pendingState: Function0<*>? = null
    @JvmField var onTagPanelOpened: Function0<*>? = null

    /** Counts the panel's resets: a result message is shown only if no reset came after it was asked for. */
    @JvmField var spareCount = 0
    @JvmField var pendingEmptyMessage: CharSequence? = null

    /** The search field's text to show (SwitchedCallable kind 4 sets the empty-all note here). */
    @JvmField var pendingSearchText: CharSequence? = null
    @JvmField var selectionMode = false
    @JvmField var tagModeActive = false
    @JvmField var tagEditPending = false
    @JvmField var activeTagText: String? = null

    // The panel's optional views; each use is guarded, as a panel may lack them
    @JvmField var emptyMessageView: TextView? = null
    @JvmField var undoButton: View? = null
    @JvmField var searchField: EditText? = null
    @JvmField var searchIcon: View? = null
    @JvmField var tagEditText: EditText? = null
    @JvmField var filterButton: View? = null
    @JvmField var listHeader: View? = null
    @JvmField var footerLabel: TextView? = null
    @JvmField var actionLabelStart: View? = null
    @JvmField var actionLabelEnd: View? = null
    @JvmField var pinnedTabIcon: ImageView? = null
    @JvmField var todosTabIcon: ImageView? = null

    /** The tag panel of one clip, shown over the list while its tags are edited. */
    @JvmField val tagPanel = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; visibility = View.GONE }

    val view: LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        val tabs = LinearLayout(context)
        tabs.addView(tabButton(R.id.button_tab_history, "History", KeyboardTab.HISTORY), LinearLayout.LayoutParams(0, -2, 1f))
        tabs.addView(tabButton(R.id.button_tab_package, "Pinned", KeyboardTab.PINNED), LinearLayout.LayoutParams(0, -2, 1f))
        tabs.addView(tabButton(R.id.button_tab_todo, "To-dos", KeyboardTab.TODOS), LinearLayout.LayoutParams(0, -2, 1f))
        tabs.addView(Button(context).apply { text = "ABC"; setOnClickListener { onBack() } })
        addView(tabs)
        // The search over the tab's clips
        searchField = EditText(context).apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) = historyView.setSearchFilter(s?.toString())
            })
        }.also { addView(it) }
        // Paging, and the selection's actions
        val actions = LinearLayout(context)
        actionLabelStart = actions.button("\u25c0", ClipboardPageClickListener(0, this@ClipboardPanelController))
        footerLabel = TextView(context).also { actions.addView(it) }
        actionLabelEnd = actions.button("\u25b6", ClipboardActionListener2(0, this@ClipboardPanelController))
        actions.button("Select") { ClickDispatcher(0, this@ClipboardPanelController).onClick(it); refreshSelectionUi() }
        actions.button("Delete", ClipboardActionListener2(2, this@ClipboardPanelController))
        // The filter dialog (date, size, private, tags): ClipboardMenuListener kind 0
        filterButton = actions.button("Filter", ClipboardMenuListener(0, this@ClipboardPanelController))
        // The selection's action menu (pin, to-do, merge, reflow): ClipboardActionListener runs the choice
        actions.button("Actions", ClipboardMenuListener(2, this@ClipboardPanelController))
        undoButton = actions.button("Undo", ActionClickListener(0, this@ClipboardPanelController)).apply { visibility = View.GONE }
        addView(actions)
        emptyMessageView = TextView(context).apply { visibility = View.GONE }
        addView(emptyMessageView)
        addView(tagPanel)
        addView(ScrollView(context).apply { addView(historyView) },
            LinearLayout.LayoutParams(-1, KeyboardView.dp(context, 260)))
    }

    init {
        historyView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val entry = historyView.getItemAtPosition(position) as? ClipboardEntry
            if (historyView.isSelecting) entry?.let { historyView.toggleSelection(it) }
            else if (!historyView.isEditing) historyView.paste_entry(position)
        }
        @Suppress("UNCHECKED_CAST")
        historyView.setOnPaginationChangeListener(PaginationLabelUpdater(this) as (Boolean, Int, Int) -> Unit)
        historyView.setOnResultsChanged { ClipboardStateProvider(0, this).invoke() }
        // After a bulk action on the selection (delete, copy, merge) the list shows the rows as they are now
        // A swiped-away clip is hidden at once and deleted for good after a delay, unless undone
        pendingDeletion = PendingDeletion(PendingDeletion.Scheduler(), 4000L) { item ->
            ClipboardHistoryService.Companion.getInstance(context).removeEntry(item.tab, item.content)
        }.also {
            it.listener = { phase, target -> onPendingDeletion(phase, target) }
            historyView.attachPendingDeletion(it)
        }
        historyView.setOnTagPanelRequested { entry, tab -> showTagPanel(entry, tab) }
        historyView.attachSelectionHolder(SelectionHolder().apply { onFinished = { historyView.loadDataAsync() } })
    }

    /** Shows the undo button while a deleted clip waits for its delay; the list follows each phase. */
    private fun onPendingDeletion(phase: PendingDeletion.Phase, target: PendingDeletion.Details) {
        val hidden = phase == PendingDeletion.Phase.HIDDEN
        undoButton?.visibility = if (hidden) View.VISIBLE else View.GONE
        if (!hidden) pendingDeletion?.failure?.let { Log.w("ClipboardManager", "Deferred clipboard delete failed; the entry is kept", it) }
        historyView.onPendingDeletionChanged(phase, target)
    }

    private fun LinearLayout.button(label: String, listener: View.OnClickListener): View =
        Button(context).apply { text = label; setOnClickListener(listener) }.also { addView(it) }

    private fun tabButton(id: Int, label: String, tab: KeyboardTab): View = Button(context).apply {
        this.id = id
        text = label
        setOnClickListener { if (canStartSelection()) switchTab(tab) }
    }

    fun switchTab(tab: KeyboardTab) {
        cancelPending()
        resetState()
        currentTab = tab
        historyView.setTab(tab)
    }

    fun isEditingHistory(): Boolean = historyView.isEditing

    /** Busy while a row is edited or tags are typed: paging and selection wait. */
    fun isBusy(): Boolean = isEditingHistory() || tagModeActive

    fun canStartSelection(): Boolean = !isBusy()

    /** The selection's menus (tags, delete, actions) open only over a selection and not while editing. */
    fun canOpenTagPanel(): Boolean = !isEditingHistory() && historyView.isSelecting

    /** Opens the tag panel of [entry]: its tags as chips (a tap removes one), a field to add one, and the tab's other tags. */
    fun showTagPanel(entry: ClipboardEntry, tab: KeyboardTab) {
        if (isEditingHistory()) return
        cancelPending()
        tagModeActive = true
        val service = ClipboardHistoryService.getInstance(context)
        val words = ArrayList(entry.tags.filterNot { it.startsWith("#t:") })
        val title = TextView(context)
        val message = TextView(context)
        val chips = ChipViews.FlowLayout(context)
        val otherLabel = TextView(context).apply { setText(R.string.clipboard_filter_tags) }
        val others = ChipViews.FlowLayout(context)
        val field = EditText(context).also { tagEditText = it }
        val dp = decode.DispatchingFunction(4, context)
        val onDone = voice.ActionInvoker(3, this)
        val textColor = resolveThemeColor(context, android.R.attr.textColorPrimary, Color.BLACK)
        val refresh = { ChipViews.refreshChips(message, tab, service, words, chips, otherLabel, context, dp, textColor,
            Color.LTGRAY, Color.BLUE, others, title, entry, onDone) }
        val add = Button(context).apply { setText(R.string.common_add) }
        add.setOnClickListener(AddWordClickListener2(field, message, context, words, service, tab, entry, onDone, chips,
            otherLabel, dp, textColor, Color.LTGRAY, Color.BLUE, others, title))
        val done = Button(context).apply { setText(R.string.clipboard_result_done); setOnClickListener { resetState() } }
        tagPanel.removeAllViews()
        listOf(title, chips, message, field, add, otherLabel, others, done).forEach { tagPanel.addView(it) }
        refresh()
        tagPanel.visibility = View.VISIBLE
        onTagPanelOpened?.invoke()
    }

    fun cancelPending() {
        pendingDeletion?.commit()
    }

    fun resetState() {
        spareCount++
        tagModeActive = false
        tagPanel.visibility = View.GONE
        tagEditPending = false
        activeTagText = null
        hideEmptyMessage()
    }

    fun resetSearch() {
        searchField?.setText("")
        historyView.setSearchFilter(null)
    }

    fun resetPanel() {
        resetState()
        resetSearch()
        refreshSelectionUi()
    }

    fun refreshSelectionUi() {
        selectionMode = historyView.isSelecting
    }

    fun hideEmptyMessage() {
        pendingEmptyMessage = null
        emptyMessageView?.visibility = View.GONE
    }

    /** The keyboard stops (KeyboardShutdown): an open dialog of the pane is closed and a pending deletion done. */
    fun dismissClipboard() {
        activeDialog?.dismiss()
        activeDialog = null
        cancelPending()
    }

    fun exitClipboardMode() {
        activeDialog?.dismiss()
        activeDialog = null
        cancelPending()
        onBack()
    }

    fun updateFilterTint() {
        filterButton?.alpha = if (historyView.hasActiveFilters()) 1f else 0.5f
    }

    fun setSearchIconAlpha(regex: Boolean) {
        searchIcon?.alpha = if (regex) 1f else 0.5f
    }

    fun setSearchTextDimmed(dimmed: Boolean) {
        searchField?.alpha = if (dimmed) 0.5f else 1f
    }

    fun tabTitle(tab: KeyboardTab): String = when (tab) {
        KeyboardTab.PINNED -> "Pinned"
        KeyboardTab.TODOS -> "To-dos"
        else -> "History"
    }

    /** Asks before [action] runs; the dialog shows over the keyboard's window. */
    fun showConfirmDialog(anchor: View, title: String, message: String, positiveRes: Int, action: Function0<*>) {
        val dialog = AlertDialog.Builder(ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Dialog))
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveRes) { _, _ -> action.invoke() }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        activeDialog = dialog
        Utils.show_dialog_on_ime(dialog, anchor.windowToken)
    }

    fun resolveThemeColor(themed: Context, attr: Int, fallback: Int): Int {
        val array = themed.obtainStyledAttributes(intArrayOf(attr))
        try {
            return array.getColor(0, fallback)
        } finally {
            array.recycle()
        }
    }

    /** Pulses a tab's icon [count] times, as when a clip is added to that tab. */
    fun pulseTab(icon: ImageView, count: Int) {
        if (count <= 0) return
        icon.animate().scaleX(1.25f).scaleY(1.25f).setDuration(100L)
            .withEndAction(ScaleBounceRunnable(1.25f, count, icon, this)).start()
    }

    /** A count in its plural form, as the panel's status messages show it. */
    fun formatCount(pluralRes: Int, count: Int): String = context.resources.getQuantityString(pluralRes, count, count)

    fun formatString(pluralRes: Int, count: Int): String = formatCount(pluralRes, count)

    companion object {
        /** The parts that hold text, joined into one line. */
        @JvmStatic
        fun joinNonBlank(vararg parts: String?): String = parts.filter { !it.isNullOrBlank() }.joinToString(", ")

        /** The size filter's choices: [noneRes] for 0, the rest as file sizes. */
        @JvmStatic
        fun buildSizeLabels(sizes: List<Long>, panel: ClipboardPanelController, noneRes: Int): List<String> =
            sizes.map { if (it <= 0) panel.context.getString(noneRes) else Formatter.formatShortFileSize(panel.context, it) }

        /**
         * The filter dialog's controls after a change: the note that no status is picked, the note that the
         * largest size is below the smallest, and the Apply button, which waits for a size range that holds.
         */
        @JvmStatic
        fun updateFilterControls(showStatus: Boolean, first: CheckBox, second: CheckBox, third: CheckBox, sizes: List<Long>,
                                 minSpinner: Spinner, apply: Button, noStatusLabel: TextView, maxLimitLabel: View, maxSpinner: Spinner) {
            val noStatus = showStatus && !first.isChecked && !second.isChecked && !third.isChecked
            noStatusLabel.visibility = if (noStatus) View.VISIBLE else View.GONE
            val min = sizes.getOrNull(minSpinner.selectedItemPosition) ?: 0L
            val max = sizes.getOrNull(maxSpinner.selectedItemPosition) ?: 0L
            val sizeOk = max <= 0 || max >= min
            maxLimitLabel.visibility = if (sizeOk) View.GONE else View.VISIBLE
            apply.isEnabled = sizeOk
        }

        @JvmStatic
        fun refreshTagSaveState(showStatus: Boolean, first: CheckBox, second: CheckBox, third: CheckBox, sizes: List<Long>,
                                minSpinner: Spinner, apply: Button, noStatusLabel: TextView, maxLimitLabel: View, maxSpinner: Spinner) =
            updateFilterControls(showStatus, first, second, third, sizes, minSpinner, apply, noStatusLabel, maxLimitLabel, maxSpinner)
    }
}
