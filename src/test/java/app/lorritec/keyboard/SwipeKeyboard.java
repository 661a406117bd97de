package app.lorritec.keyboard;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The keyboard bound to a text field as the system binds it, and a finger that swipes words over its keys. */
final class SwipeKeyboard {
    final EditText field;
    final KeyboardView input;
    final Keyboard2View keys;

    SwipeKeyboard(int inputType) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        field = new EditText(activity);
        field.setInputType(inputType);
        activity.setContentView(field);
        field.requestFocus();
        EditorInfo info = new EditorInfo();
        InputConnection ic = field.onCreateInputConnection(info);
        LorriTecService service = Robolectric.buildService(LorriTecService.class).create().get();
        ReflectionHelpers.setField(service, "mStartedInputConnection", ic);
        ReflectionHelpers.setField(service, "mInputEditorInfo", info);
        input = (KeyboardView) service.onCreateInputView();
        service.onStartInput(info, false);
        service.onStartInputView(info, false);
        input.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        input.layout(0, 0, input.getMeasuredWidth(), input.getMeasuredHeight());
        keys = LorriTecService.keyboardViewOf(service);
    }

    /** The finger goes down on the first letter and slides through the middles of the others. */
    void swipe(String word) {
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
