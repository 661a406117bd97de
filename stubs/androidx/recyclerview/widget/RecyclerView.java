// Stands in for androidx.recyclerview.widget.RecyclerView (AAR-only androidx library): a list that
// makes one view holder per item of its adapter and binds it, laid out in rows of the grid layout
// manager's span count. No recycling, scrolling or item animation beyond that.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import java.util.ArrayList;

public class RecyclerView extends LinearLayout {
    public static final int NO_POSITION = -1;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final ArrayList<ViewHolder> holders = new ArrayList<>();

    public RecyclerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public Adapter getAdapter() { return adapter; }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.owner = null;
        this.adapter = adapter;
        if (adapter != null) adapter.owner = this;
        rebind();
    }

    public LayoutManager getLayoutManager() { return layoutManager; }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        rebind();
    }

    public void setHasFixedSize(boolean fixed) {}

    /**
     * The animator is ignored, so items never animate here.
     */
    public void setItemAnimator(Object animator) {}

    /**
     * Always null here, while the library starts with a DefaultItemAnimator.
     */
    public Object getItemAnimator() { return null; }

    /**
     * Does nothing here; the library scrolls so that the item at the position is visible.
     */
    public void scrollToPosition(int position) {}

    /** The compiled code's short name of scrollToPosition. */
    public final void g0(int position) { scrollToPosition(position); }

    /** Makes and binds a holder for every item again. */
    @SuppressWarnings("unchecked")
    void rebind() {
        // Old holders are only reported as recycled and then dropped, and new ones are always
        // created, where the library reuses holders from a pool.
        for (ViewHolder h : holders) {
            h.position = NO_POSITION;
            if (adapter != null) adapter.onViewRecycled(h);
        }
        holders.clear();
        removeAllViews();
        if (adapter == null) return;
        int span = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        LinearLayout row = null;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            holder.position = i;
            holders.add(holder);
            adapter.onBindViewHolder(holder, i);
            if (i % span == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            int height = lp != null ? lp.height : LayoutParams.WRAP_CONTENT;
            row.addView(holder.itemView, new LayoutParams(0, height, 1f));
        }
    }

    public abstract static class LayoutManager {}

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView owner;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public int getItemViewType(int position) { return 0; }

        public void onViewRecycled(VH holder) {}

        /**
         * Rebuilds and rebinds every holder at once, where the library only marks the data changed
         * and requests a new layout.
         */
        public final void notifyDataSetChanged() {
            if (owner != null) owner.rebind();
        }

        /** The compiled code's short name of notifyDataSetChanged. */
        public final void f() { notifyDataSetChanged(); }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getBindingAdapterPosition() { return position; }

        public final int getAdapterPosition() { return position; }

        /** The compiled code's short name of getLayoutPosition. */
        public final int b() { return position; }
    }
}
