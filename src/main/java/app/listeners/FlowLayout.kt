package app.listeners

/**
 * Greedy line-wrapping flow arrangement: children are placed one after another
 * and wrap to a new row when the next one would exceed the available width.
 *
 * Pure function over plain ints: no Android Context/View types. The caller only
 * has to hand in each child's already-measured size and apply the returned
 * placements.
 */
object FlowLayout {

    data class ChildSize(val width: Int, val height: Int)

    /** Bounds of one child in the container's coordinates, and the row it was placed in. */
    data class Placement(val left: Int, val top: Int, val right: Int, val bottom: Int, val row: Int)

    /** [width] is the widest row, [height] the total height of all rows including the gaps between them. */
    data class LayoutResult(val width: Int, val height: Int, val rowCount: Int, val placements: List<Placement>)

    class IndexedChild(val index: Int, val size: ChildSize)
    class Row(val items: ArrayList<IndexedChild>, val width: Int, val height: Int)

    /**
     * @param availableWidth width budget for each row; any non-positive value
     *   means "never wrap", and rows are then aligned within the widest row.
     * @param horizontalGap px gap between siblings within a line.
     * @param verticalGap px gap between wrapped lines; irrelevant for single-line.
     * @param justify pack each row flush to the right edge, placing children
     *   from right to left.
     */
    fun layout(children: ArrayList<ChildSize>, availableWidth: Int, horizontalGap: Int, verticalGap: Int, justify: Boolean): LayoutResult {
        /**
         * From here on, rows always holds at least one row, which maxOf below needs.
         */
        if (children.isEmpty()) return LayoutResult(0, 0, 0, emptyList())
        val hGap = horizontalGap.coerceAtLeast(0)
        val vGap = verticalGap.coerceAtLeast(0)
        /**
         * With no positive width, the limit is Int.MAX_VALUE and every child lands on one row.
         */
        val limit = if (availableWidth > 0) availableWidth else Int.MAX_VALUE

        val rows = ArrayList<Row>()
        var currentRow = ArrayList<IndexedChild>()

        var currentRowWidth = 0
        var currentRowHeight = 0
        for ((index, size) in children.withIndex()) {
            val w = size.width.coerceAtLeast(0)
            val h = size.height.coerceAtLeast(0)
            // A gap is added only between siblings, so widths 40 and 60 with gap 8 need 108.
            val needed = if (currentRow.isEmpty()) w else currentRowWidth + hGap + w
            // Only a non-empty row is closed, so a child wider than the limit sits alone on its
            // own row instead of causing endless wrapping.
            if (currentRow.isNotEmpty() && needed > limit) {
                rows.add(Row(currentRow, currentRowWidth, currentRowHeight))
                currentRow = ArrayList()
                currentRowWidth = 0
                currentRowHeight = 0
            }
            currentRow.add(IndexedChild(index, ChildSize(w, h)))
            currentRowWidth = if (currentRow.size == 1) w else currentRowWidth + hGap + w
            currentRowHeight = maxOf(currentRowHeight, h)
        }
        if (currentRow.isNotEmpty()) {
            rows.add(Row(currentRow, currentRowWidth, currentRowHeight))
        }

        val maxRowWidth = rows.maxOf { it.width }
        /**
         * When wrapping is off, right packing measures from the widest row rather than an
         * unbounded width.
         */
        val containerWidth = if (availableWidth > 0) availableWidth else maxRowWidth
        val placeByIndex = arrayOfNulls<Placement>(children.size)
        var top = 0
        for ((rowIndex, row) in rows.withIndex()) {
            // With justify, the cursor starts at the right edge and moves left, so each row's
            // first child ends up rightmost.
            var cursor = if (justify) containerWidth else 0
            val rowHeight = row.height
            for (item in row.items) {
                val w = item.size.width
                val h = item.size.height
                // Children are centred in their row, with integer division rounding down: in a row
                // of height 30, a child of height 15 is offset by 7.
                val childTop = top + (rowHeight - h) / 2
                val displayLeft: Int
                val displayRight: Int
                if (justify) {
                    displayLeft = cursor - w
                    displayRight = cursor
                    cursor -= w + hGap
                } else {
                    displayLeft = cursor
                    displayRight = cursor + w
                    cursor += w + hGap
                }
                // Placements are stored by original index, so the result follows the input order
                // whatever row each child is on.
                placeByIndex[item.index] = Placement(displayLeft, childTop, displayRight, childTop + h, rowIndex)
            }
            top += rowHeight
            // No gap follows the last row, so the height is the sum of row heights plus one gap
            // fewer than the row count.
            if (rowIndex < rows.lastIndex) top += vGap
        }

        return LayoutResult(
            width = maxRowWidth,
            height = top,
            rowCount = rows.size,
            placements = List(children.size) { placeByIndex[it]!! },
        )
    }
}
