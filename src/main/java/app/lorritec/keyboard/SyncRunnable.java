package app.lorritec.keyboard;

/**
 * Runnable wrapping a scheduled action so that, when it runs, the action executes under the
 * CacheLoader lock and only if that loader still expects this request.
 */
public final class SyncRunnable implements java.lang.Runnable {

    public final CacheLoader scheduler;
    public final CacheLoader.LoadPriority priority;
    public final java.lang.Runnable action;
    public final CacheLoader.LoadRequest request;

    public SyncRunnable(CacheLoader scheduler, CacheLoader.LoadPriority priority, CacheLoader.LoadRequest request, java.lang.Runnable action) {
        this.scheduler = scheduler;
        this.priority = priority;
        this.request = request;
        this.action = action;
    }

    @Override
    public final void run() {
        CacheLoader scheduler = this.scheduler;
        CacheLoader.LoadPriority priority = this.priority;
        CacheLoader.LoadRequest request = this.request;
        java.lang.Runnable action = this.action;

        synchronized (scheduler.lock) {
            // run only while the scheduler is open and this request is still the current one for its priority
            if (!scheduler.closed && scheduler.requests.get(priority) == request) {
                // The action runs with the lock held, so other code synchronising on
                // scheduler.lock waits until it returns.
                action.run();
            }
        }
    }
}
