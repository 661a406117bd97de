/*
 * Click handler that flips the expanded flag of one clipboard entry and then asks the adapter to
 * rebind its rows.
 */
package app.lorritec.keyboard;

import android.view.View;

public final class ExpandToggleClickListener implements View.OnClickListener {
    public final ClipboardHistoryView view;
    public final ClipboardEntry item;
    public final boolean expanded;
    public final ClipboardHistoryView.HistoryAdapter adapter;

    public ExpandToggleClickListener(ClipboardHistoryView view, ClipboardEntry item, boolean expanded, ClipboardHistoryView.HistoryAdapter adapter) {
        this.view = view;
        this.item = item;
        this.expanded = expanded;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // The state is keyed by the entry timestamp, so entries with the same timestamp share one
        // flag. The new value comes from the flag captured when the row was bound, and
        // notifyDataSetChanged rebinds rows with fresh listeners.
        this.view.expandedStates.put(item.getTimestamp(), !expanded);
        adapter.notifyDataSetChanged();
    }
}
