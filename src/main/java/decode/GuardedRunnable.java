/*
 * Runs a task only while its swipe is still live, meaning the engine is open and its generation
 * still equals the swipe id captured at construction.
 */
package decode;

import kotlin.jvm.functions.Function0;

public final class GuardedRunnable implements Runnable {
    public final Engine $adapter;
    public final long $swipeId;
    public final Function0 $task;

    public GuardedRunnable(Engine ctcEngineAdapter, long j, Function0 function0) {
        this.$adapter = ctcEngineAdapter;
        this.$swipeId = j;
        this.$task = function0;
    }

    @Override
    public final void run() {
        Engine ctcEngineAdapter = this.$adapter;
        long j = this.$swipeId;
        Function0 function0 = this.$task;
        if (ctcEngineAdapter.closed) {
            return;
        }
        // Once the generation has moved away from this id, the task is dropped without running and
        // without any report.
        if (ctcEngineAdapter.generation.get() != j) {
            return;
        }
        function0.invoke();
    }
}
