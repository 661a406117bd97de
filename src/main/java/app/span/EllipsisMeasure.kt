package app.span

import android.graphics.Paint
import android.text.Layout

/// How far an ellipsized line has to shift so its kept text and the ellipsis show within the
/// layout's width: from its left edge when it starts before 0, from its right edge past the width.
object EllipsisMeasure {
    private const val ELLIPSIS = "\u2026"

    fun startOffset(layout: Layout, line: Int, paint: Paint): Float {
        val left = layout.getLineLeft(line)
        if (left >= 0) return 0f
        val length = ellipsisEnd(layout, line, paint) - left
        return -left + (layout.width - length) / divisor(layout, line)
    }

    fun endOffset(layout: Layout, line: Int, paint: Paint): Float {
        val right = layout.getLineRight(line)
        if (right <= layout.width) return 0f
        return layout.width - right - (layout.width - ellipsisEnd(layout, line, paint)) / divisor(layout, line)
    }

    private fun ellipsisEnd(layout: Layout, line: Int, paint: Paint): Float =
        layout.getPrimaryHorizontal(layout.getLineStart(line) + layout.getEllipsisStart(line)) + paint.measureText(ELLIPSIS)

    // A centred line shares the free space on both sides.
    private fun divisor(layout: Layout, line: Int): Int =
        if (layout.getParagraphAlignment(line) == Layout.Alignment.ALIGN_CENTER) 2 else 1
}
