package app.lorritec.keyboard;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import org.robolectric.shadows.ShadowLooper;

/** The keyboard bound to a text field as the system binds it, and a finger that swipes words over its keys. */
final class SwipeKeyboard {
    final EditText field;
    final KeyboardView input;
    final Keyboard2View keys;
    final LorriTecService service;

    /** With the geometric engine, whose words come at once. */
    SwipeKeyboard(int inputType) {
        this(inputType, "geometric");
    }

    /** With the swipe engine of that swipe_engine_mode value ("ctc": the neural one). */
    SwipeKeyboard(int inputType, String engine) {
        KeyboardRig rig = new KeyboardRig(inputType, 0);
        field = rig.field;
        input = (KeyboardView) rig.input;
        keys = rig.keys;
        service = rig.service;
        Config.globalConfig().swipe_engine_mode = engine;
    }

    /** The finger goes down on the first letter and slides through the middles of the others. */
    void swipe(String word) {
        swipe(keys, word);
    }

    static void swipe(Keyboard2View keys, String word) {
        long t = SystemClock.uptimeMillis();
        float[] last = keys.keyCenter(KeyValue.getKeyByName(word.substring(0, 1)));
        keys.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, last[0], last[1], 0));
        long now = t;
        for (char c : word.substring(1).toCharArray()) {
            float[] at = keys.keyCenter(KeyValue.getKeyByName(String.valueOf(c)));
            for (int step = 1; step <= 4; step++) {
                now += 16;
                keys.dispatchTouchEvent(MotionEvent.obtain(t, now, MotionEvent.ACTION_MOVE,
                        last[0] + (at[0] - last[0]) * step / 4, last[1] + (at[1] - last[1]) * step / 4, 0));
            }
            last = at;
        }
        keys.dispatchTouchEvent(MotionEvent.obtain(t, now + 16, MotionEvent.ACTION_UP, last[0], last[1], 0));
        ShadowLooper.idleMainLooper();
    }
}
