package app.listeners;

import app.tracking.ActiveItemTracker;

/**
 * Deferred work run through View.post. Kind 0 resets a ChooserBar; any other kind completes an
 * ActiveItemTracker item.
 */
public final class PostRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public PostRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((ChooserBar) this.target).reset();
                return;
            default:
                {
                    ActiveItemTracker.Item item = (ActiveItemTracker.Item) this.target;
                    // Complete the item only while it is still the active, unfinished one.
                    if (ActiveItemTracker.active == item && !item.finished) {
                        ActiveItemTracker.Handle handle = item.handle;
                        // Nothing is completed when the handle is missing or already released.
                        if (handle != null && !handle.released) {
                            ActiveItemTracker.complete(item, true);
                        }
                    }
                    return;
                }
        }
    }

}
