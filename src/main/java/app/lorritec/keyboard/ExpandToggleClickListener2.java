/*
 * Click handler for one clipboard history row. It stores the opposite of the expanded flag
 * captured at construction in the view's expandedStates map, keyed by the entry's timestamp, then
 * refreshes every row through the adapter.
 */
package app.lorritec.keyboard;

import android.view.View;

/** Click expands or collapses the row. */
public final class ExpandToggleClickListener2 implements View.OnClickListener {
    public final boolean expanded;
    public final ClipboardHistoryView view;
    public final ClipboardEntry item;
    public final ClipboardHistoryView.HistoryAdapter adapter;

    public ExpandToggleClickListener2(final ClipboardHistoryView view, final ClipboardEntry item, final boolean expanded, final ClipboardHistoryView.HistoryAdapter adapter) {
        this.view = view;
        this.item = item;
        this.expanded = expanded;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(final View it) {
        ClipboardHistoryView view = this.view;
        ClipboardEntry fileMetaEntry = this.item;
        boolean expanded = this.expanded;
        // The flag is captured, not re-read, so clicking the same listener twice writes the same
        // value. Entries with equal timestamps share one state.
        ClipboardHistoryView.HistoryAdapter adapter = this.adapter;
        // Invert the state
        view.expandedStates.put(fileMetaEntry.getTimestamp(), !expanded);
        // Redraw the list
        adapter.notifyDataSetChanged();
    }
}
