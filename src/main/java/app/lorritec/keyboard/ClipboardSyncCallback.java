/*
 * Records into the recorder's PairHistory the ranges touched by one middle edit, each stamped with
 * the timestamp captured at construction. Each receipt makes three record calls. The first covers
 * the replaced range and the second the caret right after the inserted text. The third covers
 * either the whole inserted span or the caret the receipt restored.
 */
package app.lorritec.keyboard;

import app.emphasis.MiddleEditReceipt;
import app.vietnamese.PairHistory;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ClipboardSyncCallback implements Function1 {
    public final LorriTecService.EditRecorder recorder;
    public final long timestamp;

    public ClipboardSyncCallback(LorriTecService.EditRecorder editRecorder, long timestamp) {
        this.recorder = editRecorder;
        this.timestamp = timestamp;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        MiddleEditReceipt middleEditReceipt = (MiddleEditReceipt) obj;
        LorriTecService.EditRecorder editRecorder = this.recorder;
        int start = middleEditReceipt.startOffset;
        // End of the inserted text: for start 5 and replacement "abc", length is 8, so the second
        // record is the collapsed range 8..8.
        int length = middleEditReceipt.replacementText.length() + start;
        int end = middleEditReceipt.endOffset;
        PairHistory pairHistory = editRecorder.history;
        pairHistory.record(middleEditReceipt.startOffset, end, this.timestamp);
        pairHistory.record(length, length, this.timestamp);
        // mergeRange picks the third entry: the inserted span start..length when set, otherwise a
        // collapsed range at the restored caret.
        if (editRecorder.mergeRange) {
            pairHistory.record(start, length, this.timestamp);
        } else {
            int caret = middleEditReceipt.restoredCaret;
            pairHistory.record(caret, caret, this.timestamp);
        }
        return Unit.INSTANCE;
    }
}
