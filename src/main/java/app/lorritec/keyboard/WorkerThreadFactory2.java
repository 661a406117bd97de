/*
 * A thread factory whose kind is fixed at construction. Kind 0 creates a daemon thread named
 * "VietlishRankerWarmup", and every other kind delegates to SwipeMLDataStore.newWorkerThread.
 */
package app.lorritec.keyboard;

import app.lorritec.keyboard.ml.SwipeMLDataStore;

import java.util.concurrent.ThreadFactory;

public final class WorkerThreadFactory2 implements ThreadFactory {
    public final int threadKind;

    public WorkerThreadFactory2(int threadKind) {
        this.threadKind = threadKind;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (threadKind) {
            case 0: {
                Thread thread = new Thread(runnable, "VietlishRankerWarmup");
                // As a daemon, this warm-up thread does not keep the process alive on its own.
                thread.setDaemon(true);
                return thread;
            }
            default:
                return SwipeMLDataStore.newWorkerThread(runnable);
        }
    }
}
