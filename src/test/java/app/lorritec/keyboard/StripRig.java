package app.lorritec.keyboard;

import android.app.Activity;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** A text field with the keyboard bound to it, once its dictionary loaded; keys are tapped on the key view. */
final class StripRig {
    final EditText field;
    final LorriTecService service;
    private final Keyboard2View keys;

    StripRig(int imeOptions) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        field = new EditText(activity);
        field.setInputType(InputType.TYPE_CLASS_TEXT);
        field.setImeOptions(imeOptions);
        activity.setContentView(field);
        field.requestFocus();
        EditorInfo info = new EditorInfo();
        InputConnection ic = field.onCreateInputConnection(info);
        service = Robolectric.buildService(LorriTecService.class).create().get();
        ReflectionHelpers.setField(service, "mStartedInputConnection", ic);
        ReflectionHelpers.setField(service, "mInputEditorInfo", info);
        View input = service.onCreateInputView();
        service.onStartInput(info, false);
        service.onStartInputView(info, false);
        input.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        input.layout(0, 0, input.getMeasuredWidth(), input.getMeasuredHeight());
        keys = LorriTecService.keyboardViewOf(service);
        // The dictionary loads on its own thread; its end is posted to the main thread
        for (int i = 0; i < 100 && !service.getInputSession().getPredictor().isReady(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    CandidateView strip() {
        return (CandidateView) ReflectionHelpers.getField(service.getInputSession(), "strip");
    }

    void type(String text) {
        for (char c : text.toCharArray()) {
            float[] at = keys.keyCenter(KeyValue.getKeyByName(c == ' ' ? "space" : String.valueOf(c)));
            long t = SystemClock.uptimeMillis();
            keys.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
            keys.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
            ShadowLooper.idleMainLooper();
        }
    }
}
