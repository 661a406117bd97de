// Stands in for androidx.recyclerview.widget.GridLayoutManager (AAR-only androidx library): the
// number of columns RecyclerView's stand-in lays its items out in.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {
    private int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        this.spanCount = Math.max(1, spanCount);
    }

    public int getSpanCount() { return spanCount; }

    public void setSpanCount(int spanCount) { this.spanCount = Math.max(1, spanCount); }
}
