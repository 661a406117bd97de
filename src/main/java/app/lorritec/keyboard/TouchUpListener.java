/*
 * On each touch-up, sets keepCursor on the emoji panel controller and refreshes its cursor
 * visibility; other actions are ignored. Returning false leaves the event unconsumed, so the
 * view's own touch handling still runs.
 */
package app.lorritec.keyboard;

import android.view.MotionEvent;
import android.view.View;

public final class TouchUpListener implements View.OnTouchListener {
    public final EmojiPanelController controller;

    public TouchUpListener(EmojiPanelController emojiPanelController) {
        this.controller = emojiPanelController;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // ACTION_UP
        if (motionEvent.getActionMasked() == 1) {
            this.controller.keepCursor = true;
            this.controller.updateCursorVisibility();
        }
        return false;
    }
}
