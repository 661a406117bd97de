package app.lorritec.keyboard;

import Q3.i_2;

import android.content.ClipData;

/**
 * Writes text to the system clipboard, without setting the ignore flag or clearing pending text.
 */
@Q3.e_2(c = "app.lorritec.keyboard.ClipboardHistoryService$rewriteSystemClipboard$1", f = "ClipboardHistoryService.kt", l = {}, m = "invokeSuspend")
public final class RewriteClipboardJob extends i_2 implements Y3.p_2 {
    public final ClipboardHistoryService service;
    public final String clipText;

    public RewriteClipboardJob(ClipboardHistoryService service, String clipText, O3.d_2<? super RewriteClipboardJob> continuation) {
        super(2, (O3.d_2) continuation);
        this.service = service;
        this.clipText = clipText;
    }

    @Override
    public final O3.d_2<J3.o_2> create(Object value, O3.d_2<?> continuation) {
        return (O3.d_2<J3.o_2>) (O3.d_2) new RewriteClipboardJob(this.service, this.clipText, (O3.d_2) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RewriteClipboardJob) (Object) this.create((i4.y_2) scope, (O3.d_2) continuation)).invokeSuspend(J3.o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        P3.a_2 suspended = P3.a_2.COROUTINE_SUSPENDED;
        J3.i_2.b(result);
        try {
            this.service.clipboardManager.setPrimaryClip(ClipData.newPlainText("LorriTec", this.clipText));
        } catch (SecurityException ignored) {
            // Denied clipboard access is ignored without logging.
        } catch (Exception ex) {
            // Failures other than SecurityException are logged under ClipboardHistory and
            // otherwise dropped.
            log.Log2.logMessage("System clipboard rewrite failed: ", ex.getMessage(), "ClipboardHistory");
        }
        return J3.o_2.a;
    }
}
