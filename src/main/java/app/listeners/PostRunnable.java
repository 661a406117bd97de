package app.listeners;

import app.clipboard.ClipboardHistoryWatcher;

/**
 * Deferred work run through View.post. Kind 0 resets a ChooserBar; any other kind completes an
 * ActiveItemTracker item (the key-sound engine's state, ClipboardHistoryWatcher: after a recording ended its sounds may play).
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
                    ClipboardHistoryWatcher.ClipboardHistoryState item = (ClipboardHistoryWatcher.ClipboardHistoryState) this.target;
                    // Complete the item only while it is still the active, unfinished one.
                    if (ClipboardHistoryWatcher.activeState == item && !item.cancelled) {
                        ClipboardHistoryWatcher.Sounds handle = item.sounds;
                        // Nothing is completed when the handle is missing or already released.
                        if (handle != null) {
                            ClipboardHistoryWatcher.complete(item, true);
                        }
                    }
                    return;
                }
        }
    }

}
