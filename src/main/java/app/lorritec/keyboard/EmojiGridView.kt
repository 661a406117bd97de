package app.lorritec.keyboard

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import app.lorritec.keyboard.ExpressionGroups.ExpressionType
import app.lorritec.keyboard.ExpressionGroups.WordEntry
import app.listeners.DispatchClickListener

/**
 * The expression panel's grid: an emoji group from EmojiTable, the recently used emoji, a kaomoji
 * or symbol group, or search results. A tap types the item through the keyboard's key handler and
 * counts it as used; a long tap on an emoji that takes a skin tone shows its toned forms.
 */
class EmojiGridView(context: Context, attrs: AttributeSet?) :
    GridView(context, attrs), AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    companion object {
        /** The recently used emoji before the preferences are read: none. */
        @JvmStatic fun createDefault(): MutableList<String> = ArrayList()

        /** What the grid reads from [context] when first needed: the preferences that keep the recently used emoji, and the inflater. */
        @JvmStatic fun lazyInitPrimary(context: Context): Any =
            DirectBootAwarePreferences.get_shared_preferences(context)
        @JvmStatic fun lazyInitSecondary(context: Context): Any = android.view.LayoutInflater.from(context)

        /** The posted end of a hint popup's showing: it goes when its time is up. */
        @JvmStatic
        fun showHintPopup(hint: HintPopup) {
            if (hint.popup.isShowing) hint.popup.dismiss()
        }

        /** After a long press showed an emoji's toned forms and one was picked: the grid shows its group again. */
        @JvmStatic
        @JvmName("popupPressCleanup\$lambda\$8\$lambda\$6\$lambda\$5")
        fun restoreGroup(grid: EmojiGridView): Any? {
            grid.setEmojiGroup(grid.defaultEmojiGroup())
            return Unit
        }

        /** The group index of the recently used emoji (EmojiGroupButtonsBar's recents button). */
        const val GROUP_LAST_USE = -1

        /** A posted layout pass of the grid (EmojiGridRunnable kind 0). */
        @JvmStatic
        fun refreshLayout(grid: EmojiGridView) = grid.requestLayout()

        /** A posted redraw of the grid's items (EmojiGridRunnable's other kinds). */
        @JvmStatic
        fun refreshContent(grid: EmojiGridView) = grid.runDeferred()

        /** The same redraw, run as ActionThunk kind 2. */
        @JvmStatic
        fun refresh(grid: EmojiGridView): Any {
            grid.runDeferred()
            return Unit
        }

        /**
         * The emoji panel shown in place of the keys: a search field (emoji by keyword), the grid, and a key
         * back to the letters.
         */
        @JvmStatic
        fun panel(context: Context, onBack: () -> Unit): View = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val grid = EmojiGridView(context, null).apply { numColumns = 8; id = R.id.emoji_keyboard_view }
            val bar = LinearLayout(context)
            bar.addView(Button(context).apply { text = "ABC"; setOnClickListener { onBack() } })
            // The search bar opens from its toggle; its close button (DispatchClickListener kind 2) clears and hides it
            val controller = EmojiPanelController().also { it.rootView = this; it.gridView = grid }
            bar.addView(Button(context).apply { text = "\uD83D\uDD0D"; setOnClickListener { controller.expandSearch() } })
            // The mode tabs: emoji, kaomoji, symbols (MultiClickListener kind 1 switches the panel's type and groups)
            for ((type, label) in listOf(ExpressionType.EMOJI to "\u263a", ExpressionType.KAOMOJI to "^_^", ExpressionType.SYMBOLS to "\u03a9"))
                bar.addView(Button(context).apply { text = label; setOnClickListener(MultiClickListener(controller, 1, type)) })
            val searchBar = LinearLayout(context).apply { visibility = View.GONE }
            controller.searchBar = searchBar
            searchBar.addView(EditText(context).apply {
                controller.inputField = this
                id = R.id.et_panel_search
                setHint(R.string.panel_search_hint_emoji)
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        if (s.isNullOrBlank()) grid.setEmojiGroup(grid.defaultEmojiGroup()) else grid.searchEmojis(s.toString())
                    }
                })
            }, LinearLayout.LayoutParams(0, -2, 1f))
            searchBar.addView(Button(context).apply { text = "×"; setOnClickListener(DispatchClickListener(2, controller)) })
            addView(bar)
            addView(searchBar)
            addView(HorizontalScrollView(context).apply {
                addView(EmojiGroupButtonsBar(context, null).apply { id = R.id.panel_group_bar; searchManager = controller; controller.groupButtons = this })
            })
            addView(grid, LinearLayout.LayoutParams(-1, KeyboardView.dp(context, 260)))
        }

        private const val LAST_USE_PREF = "emoji_last_use"
        private const val LAST_USE_MAX = 40
    }

    private val items = ArrayList<String>()
    private val lastUsed = LinkedHashMap<String, Int>()
    private val itemAdapter = ItemAdapter()

    /** True while the grid shows emoji groups, so a group button may move it to its group. */
    var towlineEnabled = true
        private set

    init {
        EmojiTable.EmojiLoader.load(context.resources)
        EmojiTable.EmojiLoader.registerDefaults()
        restoreLastUsed()
        adapter = itemAdapter
        onItemClickListener = this
        onItemLongClickListener = this
        setEmojiGroup(defaultEmojiGroup())
    }

    /** Recents when something was used, otherwise the first group. */
    fun defaultEmojiGroup(): Int = if (lastUsed.isEmpty()) 0 else GROUP_LAST_USE

    /** A group button's tap: any search is cleared, then the grid shows that group. */
    fun enterTowline(group: Int) {
        (parent as? View)?.findViewById<EditText>(R.id.et_panel_search)?.text?.clear()
        setEmojiGroup(group)
        (parent as? View)?.findViewById<EmojiGroupButtonsBar>(R.id.panel_group_bar)?.highlightGroup(group)
    }

    fun setEmojiGroup(group: Int) {
        towlineEnabled = true
        if (group == GROUP_LAST_USE) {
            show(lastUsed.entries.sortedByDescending { it.value }.map { it.key })
        } else {
            show(EmojiTable.groups.getOrNull(group).orEmpty().map { it.value.string })
        }
    }

    fun setExpressionGroup(type: ExpressionType, index: Int) {
        towlineEnabled = false
        show(ExpressionGroups.itemsOf(type).getOrNull(index)?.entries.orEmpty().map { it.glyph })
    }

    /**
     * Shows the emoji whose names contain the query, exact names first; returns how many.
     */
    fun searchEmojis(query: String): Int {
        val q = query.trim().lowercase()
        val found = LinkedHashMap<String, Int>()
        for ((name, entry) in EmojiTable.byAlias) {
            val rank = when {
                name == q -> 0
                name.startsWith(q) -> 1
                name.contains(" $q") || name.contains("_$q") -> 2
                else -> continue
            }
            val text = entry.value.string
            val best = found[text]
            if (best == null || rank < best) found[text] = rank
        }
        show(found.entries.sortedBy { it.value }.map { it.key })
        return items.size
    }

    /** Shows the kaomoji or symbols of a tab that match the query, best first; returns how many. */
    fun searchExpressions(type: ExpressionType, query: String): Int {
        val q = query.trim().lowercase()
        val matcher = WordMatcher(q, 0, q)
        val scored = ExpressionGroups.itemsOf(type).flatMap { it.entries }
            .mapNotNull { matcher(it) as Pair<*, *>? }
            .sortedBy { it.second as Int }
        show(scored.map { (it.first as WordEntry).glyph }.distinct())
        return items.size
    }

    /** Redraws the shown items (a posted refresh runs this). */
    fun runDeferred() {
        itemAdapter.notifyDataSetChanged()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val text = items.getOrNull(position) ?: return
        lastUsed[text] = (lastUsed[text] ?: 0) + 1
        saveLastUsed()
        val key = EmojiTable.byKey[text]?.value ?: KeyValue.makeStringKey(text)
        Config.globalConfig().handler.key_up(key, Pointers.Modifiers.EMPTY)
    }

    override fun onItemLongClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long): Boolean {
        val text = items.getOrNull(position) ?: return false
        val variants = EmojiSkinTones.getSkinToneVariants(text) ?: return false
        show(variants)
        return true
    }

    private fun show(list: List<String>) {
        items.clear()
        items.addAll(list)
        itemAdapter.notifyDataSetChanged()
        setSelection(0)
    }

    private fun restoreLastUsed() {
        val prefs = DirectBootAwarePreferences.get_shared_preferences(context)
        lastUsed.clear()
        for (item in prefs.getStringSet(LAST_USE_PREF, emptySet()).orEmpty()) {
            // Each item is "count-text"; the text may itself hold dashes.
            val dash = item.indexOf('-')
            if (dash <= 0) continue
            val count = item.substring(0, dash).toIntOrNull() ?: continue
            lastUsed[item.substring(dash + 1)] = count
        }
    }

    private fun saveLastUsed() {
        // Only the most used are kept.
        val kept = lastUsed.entries.sortedByDescending { it.value }.take(LAST_USE_MAX)
        DirectBootAwarePreferences.get_shared_preferences(context)
            .edit()
            .putStringSet(LAST_USE_PREF, kept.map { "${it.value}-${it.key}" }.toSet())
            .apply()
    }

    private inner class ItemAdapter : BaseAdapter() {
        override fun getCount(): Int = items.size

        override fun getItem(position: Int): Any = items[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view = convertView as? TextView ?: TextView(context).apply {
                textSize = 24f
                gravity = android.view.Gravity.CENTER
                setPadding(0, 8, 0, 8)
            }
            view.text = items[position]
            return view
        }
    }
}
