/*
 * Handles clicks on clipboard panel buttons, with the action code given at construction picking
 * the behaviour. Action 0 undoes a pending deletion. It cancels the task scheduled on its handler,
 * clears the pending item and task, and then reports the item to the listener as restored. Any
 * other code toggles the selection of the history entries that match.
 */
package app.lorritec.keyboard;

import android.os.Handler;
import android.view.View;

import app.clipboard.PendingDeletion;
import app.clipboard.SelectionState2;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * 0 restores a pending deletion; every other value toggles select-all of the matching entries.
     */
    public final int action;
    public final ClipboardPanelController owner;

    public ActionClickListener(int action, ClipboardPanelController clipboardPanelController) {
        this.action = action;
        this.owner = clipboardPanelController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                PendingDeletion pendingDeletion = this.owner.pendingDeletion;
                if (pendingDeletion == null) {
                    return;
                }
                PendingDeletion.Item item = pendingDeletion.pending;
                // With no pending item the click is ignored, and any scheduled task is left in
                // place.
                if (item == null) {
                    return;
                }
                PendingDeletion.ScheduledTask task = pendingDeletion.scheduledTask;
                // The scheduled run is removed first, so the deletion cannot fire after the item
                // has been handed back.
                if (task != null) {
                    ((Handler) task.scheduler.handler.getValue()).removeCallbacks(task.runnable);
                }
                // Both fields are cleared even when no listener is set, so a second click finds
                // nothing pending and returns early.
                pendingDeletion.scheduledTask = null;
                pendingDeletion.pending = null;
                kotlin.jvm.functions.Function2 clipboardPendingHandler = pendingDeletion.listener;
                if (clipboardPendingHandler == null) {
                    return;
                }
                clipboardPendingHandler.invoke(PendingDeletion.Phase.RESTORED, item);
                return;
            default:
                ClipboardHistoryView clipboardHistoryView = this.owner.historyView;
                if (clipboardHistoryView == null) {
                    return;
                }
                // When every matching entry is already selected, the click clears them; a partial
                // or empty selection selects them all.
                if (clipboardHistoryView.matchingCoverage() == SelectionState2.Coverage.ALL) {
                    clipboardHistoryView.deselectAllMatching();
                    return;
                } else {
                    clipboardHistoryView.selectAllMatching();
                    return;
                }
        }
    }
}
