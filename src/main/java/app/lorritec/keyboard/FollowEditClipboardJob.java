package app.lorritec.keyboard;

import Q3.i_2;

import android.content.ClipData;

/**
 * Puts an edited clip on the system clipboard and marks the next clip change to be ignored.
 */
@Q3.e_2(c = "app.lorritec.keyboard.ClipboardHistoryService$followEditOnSystemClipboard$1", f = "ClipboardHistoryService.kt", l = {}, m = "invokeSuspend")
public final class FollowEditClipboardJob extends i_2 implements Y3.p_2 {
    public final ClipboardHistoryService service;
    public final String clipText;

    public FollowEditClipboardJob(ClipboardHistoryService service, String clipText, O3.d_2<? super FollowEditClipboardJob> continuation) {
        super(2, (O3.d_2) continuation);
        this.service = service;
        this.clipText = clipText;
    }

    @Override
    public final O3.d_2<J3.o_2> create(Object value, O3.d_2<?> continuation) {
        // Each run gets a fresh job carrying the same service and text.
        return (O3.d_2<J3.o_2>) (O3.d_2) new FollowEditClipboardJob(this.service, this.clipText, (O3.d_2) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FollowEditClipboardJob) (Object) this.create((i4.y_2) scope, (O3.d_2) continuation)).invokeSuspend(J3.o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        P3.a_2 suspended = P3.a_2.COROUTINE_SUSPENDED;
        J3.i_2.b(result);
        try {
            this.service.clipboardManager.setPrimaryClip(ClipData.newPlainText("LorriTec", this.clipText));
            // Only set after setPrimaryClip returns, so a failed write leaves the flag as it was.
            this.service.ignoreNextClipChange = true;
        } catch (Exception e) {
            // On failure the pending edit is dropped and the error is logged under
            // ClipboardHistory.
            this.service.pendingEditedText = null;
            log.Log2.logMessage("Edited clip not put on the system clipboard: ", e.getMessage(), "ClipboardHistory");
        }
        return J3.o_2.a;
    }
}
