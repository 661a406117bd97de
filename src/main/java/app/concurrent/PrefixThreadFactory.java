package app.concurrent;

import java.util.concurrent.ThreadFactory;

/** Names the threads of a store's executor; kind 1 is the entity-memory store's single daemon thread. */
public final class PrefixThreadFactory implements ThreadFactory {
    public final int kind;

    public PrefixThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "entity-memory-store");
        thread.setDaemon(true);
        return thread;
    }
}
