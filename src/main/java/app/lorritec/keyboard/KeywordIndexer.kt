/*
 * Drives search in the three-tab expression panel. attachToView binds a panel layout's views,
 * listeners and theme colours, and it must run first because ready stays false until its last
 * step. applySearchQuery either restores group browsing for a blank query or runs a grid search
 * and shows an empty message when the search counts zero matches. An emoji search made before
 * PredictorLoader is ready sets searchPending, and onKeywordIndexReady reruns the current text
 * later. canShowPanel checks the visible flag against the real visibility and window attachment of
 * the views.
 */
package app.lorritec.keyboard

import colors.ChannelSum
import colors.ColorChannel
import app.lorritec.keyboard.ExpressionGroups.ExpressionType
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

/** The panel's controller under its other name. */
typealias KeywordIndexer = EmojiPanelController

/**
 * Search state machine for the 3-tab expression panel.
 */
class EmojiPanelController {

    /**
     * All view fields are filled by findViewById in attachToView and stay null if the layout lacks
     * that id; every use goes through safe calls.
     */
    var rootView: ViewGroup? = null
    @JvmField var inputField: EditText? = null
    var clearButton: ImageButton? = null
    var deleteButton: ImageButton? = null
    var emptyMessageView: TextView? = null
    var gridView: EmojiGridView? = null
    var groupButtons: EmojiGroupButtonsBar? = null

    /**
     * currentType selects the search call, hint text, empty message and group mode; groupIndex is
     * only read for the non-emoji types.
     */
    @JvmField var currentType: ExpressionType = ExpressionType.EMOJI
    @JvmField var groupIndex: Int = 0

    /**
     * ready is set only as the last step of attachToView, and canShowPanelCheck fails until then.
     */
    var ready: Boolean = false
    var visible: Boolean = false
    /**
     * hideCount goes up on each hidePanel call, including the one every attachToView makes and
     * each detach of the root.
     */
    var hideCount: Int = 0
    /**
     * attached latches true once the root or input is seen in a window; from then on
     * canShowPanelCheck requires real attachment.
     */
    var attached: Boolean = false

    /**
     * pendingJob is cancelled when re-attaching and cleared when the keyword index reports ready.
     */
    var pendingJob: PredictorLoader.PendingCallback? = null

    /** What the panel's button runs when tapped (app.listeners.ActionClickListener kind 2), while one is set. */
    var pendingCallback: (() -> Unit)? = null
    /**
     * searchPending is true while an emoji query has run before PredictorLoader was ready and
     * still needs a rerun.
     */
    var searchPending: Boolean = false
    /** Set while the search bar is open in place of the group buttons; the close button (DispatchClickListener kind 2) hides it. */
    @JvmField var searchExpanded: Boolean = false
    /**
     * expandSearch makes this visible; while it is null that call only focuses the field and
     * requests layout.
     */
    @JvmField var searchBar: View? = null

    var textWatcher: TextChangeWatcher? = null
    /**
     * keepCursor keeps the cursor shown on an empty field; attachToView resets it to false.
     */
    @JvmField var keepCursor: Boolean = false
    /**
     * Holds only the tabs actually found in the header, so it can have fewer than three entries.
     */
    var tabButtons: Map<ExpressionType, Button> = emptyMap()

    /**
     * Only clears the flag and counts; the views themselves are not hidden here.
     */
    fun hidePanel() {
        visible = false
        hideCount++
    }

