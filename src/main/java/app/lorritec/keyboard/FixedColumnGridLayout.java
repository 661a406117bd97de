/*
 * View group that places its children in a grid of fixed-width columns where every cell has the
 * same height. onMeasure drops GONE children, splits the width evenly and picks one cell height,
 * then stores the width and height in fields. onLayout reads those stored sizes, so it relies on a
 * measure pass having run first. Children fill the grid row by row, and the columns are mirrored
 * in right-to-left layouts.
 */
package app.lorritec.keyboard;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

@SuppressLint("ViewConstructor")
public final class FixedColumnGridLayout extends ViewGroup {

    /**
     * Always 3, because the constructor sets it. Both passes divide by it.
     */
    public final int columns;

    public final int spacing;

    public final int minCellHeight;

    /**
     * Written only by onMeasure and read by onLayout. It stays 0 until the first measure.
     */
    public int cellWidth;

    /**
     * Chosen in onMeasure as the largest of minCellHeight, each child's natural height and an even
     * share of an exact parent height.
     */
    public int cellHeight;

    public FixedColumnGridLayout(LorriTecService context, int spacing, int minCellHeight) {
        super(context);
        this.columns = 3;
        this.spacing = spacing;
        this.minCellHeight = minCellHeight;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        kotlin.ranges.IntRange range = RangesKt.until(0, getChildCount());
        ArrayList list = new ArrayList<View>(CollectionsKt.collectionSizeOrDefault(range, 10));
        Iterator iterator = range.iterator();
        while (iterator.hasNext()) {
            int childIndex = ((kotlin.collections.IntIterator) iterator).nextInt();
            list.add(this.getChildAt(childIndex));
        }

        ArrayList<View> list2 = new ArrayList<>();
        iterator = list.iterator();
        while (iterator.hasNext()) {
            View next = (View) iterator.next();
            // GONE children (visibility 8) get no slot, so the next visible child moves up into
            // the free cell. Both passes must filter the same way for the positions to match.
            if (next.getVisibility() != 8) {
                list2.add(next);
            }
        }

        // Layout direction 1 is right-to-left. In that case only the column is mirrored and the
        // row stays the same.
        boolean isRtl = getLayoutDirection() == 1;
        int index = 0;
        for (View view : list2) {
            int row = index / this.columns;
            int column = index % this.columns;
            if (isRtl) {
                // With 3 columns, column 0 becomes 2 and column 2 becomes 0.
                column = this.columns - 1 - column;
            }
            // Each step adds one cell plus one gap. For example, with cellWidth 100, spacing 15
            // and padding 0, column 2 starts at 230.
            int left = getPaddingLeft() + (this.cellWidth + this.spacing) * column;
            int top = getPaddingTop() + (this.cellHeight + this.spacing) * row;
            view.layout(left, top, left + this.cellWidth, top + this.cellHeight);
            index++;
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        kotlin.ranges.IntRange range = RangesKt.until(0, getChildCount());
        ArrayList list = new ArrayList<View>(CollectionsKt.collectionSizeOrDefault(range, 10));
        Iterator iterator = range.iterator();
        while (iterator.hasNext()) {
            int childIndex = ((kotlin.collections.IntIterator) iterator).nextInt();
            list.add(this.getChildAt(childIndex));
        }

        ArrayList<View> list2 = new ArrayList<>();
        iterator = list.iterator();
        while (iterator.hasNext()) {
            View next = (View) iterator.next();
            if (next.getVisibility() != 8) {
                list2.add(next);
            }
        }

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int gap = this.columns - 1;
        int spacing = this.spacing;
        int totalGap = gap * spacing;
        // This is the width left after padding and the two inner gaps, divided by three. For
        // example, size 330, no padding and spacing 15 gives (330 - 30) / 3 = 100. A negative
        // result is clamped to 0.
        int dim = (size - (paddingLeft + paddingRight) - totalGap) / this.columns;
        if (dim < 0) {
            dim = 0;
        }

        this.cellWidth = dim;
        // 1073741824 is MeasureSpec.EXACTLY, so every child gets the cell width exactly. The
        // height spec of 0 with mode 0 is UNSPECIFIED, so the first pass asks each child for its
        // natural height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(dim, 1073741824);
        int dynamicHeightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        int maxMeasuredHeight = this.minCellHeight;
        Iterator<View> viewIterator = list2.iterator();
        while (viewIterator.hasNext()) {
            View view = viewIterator.next();
            view.measure(widthSpec, dynamicHeightSpec);
            maxMeasuredHeight = Math.max(maxMeasuredHeight, view.getMeasuredHeight());
        }

        // This is ceiling division. For example, 7 visible children make (7 + 2) / 3 = 3 rows, and
        // 0 children make 0 rows.
        int rows = (list2.size() + this.columns - 1) / this.columns;
        int availableHeight = -1;
        // A stretch height exists only when the parent gives an exact height. Otherwise it stays
        // -1 and the stretch step below is skipped.
        if (View.MeasureSpec.getMode(heightMeasureSpec) == 1073741824) {
            availableHeight = View.MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        }

        if (rows > 0 && availableHeight >= 0) {
            // The available height minus the inner gaps is shared between the rows. For example,
            // 300 px over 3 rows with spacing 15 gives (300 - 30) / 3 = 90. This can only make
            // cells taller, never shorter than the children need.
            int desired = (availableHeight - (rows - 1) * this.spacing) / rows;
            maxMeasuredHeight = Math.max(maxMeasuredHeight, desired);
        }

        this.cellHeight = maxMeasuredHeight;
        // A second pass measures every child again at the final exact width and height, so all
        // cells share the same size.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(maxMeasuredHeight, 1073741824);
        viewIterator = list2.iterator();
        while (viewIterator.hasNext()) {
            View view = viewIterator.next();
            view.measure(widthSpec, heightSpec);
        }

        // The height needed for all rows plus their gaps. Zero rows gives just the padding, and
        // resolveSize then fits this into the parent's spec.
        int contentHeight = getPaddingTop() + getPaddingBottom() + rows * this.cellHeight + Math.max(0, rows - 1) * this.spacing;
        this.setMeasuredDimension(size, View.resolveSize(contentHeight, heightMeasureSpec));
    }
}
