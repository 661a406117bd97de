package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SwipeTypingTest {
    @Test
    public void swipingOverTheLettersTypesTheGeometricDecodersBestWordAndOffersTheOthers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(activity);
        field.setInputType(InputType.TYPE_CLASS_TEXT);
        activity.setContentView(field);
        field.requestFocus();
        EditorInfo info = new EditorInfo();
        InputConnection ic = field.onCreateInputConnection(info);
        LorriTecService service = Robolectric.buildService(LorriTecService.class).create().get();
        ReflectionHelpers.setField(service, "mStartedInputConnection", ic);
        ReflectionHelpers.setField(service, "mInputEditorInfo", info);
        View input = service.onCreateInputView();
        service.onStartInput(info, false);
        service.onStartInputView(info, false);
        input.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        input.layout(0, 0, input.getMeasuredWidth(), input.getMeasuredHeight());
        Keyboard2View keys = LorriTecService.keyboardViewOf(service);

        // The finger goes down on w and slides through the middles of o, r, l and d
        long t = SystemClock.uptimeMillis();
        float[] last = keys.keyCenter(KeyValue.getKeyByName("w"));
        keys.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, last[0], last[1], 0));
        long now = t;
        for (String name : new String[] {"o", "r", "l", "d"}) {
            float[] at = keys.keyCenter(KeyValue.getKeyByName(name));
            for (int step = 1; step <= 4; step++) {
                now += 16;
                keys.dispatchTouchEvent(MotionEvent.obtain(t, now, MotionEvent.ACTION_MOVE,
                        last[0] + (at[0] - last[0]) * step / 4, last[1] + (at[1] - last[1]) * step / 4, 0));
            }
            last = at;
        }
        keys.dispatchTouchEvent(MotionEvent.obtain(t, now + 16, MotionEvent.ACTION_UP, last[0], last[1], 0));
        ShadowLooper.idleMainLooper();

        assertEquals("world ", field.getText().toString());
        KeyboardView view = (KeyboardView) input;
        assertFalse(view.getCandidateView().getSuggestions().isEmpty());
        assertFalse(view.getCandidateView().getSuggestions().contains("world"));
    }
}
