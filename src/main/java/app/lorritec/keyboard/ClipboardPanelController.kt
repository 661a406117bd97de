package app.lorritec.keyboard

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView

/**
 * The keyboard's clipboard panel, shown in place of the keys: the tab buttons History, Pinned and To-dos, the
 * history list ([ClipboardHistoryView]) in a scroll view, and a key back to the keys. A tap on a row pastes it.
 */
class ClipboardPanelController(@JvmField val context: Context, private val onBack: () -> Unit) {
    val historyView = ClipboardHistoryView(context, null)

    val view: LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        val tabs = LinearLayout(context)
        tabs.addView(tabButton(R.id.button_tab_history, "History", KeyboardTab.HISTORY), LinearLayout.LayoutParams(0, -2, 1f))
        tabs.addView(tabButton(R.id.button_tab_package, "Pinned", KeyboardTab.PINNED), LinearLayout.LayoutParams(0, -2, 1f))
        tabs.addView(tabButton(R.id.button_tab_todo, "To-dos", KeyboardTab.TODOS), LinearLayout.LayoutParams(0, -2, 1f))
        tabs.addView(Button(context).apply { text = "ABC"; setOnClickListener { onBack() } })
        addView(tabs)
        addView(ScrollView(context).apply { addView(historyView) },
            LinearLayout.LayoutParams(-1, KeyboardView.dp(context, 260)))
    }

    init {
        historyView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            if (!historyView.isEditing) historyView.paste_entry(position)
        }
    }

    private fun tabButton(id: Int, label: String, tab: KeyboardTab): View = Button(context).apply {
        this.id = id
        text = label
        setOnClickListener { historyView.setTab(tab) }
    }

    /** A count in its plural form, as the panel's status messages show it. */
    fun formatCount(pluralRes: Int, count: Int): String = context.resources.getQuantityString(pluralRes, count, count)
}
