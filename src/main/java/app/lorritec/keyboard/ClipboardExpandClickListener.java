/*
 * Click handler for one clipboard history row. It records the row's new expanded state in the
 * view's expandedStates map, keyed by the entry timestamp, then refreshes the whole list.
 */
package app.lorritec.keyboard;

import android.view.View;

public final class ClipboardExpandClickListener implements View.OnClickListener {
    public final ClipboardHistoryView.HistoryAdapter adapter;
    public final boolean expanded;
    public final ClipboardEntry item;
    public final ClipboardHistoryView view;

    public ClipboardExpandClickListener(ClipboardHistoryView clipboardHistoryView, ClipboardEntry fileMetaEntry, boolean z, ClipboardHistoryView.HistoryAdapter historyAdapter) {
        this.view = clipboardHistoryView;
        this.item = fileMetaEntry;
        this.expanded = z;
        this.adapter = historyAdapter;
    }

    @Override
    public final void onClick(View view) {
        // Stores the inverse of the state captured when the listener was built, not of the map's
        // current value; entries with the same timestamp share one state.
        this.view.expandedStates.put(this.item.getTimestamp(), !this.expanded);
        this.adapter.notifyDataSetChanged();
    }
}
