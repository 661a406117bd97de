/*
 * Callable that runs owner.process on the captured token and request and, once that returns, hands
 * the request to onDone. The result is kotlin.Unit unless another exception escapes.
 */
package app.lorritec.keyboard;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import kotlin.jvm.functions.Function1;

public final class InterruptibleTask implements Callable {
    public final BackgroundWorker owner;
    public final BackgroundWorker.Token token;
    public final BackgroundWorker.Request request;
    public final Function1 onDone;

    public InterruptibleTask(BackgroundWorker owner, BackgroundWorker.Token token, BackgroundWorker.Request request, Function1 onDone) {
        this.owner = owner;
        this.token = token;
        this.request = request;
        this.onDone = onDone;
    }

    @Override
    public final Object call() {
        BackgroundWorker owner = this.owner;
        BackgroundWorker.Token token = this.token;
        BackgroundWorker.Request request = this.request;
        Function1 onDone = this.onDone;

        // Clear any interrupt left over from a previously cancelled task on this thread.
        Thread.interrupted();
        try {
            owner.process(token, request);
            onDone.invoke(request);
            return kotlin.Unit.INSTANCE;
        } catch (CancellationException unused) {
            return kotlin.Unit.INSTANCE;
        }
    }
}
