package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
public class TelexTypingTest {
    @Test
    public void telexKeysComposeVietnameseWords() {
        assertEquals("tiếng việt", typeOn("simple", "t i e e n g s space v i e e j t"));
    }

    @Test
    public void vniDigitsComposeVietnameseWords() {
        assertEquals("tiếng việt", typeOn("vni", "t i e 6 n g 1 space v i e 6 t 5"));
    }

    /** Types the keys named in [keys] on a layout bound to Vietnamese, with the typing method [mode]. */
    static String typeOn(String mode, String keys) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A layout bound to Vietnamese with a number row, and the typing method chosen, as the settings store them
        DirectBootAwarePreferences.get_shared_preferences(activity).edit()
                .putInt("version", 7)
                .putString("number_row", "no_symbols")
                .putString("layouts", "[{\"kind\":\"named\",\"name\":\"latn_qwerty_us\",\"language\":\"vi\"}]")
                .putString("vietlish_live_telex_mode", mode).commit();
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
        Keyboard2View keyView = LorriTecService.keyboardViewOf(service);

        for (String name : keys.split(" ")) {
            tap(keyView, KeyValue.getKeyByName(name));
        }
        return field.getText().toString();
    }

    static void tap(Keyboard2View keys, KeyValue kv) {
        float[] at = keys.keyCenter(kv);
        assertNotNull("no key " + kv, at);
        long t = SystemClock.uptimeMillis();
        keys.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        keys.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        ShadowLooper.idleMainLooper();
    }
}
