/*
 * Click handler that pins the clipboard history entry at a fixed index, unless the history view
 * reports it is being edited.
 */
package app.lorritec.keyboard;

import android.view.View;

public final class ClipboardPinClickListener implements View.OnClickListener {
    public final ClipboardHistoryView historyView;
    public final int entryIndex;

    public ClipboardPinClickListener(ClipboardHistoryView historyView, int entryIndex) {
        this.historyView = historyView;
        this.entryIndex = entryIndex;
    }

    @Override
    public final void onClick(View view) {
        // While editing, the click is swallowed, so a tap cannot pin an entry mid-edit.
        if (historyView.isEditing()) return;
        // entryIndex was fixed when the listener was built, and that same value is passed here.
        historyView.pin_entry(entryIndex);
    }
}