    /**
     * Tears down the previous binding first, using the old root, input and tabs before they are
     * replaced, so a re-attach leaves no stale listeners on old views.
     */
    fun attachToView(panelView: ViewGroup) {
        pendingJob?.cancel()
        pendingJob = null
        searchPending = false

        rootView?.removeOnAttachStateChangeListener(attachListener)
        textWatcher?.let { inputField?.removeTextChangedListener(it) }
        tabButtons.values.forEach { it.setOnClickListener(null) }
        tabButtons = emptyMap()
        hidePanel()

        rootView = panelView
        attached = panelView.isAttachedToWindow
        panelView.addOnAttachStateChangeListener(attachListener)

        inputField = panelView.findViewById(R.id.et_panel_search)
        if (inputField?.isAttachedToWindow == true) attached = true

        clearButton = panelView.findViewById(R.id.btn_panel_search_clear)
        deleteButton = panelView.findViewById(R.id.btn_panel_backspace)
        emptyMessageView = panelView.findViewById(R.id.tv_panel_empty_message)
        gridView = panelView.findViewById(R.id.panel_grid)
        groupButtons = panelView.findViewById(R.id.panel_group_bar)

        currentType = ExpressionType.EMOJI
        groupIndex = 0

        // The watcher is kept in a field so the next attachToView can remove it from the old
        // input.
        val watcher = TextChangeWatcher(1, this)
        textWatcher = watcher
        inputField?.addTextChangedListener(watcher)

        keepCursor = false
        inputField?.setOnTouchListener(TouchUpListener(this))
        updateCursorVisibility()

        clearButton?.setOnClickListener { clearSearchText() }
        // Backspace goes to the global handler as a key_up for the backspace key with no
        // modifiers.
        deleteButton?.setOnClickListener { Config.globalConfig().handler.key_up(KeyValue.getKeyByName("backspace"), Pointers.Modifiers.EMPTY) }

        // Find the header and its tab buttons, apply theme
        val header = findPanelHeader(inputField)
        if (header != null) {
            val tabMap = mapOf(
                ExpressionType.EMOJI to R.id.btn_tab_emoji,
                ExpressionType.KAOMOJI to R.id.btn_tab_kaomoji,
                ExpressionType.SYMBOLS to R.id.btn_tab_symbols
            )
            // mapNotNull drops any tab id missing from the header, so no click listener is set for
            // it.
            tabButtons = tabMap.mapNotNull { (type, id) ->
                header.findViewById<Button>(id)?.let { type to it }
            }.toMap()
            tabButtons.forEach { (type, btn) ->
                btn.setOnClickListener(MultiClickListener(this, 1, type))
            }
            updateButtonStates()

            // Apply dark/light theme to header and bottom bar
            inputField?.let { etSearch ->
                val textColor = etSearch.currentTextColor
                val hintColor = etSearch.currentHintTextColor
                // bgColor is known only for a solid ColorDrawable or a single-colour
                // GradientDrawable; any other background leaves it null.
                val bgColor = (panelView.background as? android.graphics.drawable.ColorDrawable)?.color
                    ?: (panelView.background as? android.graphics.drawable.GradientDrawable)?.let {
                        // A GradientDrawable with no ColorStateList, or with a colours array set,
                        // gives null instead of a colour.
                        val c = it.color ?: return@let null
                        val ci = c.defaultColor
                        if (it.colors != null) return@let null
                        ci
                    }
                header.applyTheme(textColor, hintColor, bgColor)
                groupButtons?.applyTones(textColor, bgColor)
                // Update section divider
                val divider = panelView.findViewById<View>(R.id.section_divider)
                if (divider != null) {
                    // Without a background colour, the colour is read from a themed attribute with
                    // black as the default, and the TypedArray is recycled in finally.
                    val resolvedBg = bgColor ?: run {
                        val array = panelView.context.obtainStyledAttributes(intArrayOf(2130968824))
                        try {
                            array.getColor(0, Color.BLACK)
                        } finally {
                            array.recycle()
                        }
                    }
                    // Forcing full alpha makes the brightness test ignore any transparency in the
                    // background.
                    val opaqueBg = resolvedBg or 0xFF000000.toInt()
                    // Weighted sum of the red, green and blue channels (Rec. 709 weights)
                    val luminance = ChannelSum.add(
                        0.0722,
                        ChannelSum.add(0.7152, ColorChannel.level(opaqueBg, 16) * 0.2126, opaqueBg, 8),
                        opaqueBg,
                        0
                    )
                    // Below 0.18 the divider uses alpha 0x29, otherwise 0x14.
                    val alpha = if (luminance < 0.18) 0x29 else 0x14
                    // The text colour's RGB is kept and its alpha replaced: white text over a
                    // value below 0.18 gives 0x29FFFFFF.
                    divider.setBackgroundColor((textColor and 0x00FFFFFF) or (alpha shl 24))
                }
            }
        }
        ready = true
    }

    /**
     * Can only turn visible off, never on; it returns false right away when the flag is already
     * false.
     */
    fun canShowPanel(): Boolean {
        if (visible && !canShowPanelCheck()) hidePanel()
        return visible
    }

    /**
     * Fails before attachToView has finished, without an input, or when the root or input is not
     * VISIBLE.
     */
    fun canShowPanelCheck(): Boolean {
        if (!ready) return false
        val input = inputField ?: return false
        val root = rootView
        if (root != null && root.visibility != android.view.View.VISIBLE) return false
        if (input.visibility != android.view.View.VISIBLE) return false
        // Before any attachment is seen, detached views pass; once attached is latched, the input
        // must be in a window and the root must have a parent and be in a window.
        if (attached || input.isAttachedToWindow || (root != null && root.isAttachedToWindow)) {
            attached = true
            if (!input.isAttachedToWindow) return false
            if (root != null) {
                if (root.parent == null) return false
                if (!root.isAttachedToWindow) return false
            }
        }
        return true
    }

    /**
     * An already empty field is left untouched and only searchPending is cleared.
     */
    fun clearSearchText() {
        searchPending = false
        val text = inputField?.text
        if (!text.isNullOrEmpty()) {
            inputField?.setText("")
            clearButton?.visibility = android.view.View.GONE
            showEmojiGrid()
        }
    }

