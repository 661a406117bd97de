package app.lorritec.keyboard

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The suggestion strip above the keys: up to three words; tapping one hands it to [onPick].
 */
class CandidateView(context: Context) : LinearLayout(context) {
    /** Called with the word tapped. */
    var onPick: ((String) -> Unit)? = null

    private var words: List<String> = emptyList()

    /** The quick-settings and edit-panel buttons at the strip's end, shown while set. */
    var onQuickSettingsClickListener: Runnable? = null
    var quickSettingsContentDescription: CharSequence? = null
    var onEditPanelClickListener: Runnable? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(Color.rgb(0x26, 0x26, 0x28))
        minimumHeight = suggestionBarHeightPx(context)
    }

    /** The words shown, best first; an empty list clears the strip. */
    fun setSuggestions(list: List<String>) {
        words = list.take(3)
        refresh()
    }

    fun getSuggestions(): List<String> = words

    fun refresh() {
        removeAllViews()
        for (w in words) {
            val tv = TextView(context)
            tv.text = w
            tv.setTextColor(Color.WHITE)
            tv.gravity = Gravity.CENTER
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            tv.setOnClickListener { onPick?.invoke(w) }
            addView(tv, LayoutParams(0, suggestionBarHeightPx(context), 1f))
        }
        if (words.isEmpty()) addView(android.view.View(context), LayoutParams(0, suggestionBarHeightPx(context), 1f))
        button("\u270E", context.getString(R.string.key_desc_edit_panel), onEditPanelClickListener)
        button("\u2699", quickSettingsContentDescription, onQuickSettingsClickListener)
    }

    private fun button(label: String, description: CharSequence?, action: Runnable?) {
        if (action == null) return
        val tv = TextView(context)
        tv.text = label
        tv.contentDescription = description
        tv.setTextColor(Color.WHITE)
        tv.gravity = Gravity.CENTER
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        tv.setOnClickListener { action.run() }
        addView(tv, LayoutParams(suggestionBarHeightPx(context), suggestionBarHeightPx(context)))
    }

    companion object {
        @JvmStatic
        fun dpToPx(context: Context, dp: Float): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

        /** Height of the strip. */
        @JvmStatic
        fun suggestionBarHeightPx(context: Context): Int = dpToPx(context, 40f)
    }
}
