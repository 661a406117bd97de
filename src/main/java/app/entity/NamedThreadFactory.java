/*
 * Creates daemon threads with a fixed name chosen by kind: kind 0, kind 1 and every other value
 * each get their own name, so the threads can be told apart.
 */
package app.entity;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final int kind;

    public NamedThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.kind) {
            case 0:
                Thread thread = new Thread(runnable, "ck-personalization-sqlite");
                // As daemon threads, these do not stop the JVM from exiting while they wait for
                // work.
                thread.setDaemon(true);
                return thread;
            case 1:
                Thread thread2 = new Thread(runnable, "voice-chime");
                thread2.setDaemon(true);
                return thread2;
            default:
                Thread thread3 = new Thread(runnable, "BilingualBrainLoader");
                thread3.setDaemon(true);
                return thread3;
        }
    }
}
