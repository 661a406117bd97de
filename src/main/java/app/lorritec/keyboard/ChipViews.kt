package app.lorritec.keyboard

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * The clipboard tag panel's chip rows: the clip's own tags (a tap removes one) and the tags of
 * the tab's other clips (a tap adds one). Tags are saved as the clip's tags list; a snippet's "#t:" tag is kept.
 */
object ChipViews {
    /** Chips side by side, wrapping onto the next line when the row is full. */
    class FlowLayout(context: Context) : ViewGroup(context) {
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            for (i in 0 until childCount) measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec)
            setMeasuredDimension(width, place(width, false))
        }

        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
            place(r - l, true)
        }

        /** Lays the chips out in rows [width] wide (no wrapping when 0); returns the height they take. */
        private fun place(width: Int, layout: Boolean): Int {
            var x = 0
            var y = 0
            var rowHeight = 0
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (width > 0 && x > 0 && x + child.measuredWidth > width) {
                    x = 0
                    y += rowHeight
                    rowHeight = 0
                }
                if (layout) child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
                x += child.measuredWidth
                rowHeight = maxOf(rowHeight, child.measuredHeight)
            }
            return y + rowHeight
        }
    }

    /** Saves [words] as the tags of the clip [name] in [tab], keeping its snippet trigger. */
    @JvmStatic
    fun saveTags(service: ClipboardHistoryService, tab: KeyboardTab, name: String, words: List<String>) {
        val db = service.dbHelper
        val kept = db.entries(tab).firstOrNull { it.name == name }?.tags.orEmpty().filter { it.startsWith("#t:") }
        db.updateTags(name, kept + words, tab)
    }

    /** Saves [words] as the tags of the clip whose list key is [key]. */
    @JvmStatic
    fun save(service: ClipboardHistoryService, tab: KeyboardTab, key: Long, words: List<String>) {
        service.dbHelper.entries(tab).firstOrNull { it.key == key }?.let { saveTags(service, tab, it.name, words) }
    }

    /** Rebuilds both chip rows from [words]; [message] tells when the clip has no tags, [otherLabel] heads the others. */
    @JvmStatic
    fun refreshChips(message: TextView, tab: KeyboardTab, service: ClipboardHistoryService, words: ArrayList<String>,
                     chips: FlowLayout, otherLabel: TextView, context: Context, dp: Function1<Any?, Any?>, textColor: Int,
                     chipColor: Int, accentColor: Int, others: FlowLayout, title: TextView, entry: ClipboardEntry,
                     onDone: Function0<*>) {
        title.text = entry.name
        message.setText(R.string.tags_empty)
        message.visibility = if (words.isEmpty()) View.VISIBLE else View.GONE
        chips.removeAllViews()
        for (word in words) {
            chips.addView(chip(context, dp, "$word \u00d7", textColor, chipColor, RemoveWordAction(words, word, service, tab,
                entry, onDone as voice.ActionInvoker, message, chips, otherLabel, context, dp as decode.DispatchingFunction,
                textColor, chipColor, accentColor, others, title)))
        }
        val known = service.dbHelper.entries(tab).flatMap { it.tags }.filter { !it.startsWith("#t:") && it !in words }.distinct()
        others.removeAllViews()
        for (tag in known) {
            others.addView(chip(context, dp, tag, accentColor, chipColor, SettingsApplyAction(words, tag, service, tab, entry,
                onDone as voice.ActionInvoker, message, chips, otherLabel, context, dp as decode.DispatchingFunction, textColor, chipColor, accentColor,
                others, title)))
        }
        otherLabel.visibility = if (known.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun chip(context: Context, dp: Function1<Any?, Any?>, label: String, color: Int, background: Int,
                     onClick: () -> Any?): TextView = TextView(context).apply {
        text = label
        setTextColor(color)
        setBackgroundColor(background)
        val pad = dp.invoke(8) as Int
        setPadding(pad, pad / 2, pad, pad / 2)
        setOnClickListener { onClick() }
    }
}
