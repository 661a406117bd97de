/*
 * Checks that choosing Telex on the settings screen changes a keyboard that is already running.
 * The preferences first bind the QWERTY layout to Vietnamese and set live Telex to "off". The
 * service is then wired by reflection to a real field, and its input view is created, started and
 * laid out. Only after that is the settings screen opened and "Telex" clicked. Raw touch taps on
 * key centres must then produce the Telex-composed word in the field.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsKeyboardTest {
    @Test
    public void choosingTelexInTheSettingsChangesWhatTheKeyboardTypes() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Live Telex starts "off", so the accented word asserted at the end can only come from the
        // settings click made after the keyboard is running.
        DirectBootAwarePreferences.get_shared_preferences(host).edit()
                .putInt("version", 7).putString("pref_secondary_language", "vi")
                .putString("layouts", "[{\"kind\":\"named\",\"name\":\"latn_qwerty_us\",\"language\":\"vi\"}]")
                .putString("vietlish_live_telex_mode", "off").commit();
        EditText field = new EditText(host);
        host.setContentView(field);
        EditorInfo info = new EditorInfo();
        LorriTecService service = Robolectric.buildService(LorriTecService.class).create().get();
        // The service is built without an input binding, so its connection and editor info are set
        // directly; the connection comes from the field, so committed text lands in that field's
        // text.
        ReflectionHelpers.setField(service, "mStartedInputConnection", field.onCreateInputConnection(info));
        ReflectionHelpers.setField(service, "mInputEditorInfo", info);
        View input = service.onCreateInputView();
        service.onStartInputView(info, false);
        // The width is exactly 1080; a height spec of 0 is UNSPECIFIED, so the view picks its own
        // height before the keys are positioned for the touches below.
        input.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        input.layout(0, 0, input.getMeasuredWidth(), input.getMeasuredHeight());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsJobsTest.click(settings.getWindow().getDecorView(), "Telex");
        Keyboard2View keys = LorriTecService.keyboardViewOf(service);
        // Telex spelling: "ee" makes ê and the trailing "s" adds the rising tone, so these seven
        // taps should give "tiếng" and not the letters as typed.
        for (String name : "t i e e n g s".split(" ")) {
            float[] at = keys.keyCenter(KeyValue.getKeyByName(name));
            long t = SystemClock.uptimeMillis();
            // Down and up at the same point 50 ms apart make a plain tap, neither a swipe nor a
            // long press.
            keys.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
            keys.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
            // Runs the work each key posts to the main thread before the next key, so composition
            // happens in order.
            ShadowLooper.idleMainLooper();
        }
        assertEquals("tiếng", field.getText().toString());
    }
}
