package app.lorritec.keyboard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ListView

/**
 * The clipboard list's base: a ListView that sits in the pane's ScrollView and so does not
 * scroll itself. It measures to the full height of all its rows, and the ScrollView scrolls them.
 */
open class ViewBase @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ListView(context, attrs, defStyle) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The largest AT_MOST height lets the list take as much room as its rows need.
        val expanded = View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, View.MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, expanded)
    }
}
