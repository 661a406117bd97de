package app.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan

/// LeadingMarginSpan implementation that, when drawing an ellipsized last line, translates the
/// canvas horizontally by the sum of the two offsets measured for that line.
class EllipsisLeadingMargin : LeadingMarginSpan {
    /**
     * Zero margin: the span shifts the drawing but reserves no indent.
     */
    override fun getLeadingMargin(first: Boolean): Int = 0

    override fun drawLeadingMargin(
        canvas: Canvas?,
        paint: Paint?,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence?,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?
    ) {
        if (layout == null || paint == null) return
        val line = layout.getLineForOffset(start)
        // Only the last line is handled; every earlier line returns without translating.
        if (line != layout.lineCount - 1) return
        if (layout.getEllipsisCount(line) <= 0) return

        val ellipsisStart = EllipsisMeasure.startOffset(layout, line, paint)
        val ellipsisWidth = EllipsisMeasure.endOffset(layout, line, paint)
        val translationX = ellipsisStart + ellipsisWidth
        // With a start offset of 12f and a width of 8f, the canvas shifts by 20f. A sum of zero
        // skips the translate call.
        if (translationX != 0f) {
            canvas!!.translate(translationX, 0f)
        }
    }
}
