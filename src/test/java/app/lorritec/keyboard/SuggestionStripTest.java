package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SuggestionStripTest {
    private EditText field;
    private LorriTecService service;
    private Keyboard2View keys;

    private void bind(int imeOptions) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        field = new EditText(activity);
        field.setInputType(InputType.TYPE_CLASS_TEXT);
        field.setImeOptions(imeOptions);
        activity.setContentView(field);
        field.requestFocus();
        EditorInfo info = new EditorInfo();
        info.imeOptions = imeOptions;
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

    private CandidateView strip() { return (CandidateView) ReflectionHelpers.getField(service.getInputSession(), "strip"); }

    @Test
    public void typingAPrefixShowsCompletionsAndATapCommitsOne() throws Exception {
        bind(0);
        type("hel");
        assertTrue(strip().getSuggestions().toString(), strip().getSuggestions().contains("help"));
        strip().getOnPick().invoke("help");
        assertEquals("help ", field.getText().toString());
    }

    @Test
    public void aMisspeltWordIsCorrectedOnSpaceAndTheRevertChipUndoesIt() throws Exception {
        bind(0);
        type("teh ");
        assertEquals("the ", field.getText().toString());
        assertEquals("teh", strip().getSuggestions().get(0));
        strip().getOnPick().invoke("teh");
        assertEquals("teh ", field.getText().toString());
    }

    @Test
    public void aPairTypedTwiceIsSuggestedNextButNothingIsLearnedInAnIncognitoField() throws Exception {
        DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("on_device_learning_enabled", true).commit();
        bind(EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING);
        type("green paper green paper green ");
        assertFalse(strip().getSuggestions().contains("paper"));
        bind(0);
        type("green paper green paper green ");
        assertTrue(strip().getSuggestions().toString(), strip().getSuggestions().contains("paper"));
    }

    private void type(String text) {
        for (char c : text.toCharArray()) {
            float[] at = keys.keyCenter(KeyValue.getKeyByName(c == ' ' ? "space" : String.valueOf(c)));
            long t = SystemClock.uptimeMillis();  // a tap: down, then up on the same spot
            keys.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
            keys.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
            ShadowLooper.idleMainLooper();
        }
    }
}