    /**
     * Reruns the search only while the panel is visible, bound and waiting; pendingJob is cleared
     * even when it returns early.
     */
    fun onKeywordIndexReady() {
        pendingJob = null
        if (!visible || !ready || !searchPending) return
        if (!PredictorLoader.isReady) return

        searchPending = false
        val query = inputField?.text?.toString() ?: ""
        if (query.isBlank()) return
        applySearchQuery(query)
    }

    /**
     * The clear button and cursor are updated first so they match the text even when the query is
     * blank.
     */
    fun applySearchQuery(query: String) {
        clearButton?.visibility = if (query.isNotEmpty()) android.view.View.VISIBLE else android.view.View.GONE
        updateCursorVisibility()

        if (query.isBlank()) {
            searchPending = false
            showEmojiGrid()
            refreshGroup()
            return
        }

        // The search still runs now; the flag only asks for a rerun once PredictorLoader is ready.
        searchPending = (currentType == ExpressionType.EMOJI) && !PredictorLoader.isReady
        groupButtons?.highlightGroup(null)

        val count = when (currentType) {
            ExpressionType.EMOJI -> gridView?.searchEmojis(query)
            else -> gridView?.searchExpressions(currentType, query)
        }

        // A null count, meaning there is no grid, is treated as having results.
        if (count != null && count == 0) {
            gridView?.visibility = android.view.View.GONE
            val msg = when (currentType) {
                ExpressionType.EMOJI -> R.string.panel_no_results
                else -> R.string.panel_no_results_expr
            }
            // The query is passed into the string resource as its format argument.
            emptyMessageView?.text = emptyMessageView?.context?.getString(msg, query)
            emptyMessageView?.visibility = android.view.View.VISIBLE
        } else {
            showEmojiGrid()
        }
    }

    fun updateHint() {
        val input = inputField ?: return
        if (currentType == ExpressionType.EMOJI) {
            // A config failure counts as not Vietlish, so the default hint is used.
            val isVietlish = runCatching {
                Config.globalConfigOrNull()?.isVietlishActive() == true
            }.getOrDefault(false)
            val replacement = if (isVietlish) {
                runCatching { input.context.getString(R.string.panel_search_hint_vietlish) }
                    .getOrNull()?.takeIf { !it.isBlank() }
            } else null

            if (replacement != null) {
                // The hint is set only when it differs, which avoids reassigning the same text.
                if (input.hint?.toString() != replacement) input.hint = replacement
                return
            }
        }
        val resId = if (currentType == ExpressionType.EMOJI) R.string.panel_search_hint_emoji else R.string.panel_search_hint_expr
        input.setHint(resId)
    }

    fun refreshGroup() {
        if (currentType == ExpressionType.EMOJI) {
            // Without a grid, group 0 is highlighted.
            val group = gridView?.defaultEmojiGroup() ?: 0
            gridView?.setEmojiGroup(group)
            groupButtons?.highlightGroup(group)
        } else {
            gridView?.setExpressionGroup(currentType, groupIndex)
            groupButtons?.highlightGroup(groupIndex)
        }
    }

    /** The search toggle: the search bar opens with its field focused. */
    fun expandSearch() {
        searchExpanded = true
        searchBar?.visibility = View.VISIBLE
        inputField?.requestFocus()
        refreshLayout()
    }

    fun refreshLayout() {
        rootView?.requestLayout()
    }

    fun showEmojiGrid() {
        gridView?.visibility = android.view.View.VISIBLE
        emptyMessageView?.visibility = android.view.View.GONE
    }

    fun updateCursorVisibility() {
        val input = inputField ?: return
        val text = input.text?.toString() ?: ""
        // Example: an empty field with keepCursor false hides the cursor; typing one character
        // shows it.
        val shouldShow = text.isNotEmpty() || keepCursor
        if (input.isCursorVisible != shouldShow) input.isCursorVisible = shouldShow
    }

    /**
     * The selected tab uses the input's text colour and the others its hint colour; the hint and
     * group bar mode follow the same type.
     */
    fun updateButtonStates() {
        val input = inputField
        tabButtons.forEach { (type, button) ->
            val isSelected = type == currentType
            button.isSelected = isSelected
            input?.let { button.setTextColor(if (isSelected) it.currentTextColor else it.currentHintTextColor) }
        }
        updateHint()
        groupButtons?.setMode(currentType, input?.currentTextColor)
    }

    /**
     * Walks up at most four parents from the input, so a header further away is not found and
     * theming and tabs are skipped.
     */
    private fun findPanelHeader(input: EditText?): ExpressionPaneHeader? {
        var current: android.view.ViewParent? = input?.parent
        repeat(4) {
            (current as? ExpressionPaneHeader)?.let { return it }
            current = current?.parent
        }
        return null
    }

    // --- Listeners ---

    val attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            // Only the current root counts; events from other views that share this listener are
            // ignored.
            if (v === rootView) attached = true
        }
        override fun onViewDetachedFromWindow(v: View) {
            if (v === rootView) hidePanel()
        }
    }
}
