/*
 * Thread factory that chooses by kind: 0 defers to ContractionManager.newWorkerThread, and any
 * other kind makes a daemon thread named VietlishNeuralLmWarmup, which does not keep the JVM from
 * exiting.
 */
package app.lorritec.keyboard;

import java.util.concurrent.ThreadFactory;

public final class WorkerThreadFactory implements ThreadFactory {
    public final int kind;

    public WorkerThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (kind) {
            case 0: return ContractionManager.newWorkerThread(runnable);

            default: {
                Thread thread = new Thread(runnable, "VietlishNeuralLmWarmup");
                thread.setDaemon(true);
                return thread;
            }
        }
    }
}
