/*
 * Switches the clipboard pane between a stacked layout and a side-by-side layout each time it is
 * measured. onMeasure reads the available width from the incoming spec and counts the visible pane
 * controls. It then sets the row's orientation and rewrites the layout params of the search,
 * content and filter children before LinearLayout does the real measuring.
 */
package app.lorritec.keyboard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import kotlin.math.roundToInt

class ClipboardPaneLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    companion object {
        private val paneViewIds: IntArray = intArrayOf(R.id.clipboardSearchButton, R.id.clipboardFilterButton, R.id.clipboardSemanticSearchLayout)
    }

    /**
     * Returns early when the child is missing or its params already match, so repeated measures do
     * not reassign params and request another layout.
     */
    private fun updateLayoutParams(viewId: Int,  width: Int, weight: Float, height: Int) {
        val child: View = findViewById(viewId) ?: return
        // The cast assumes the child sits in a LinearLayout; any other params type throws here.
        val params = child.layoutParams as LayoutParams
        if (params.width == width && params.height == height && params.weight == weight) {
            return
        }
        params.width = width
        params.height = height
        params.weight = weight
        child.layoutParams = params
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val density: Float = resources.displayMetrics.density
        // Panes sit side by side once at least 720dp of width is available.
        val wide: Boolean = (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.UNSPECIFIED) && (View.MeasureSpec.getSize(widthMeasureSpec) >= (720.0f * density).roundToInt())
        // Only VISIBLE views among the three ids are counted; missing, invisible or gone views add
        // nothing to the search width.
        var visibleCount: Int = 0
        for (viewId: Int in ClipboardPaneLayout.paneViewIds) {
            val child: View? = findViewById<View?>(viewId)
            if ((child != null) && (child.visibility == View.VISIBLE)) {
                visibleCount += 1
            }
        }
        // Orientation is set only when it differs, which avoids a needless relayout.
        val row: LinearLayout = findViewById<LinearLayout>(R.id.clipboardPaneRow)
        val desiredOrientation: Int = if (wide) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
        if (row.orientation != desiredOrientation) {
            row.orientation = desiredOrientation
        }
        // The wide search width is a 212dp base plus 36dp for each visible control: with two
        // visible at density 2, (72 + 212) * 2 = 568px.
        updateLayoutParams(R.id.clipboardSearchLayout,
            (if (wide) (((36 * visibleCount) + 212) * density).roundToInt() else ViewGroup.LayoutParams.MATCH_PARENT),
            0.0f,
            ((if (wide) 48 else 40) * density).roundToInt())
        // In wide mode the content has zero width and weight 1, so it takes whatever row width the
        // fixed search and filter sizes leave.
        updateLayoutParams(R.id.clipboardContent,
            (if (wide) 0 else ViewGroup.LayoutParams.MATCH_PARENT),
            (if (wide) 1.0f else 0.0f),
            ViewGroup.LayoutParams.WRAP_CONTENT)
        updateLayoutParams(R.id.clipboardFilterLayout,
            (if (wide) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT),
            0.0f,
            (48 * density).roundToInt())
        // Super runs last so that the measurement uses the orientation and params set above.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
