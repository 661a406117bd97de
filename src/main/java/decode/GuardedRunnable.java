package decode;

public final class GuardedRunnable implements Runnable {
    public final Engine $adapter;
    public final long $swipeId;
    public final Y3.a_2 $task;

    public GuardedRunnable(Engine ctcEngineAdapter, long j, Y3.a_2 function0) {
        this.$adapter = ctcEngineAdapter;
        this.$swipeId = j;
        this.$task = function0;
    }

    @Override
    public final void run() {
        Engine ctcEngineAdapter = this.$adapter;
        long j = this.$swipeId;
        Y3.a_2 function0 = this.$task;
        // A closed adapter never runs the task, whatever the id. A generation that no longer
        // equals this swipe id means a newer swipe owns the output.
        if (ctcEngineAdapter.closed) {
            return;
        }
        if (ctcEngineAdapter.generation.get() != j) {
            return;
        }
        function0.invoke();
    }
}
