/*
 * Touch listener for one keyboard pointer slot. It manages the parent's touch interception,
 * forwards every non-move event with the slot's pointer entry to the keyboard view, and then
 * applies the shared press-scale effect. It returns false in every case, so the event is not
 * consumed here.
 */
package app.lorritec.keyboard;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import kotlin.collections.CollectionsKt;

public final class KeyboardTouchListener2 implements View.OnTouchListener {
    public final KeyboardView keyboardView;
    public final int pointerIndex;

    public KeyboardTouchListener2(KeyboardView keyboardView, int pointerIndex) {
        this.keyboardView = keyboardView;
        this.pointerIndex = pointerIndex;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        KeyboardView keyboard = this.keyboardView;
        KeyboardView.TouchHandle handle = keyboard.touchHandle;
        // Interception is adjusted only when the keyboard has a touch handle and the touched
        // view's direct parent is the touch container.
        if (handle != null && view.getParent() == keyboard.touchContainer) {
            int action = event.getActionMasked();
            // The masked actions 0, 1, 2 and 3 are MotionEvent's ACTION_DOWN, ACTION_UP,
            // ACTION_MOVE and ACTION_CANCEL.
            if (action == 0) {
                // Keep the parent from intercepting while the key is held.
                ViewParent parent = handle.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            } else if (action == 1 || (action == 3 && !handle.blocked)) {
                ViewParent parent = handle.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
            }
        }

        // ACTION_MOVE is not forwarded to dispatchKeyTouch. Other actions are forwarded with the
        // entry from CollectionsKt.getOrNull, or with null when the list is null.
        if (event.getActionMasked() != 2) {
            ArrayList entries = keyboard.pointerEntries;
            KeyboardView.PointerEntry entry = null;
            if (entries != null) {
                // getOrNull gives null for an out-of-range slot. For example, pointerIndex 2 on a
                // two-entry list passes null.
                entry = (KeyboardView.PointerEntry) CollectionsKt.getOrNull(entries, this.pointerIndex);
            }

            keyboard.dispatchKeyTouch(view, event, entry);
        }

        // Runs for every action, including move, after any keyboard dispatch.
        PressScaleTouchListener.INSTANCE.onTouch(view, event);
        return false;
    }
}
