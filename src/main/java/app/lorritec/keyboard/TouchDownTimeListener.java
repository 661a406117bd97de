/*
 * Records the down time of outside touches into the host's outsideTouchFlag.
 */
package app.lorritec.keyboard;

import android.view.MotionEvent;
import android.view.View;

public final class TouchDownTimeListener implements View.OnTouchListener {
    public final KeyboardView host;

    public TouchDownTimeListener(KeyboardView host) {
        this.host = host;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // 4 is MotionEvent.ACTION_OUTSIDE
        if (event.getActionMasked() == 4) {
            TimedFlag flag = this.host.outsideTouchFlag;
            if (flag != null) flag.timestamp = event.getDownTime();
        }
        // Returning false leaves the event unconsumed; when the host has no flag, nothing is
        // recorded.
        return false;
    }
}
