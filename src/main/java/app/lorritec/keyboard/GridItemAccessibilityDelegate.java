/*
 * Reports a grid cell's row and column to accessibility services, derived from its flat position
 * and the PagerBar's column count.
 */
package app.lorritec.keyboard;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public final class GridItemAccessibilityDelegate extends View.AccessibilityDelegate {
    public final PagerBar grid;
    public final int position;

    public GridItemAccessibilityDelegate(PagerBar grid, int position) {
        this.grid = grid;
        this.position = position;
    }

    @Override // android.view.View.AccessibilityDelegate
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        int columns = this.grid.columns;
        // Row is position / columns and column is position % columns, e.g. position 9 with 4
        // columns is row 2, column 1; columns must be non-zero. Each cell spans one row and one
        // column.
        info.setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(this.position / columns, 1, this.position % columns, 1, false, host.isSelected()));
    }
}
