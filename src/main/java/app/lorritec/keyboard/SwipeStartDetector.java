package app.lorritec.keyboard;

/**
 * Calls {@code onStart} once, when a pressed pointer moves farther than {@code slop}
 * from where it went down.
 */
public final class SwipeStartDetector {
    public final ActionThunk onStart;
    public boolean pressed;
    public final float slop;
    public float startX;
    public float startY;
    public boolean started;

    public SwipeStartDetector(float f, ActionThunk actionThunk) {
        this.slop = f;
        this.onStart = actionThunk;
    }

    public final void onPointerMoved(float x, float y) {
        // Does nothing unless pressed, and nothing more once started is set.
        if (this.pressed && !this.started) {
            float f = x - this.startX;
            float f2 = y - this.startY;
            float f3 = this.slop;
            // Squared distances avoid a square root. Movement exactly at slop does not count: with
            // slop 10, a move of (6, 8) is distance 10 and is ignored.
            if (f2 * f2 + f * f <= f3 * f3) {
                return;
            }
            // started is set before onStart runs, so a move reported from inside the callback
            // cannot fire it again.
            this.started = true;
            this.onStart.invoke();
        }
    }
}
