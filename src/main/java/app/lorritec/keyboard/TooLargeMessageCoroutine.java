/*
 * Coroutine body that tells the user a clipboard item exceeded the size limit. It formats a
 * message from currentSize and maxSize, offers it to the service's paste callback, and falls back
 * to a long toast when the callback is absent, returns false or throws. It has no suspension
 * point, so invokeSuspend finishes in one pass and returns Unit. create copies the three captured
 * values into a new instance for each start, and invoke runs that instance at once.
 */
package app.lorritec.keyboard;

import android.util.Log;
import android.widget.Toast;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import logging.Log2;

@DebugMetadata(c = "app.lorritec.keyboard.ClipboardHistoryService$showTooLargeMessage$1", f = "ClipboardHistoryService.kt", l = {}, m = "invokeSuspend")
public final class TooLargeMessageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ClipboardHistoryService service;
    public final int currentSize;
    public final int maxSize;

    public TooLargeMessageCoroutine(ClipboardHistoryService clipboardHistoryService, int currentSize, int maxSize, Continuation<? super TooLargeMessageCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.service = clipboardHistoryService;
        this.currentSize = currentSize;
        this.maxSize = maxSize;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new TooLargeMessageCoroutine(this.service, this.currentSize, this.maxSize, (Continuation<? super TooLargeMessageCoroutine>) continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((TooLargeMessageCoroutine) (Continuation) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here before any message is built.
        ResultKt.throwOnFailure(result);

        try {
            // Both sizes fill the message's format arguments, current size first.
            Object[] args = {new Integer(currentSize), new Integer(maxSize)};
            String string = service.context.getString(2131822933, args);
            boolean shown = false;
            try {
                ClipboardHistoryService.PasteCallback pasteCallback = service.pasteCallback;
                shown = pasteCallback != null && pasteCallback.display(string);
            } catch (Exception e) {
                Log.w("ClipboardHistory", "Size-limit bar message not shown: " + e.getMessage());
            }
            // Fall back to a toast when the in-keyboard bar did not show the message.
            if (!shown) {
                Toast.makeText(this.service.context, string, 1).show();
            }
        } catch (Exception e2) {
            Log2.logFailure("Size-limit toast not shown: ", e2.getMessage(), "ClipboardHistory");
        }
        return Unit.INSTANCE;
    }
}
