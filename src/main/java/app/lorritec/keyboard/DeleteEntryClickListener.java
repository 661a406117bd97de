/*
 * Click handler for one clipboard history row that deletes the entry at its captured index unless
 * the history view is in editing mode.
 */
package app.lorritec.keyboard;

import android.view.View;

public final class DeleteEntryClickListener implements View.OnClickListener {
    public final ClipboardHistoryView view;
    public final int index;

    public DeleteEntryClickListener(ClipboardHistoryView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        ClipboardHistoryView clipboardHistoryView = this.view;
        // While editing, clicks are ignored. The index is fixed when the listener is made, so it
        // must match the list position at the moment of the click.
        if (!clipboardHistoryView.isEditing()) {
            clipboardHistoryView.delete_entry(index);
        }
    }
}
