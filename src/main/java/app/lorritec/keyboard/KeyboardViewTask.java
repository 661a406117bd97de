/*
 * Runs one Keyboard2View action chosen by action: 0 runs onScheduledRefresh, 1 runs
 * onScheduledCleanup, and any other value triggers a PREDICTION_TAP haptic on the view.
 */
package app.lorritec.keyboard;

public final class KeyboardViewTask implements Runnable {
    public final int action;
    public final Keyboard2View view;

    public KeyboardViewTask(Keyboard2View view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                Keyboard2View.onScheduledRefresh(this.view);
                return;
            case 1:
                Keyboard2View.onScheduledCleanup(this.view);
                return;
            default:
                HapticType type = HapticType.PREDICTION_TAP;
                this.view.triggerHaptic(type);
        }
    }
}
