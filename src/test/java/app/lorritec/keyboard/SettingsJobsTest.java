package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    @Test
    public void choosingTelexInTheSettingsChangesWhatTheKeyboardTypes() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DirectBootAwarePreferences.get_shared_preferences(host).edit()
                .putInt("version", 7).putString("pref_secondary_language", "vi")
                .putString("layouts", "[{\"kind\":\"named\",\"name\":\"latn_qwerty_us\",\"language\":\"vi\"}]")
                .putString("vietlish_live_telex_mode", "off").commit();
        EditText field = new EditText(host);
        field.setInputType(InputType.TYPE_CLASS_TEXT);
        host.setContentView(field);
        EditorInfo info = new EditorInfo();
        LorriTecService service = Robolectric.buildService(LorriTecService.class).create().get();
        ReflectionHelpers.setField(service, "mStartedInputConnection", field.onCreateInputConnection(info));
        ReflectionHelpers.setField(service, "mInputEditorInfo", info);
        View input = service.onCreateInputView();
        service.onStartInputView(info, false);
        input.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        input.layout(0, 0, input.getMeasuredWidth(), input.getMeasuredHeight());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings.getWindow().getDecorView(), "Telex");
        Keyboard2View keys = LorriTecService.keyboardViewOf(service);
        for (String name : "t i e e n g s".split(" ")) {
            float[] at = keys.keyCenter(KeyValue.getKeyByName(name));
            assertNotNull(name, at);
            long t = SystemClock.uptimeMillis();
            keys.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
            keys.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
            ShadowLooper.idleMainLooper();
        }
        assertEquals("tiếng", field.getText().toString());
    }

    @Test
    public void aSearchResultOpensItsSectionAndHighlightsTheRow() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((EditText) find(settings.getWindow().getDecorView(), null)).setText("telex");
        ShadowLooper.idleMainLooper();
        click(settings.getWindow().getDecorView(), "Live Telex typing");
        ShadowLooper.idleMainLooper(1600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(settings.getShowMultiLang());
        assertEquals("", settings.getSearchQuery());
        assertEquals("vietlish_live_telex_title", settings.highlightedSettingId());
    }

    @Test
    public void resetPutsTheSettingsBackButKeepsTheSwipeEngine() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SharedPreferences prefs = DirectBootAwarePreferences.get_shared_preferences(settings);
        prefs.edit().putInt("key_opacity", 40).putString("vietlish_live_telex_mode", "off")
                .putString("swipe_engine_mode", "geometric").commit();
        click(settings.getWindow().getDecorView(), "Reset all settings?");
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.getWindow().getDecorView(), "Reset");
        assertEquals(100, prefs.getInt("key_opacity", 0));
        assertTrue(!prefs.contains("vietlish_live_telex_mode"));
        assertEquals("geometric", prefs.getString("swipe_engine_mode", null));
    }

    /** Clicks the control that shows [text], or the nearest clickable view around it. */
    private static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("no " + text, v);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The first view showing [text], or the first text field when [text] is null. */
    private static View find(View v, String text) {
        if (text == null ? v instanceof EditText : v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
