/*
 * Runs a queued Keyboard2View task on the captured view: mode 0 calls runQueuedUpdate and any
 * other mode calls runQueuedRefresh.
 */
package app.lorritec.keyboard;

public final class KeyboardViewRunnable implements Runnable {
    public final int $case;
    public final Keyboard2View first;

    public KeyboardViewRunnable(Keyboard2View view, int i) {
        super();
        this.$case = i;
        this.first = view;
    }

    @Override
    public final void run() {
        switch ($case) {
            case 0:
                Keyboard2View.runQueuedUpdate(this.first);
                break;
            default:
                Keyboard2View.runQueuedRefresh(this.first);
                break;
        }
    }
}
