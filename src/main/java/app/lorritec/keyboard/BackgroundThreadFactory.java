/*
 * Adapts BigramModel's worker-thread helper to the ThreadFactory interface, so executors get every
 * thread from that one place.
 */
package app.lorritec.keyboard;

import java.util.concurrent.ThreadFactory;

/** Creates threads through {@link BigramModel#newWorkerThread}. */
public final class BackgroundThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(final Runnable runnable) {
        return BigramModel.newWorkerThread(runnable);
    }
}
