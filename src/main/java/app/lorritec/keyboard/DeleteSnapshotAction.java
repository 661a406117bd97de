/*
 * Deferred action that deletes a saved selection snapshot from the clipboard history view. It
 * passes a ResultMessageCallback built from the message id and a CandidateTextSetter bound to the
 * controller, so the outcome of the delete reaches the controller.
 */
package app.lorritec.keyboard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeleteSnapshotAction implements Function0 {
    public final ClipboardPanelController controller;
    public final ClipboardHistoryView historyView;
    public final SelectionSnapshot snapshot;
    public final int messageId;

    public DeleteSnapshotAction(ClipboardPanelController clipboardPanelController, ClipboardHistoryView clipboardHistoryView, SelectionSnapshot selectionSnapshot, int messageId) {
        this.controller = clipboardPanelController;
        this.historyView = clipboardHistoryView;
        this.snapshot = selectionSnapshot;
        this.messageId = messageId;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The controller's spareCount is read when the action runs, not when it is built.
        this.historyView.deleteSnapshot(this.snapshot, new ResultMessageCallback(this.messageId, 1, new CandidateTextSetter(this.controller.spareCount, this.controller), this.controller));
        return Unit.INSTANCE;
    }
}
