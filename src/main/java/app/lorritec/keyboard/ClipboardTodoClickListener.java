/*
 * Click handler that hands one clipboard entry object to the history view's to-do status cycling.
 * Clicks are ignored while the view reports it is editing.
 */
package app.lorritec.keyboard;

import android.view.View;

public final class ClipboardTodoClickListener implements View.OnClickListener {
    public final ClipboardHistoryView historyView;
    public final ClipboardEntry todoItem;

    public ClipboardTodoClickListener(ClipboardHistoryView historyView, ClipboardEntry clipboardEntry) {
        this.historyView = historyView;
        this.todoItem = clipboardEntry;
    }

    @Override
    public final void onClick(View view) {
        if (historyView.isEditing()) return;
        // Passes the entry object itself, not a position, so the call does not depend on where the
        // entry now sits in the list.
        historyView.cycleTodoStatus(todoItem);
    }
}
