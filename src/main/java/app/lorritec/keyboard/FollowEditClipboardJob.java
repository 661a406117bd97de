/*
 * A coroutine body that puts clipText on the system clipboard as a plain-text clip labelled
 * LorriTec, using the service's clipboardManager, and then raises service.ignoreNextClipChange. If
 * the write throws any Exception, the flag is left untouched, the service's pendingEditedText is
 * cleared and the message is logged under ClipboardHistory. The body has no suspension point, so
 * one invokeSuspend call does all the work and returns Unit.
 */
package app.lorritec.keyboard;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import android.content.ClipData;
import kotlin.jvm.functions.Function2;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "app.lorritec.keyboard.ClipboardHistoryService$followEditOnSystemClipboard$1", f = "ClipboardHistoryService.kt", l = {}, m = "invokeSuspend")
public final class FollowEditClipboardJob extends i_2 implements Function2 {
    public final ClipboardHistoryService service;
    public final String clipText;

    public FollowEditClipboardJob(ClipboardHistoryService service, String clipText, kotlin.coroutines.Continuation<? super FollowEditClipboardJob> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.service = service;
        this.clipText = clipText;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new FollowEditClipboardJob(this.service, this.clipText, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // invoke is create followed at once by invokeSuspend(Unit), so every call runs on a new
        // instance.
        return ((FollowEditClipboardJob) (Object) this.create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried in the incoming result is rethrown here, before the clipboard is
        // touched.
        kotlin.ResultKt.throwOnFailure(result);
        try {
            this.service.clipboardManager.setPrimaryClip(ClipData.newPlainText("LorriTec", this.clipText));
            // The flag is raised only after setPrimaryClip returns, so a failed write never leaves
            // it set.
            this.service.ignoreNextClipChange = true;
        } catch (Exception e) {
            this.service.pendingEditedText = null;
            log.Log2.logMessage("Edited clip not put on the system clipboard: ", e.getMessage(), "ClipboardHistory");
        }
        return kotlin.Unit.INSTANCE;
    }
}
