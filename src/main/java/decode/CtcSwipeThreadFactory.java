/*
 * Creates threads named CtcSwipeWorker whose body wraps each submitted Runnable in a TaskRunnable,
 * together with the value 0 and the owning engine.
 */
package decode;

import java.util.concurrent.ThreadFactory;

public final class CtcSwipeThreadFactory implements ThreadFactory {
    public final Engine engine;

    public CtcSwipeThreadFactory(Engine engine) {
        this.engine = engine;
    }

    @Override
    public final Thread newThread(Runnable r) {
        return new Thread(new TaskRunnable(r, 0, this.engine), "CtcSwipeWorker");
    }
}
