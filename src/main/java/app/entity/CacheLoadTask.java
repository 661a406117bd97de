/*
 * Wraps one of two deferred jobs as a Callable for an executor. Kind 0 runs a caller's function
 * for a SnapshotStore, but only if the store's state is 2 when the task runs. Any other kind loads
 * from a SwipeMLDataStore using a string argument.
 */
package app.entity;

import app.lorritec.keyboard.ml.SwipeMLDataStore;

import java.util.concurrent.Callable;

public final class CacheLoadTask implements Callable {
    public final int kind;
    public final Object owner;
    public final Object argument;

    public CacheLoadTask(Object owner, int kind, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                SnapshotStore snapshotStore = (SnapshotStore) this.owner;
                snapshotStore.getClass();
                // SnapshotStore.runOnExecutor queues this task on the store's single thread behind
                // any load queued earlier, so this check runs after that load. Any state other
                // than 2 yields null without running the function.
                if (snapshotStore.state.get() != 2) {
                    return null;
                }
                return ((kotlin.jvm.functions.Function0) this.argument).invoke();
            default:
                return SwipeMLDataStore.load((SwipeMLDataStore) this.owner, (String) this.argument);
        }
    }
}
