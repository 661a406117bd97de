/*
 * A coroutine body that writes clipText to the system clipboard as a plain-text clip labelled
 * LorriTec, through the service's clipboardManager, and changes no service state. A
 * SecurityException is dropped silently, any other Exception is logged with its message under
 * ClipboardHistory, and Unit is returned either way. It has no suspension point, so one
 * invokeSuspend call does all the work.
 */
package app.lorritec.keyboard;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import android.content.ClipData;
import kotlin.jvm.functions.Function2;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "app.lorritec.keyboard.ClipboardHistoryService$rewriteSystemClipboard$1", f = "ClipboardHistoryService.kt", l = {}, m = "invokeSuspend")
public final class RewriteClipboardJob extends i_2 implements Function2 {
    public final ClipboardHistoryService service;
    public final String clipText;

    public RewriteClipboardJob(ClipboardHistoryService service, String clipText, kotlin.coroutines.Continuation<? super RewriteClipboardJob> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.service = service;
        this.clipText = clipText;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new RewriteClipboardJob(this.service, this.clipText, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // invoke is create followed at once by invokeSuspend(Unit), so every call runs on a new
        // instance.
        return ((RewriteClipboardJob) (Object) this.create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried in the incoming result is rethrown before the clipboard is touched.
        kotlin.ResultKt.throwOnFailure(result);
        try {
            // Unlike FollowEditClipboardJob, no ignoreNextClipChange flag is raised after this
            // write.
            this.service.clipboardManager.setPrimaryClip(ClipData.newPlainText("LorriTec", this.clipText));
        } catch (SecurityException ignored) {
            // Denied clipboard access is ignored without logging.
        } catch (Exception ex) {
            // This catch must stay after the SecurityException one, because Java rejects a
            // subclass catch that follows its superclass.
            log.Log2.logMessage("System clipboard rewrite failed: ", ex.getMessage(), "ClipboardHistory");
        }
        return kotlin.Unit.INSTANCE;
    }
}
