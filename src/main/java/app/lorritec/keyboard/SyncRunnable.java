package app.lorritec.keyboard;

public final class SyncRunnable implements java.lang.Runnable {

    public final LoadScheduler scheduler;
    public final LoadScheduler.LoadPriority priority;
    public final java.lang.Runnable action;
    public final LoadScheduler.Request request;

    public SyncRunnable(LoadScheduler scheduler, LoadScheduler.LoadPriority priority, LoadScheduler.Request request, java.lang.Runnable action) {
        this.scheduler = scheduler;
        this.priority = priority;
        this.request = request;
        this.action = action;
    }

    @Override
    public final void run() {
        LoadScheduler scheduler = this.scheduler;
        LoadScheduler.LoadPriority priority = this.priority;
        LoadScheduler.Request request = this.request;
        java.lang.Runnable action = this.action;

        // The action runs while the lock is held. A closed scheduler, or a request for this
        // priority that is no longer this exact instance, makes the call a no-op.
        synchronized (scheduler.lock) {
            // run only while the scheduler is open and this request is still the current one for its priority
            if (!scheduler.closed && scheduler.requests.get(priority) == request) {
                action.run();
            }
        }
    }
}
