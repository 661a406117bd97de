package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
public class ClipboardPanelTest {
    @Test
    public void clipboardKeyOpensThePanelWhichPastesAndPins() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(activity);
        activity.setContentView(field);
        field.requestFocus();
        EditorInfo info = new EditorInfo();
        InputConnection ic = field.onCreateInputConnection(info);
        LorriTecService service = Robolectric.buildService(LorriTecService.class).create().get();
        ReflectionHelpers.setField(service, "mStartedInputConnection", ic);
        ReflectionHelpers.setField(service, "mInputEditorInfo", info);
        View input = service.onCreateInputView();
        service.onStartInputView(info, false);
        input.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        input.layout(0, 0, input.getMeasuredWidth(), input.getMeasuredHeight());
        activity.addContentView(input, new ViewGroup.LayoutParams(1080, -2));
        // Copied in another app while the keyboard shows
        activity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("l", "see you at noon"));
        ShadowLooper.idleMainLooper();

        // The clipboard key: the comma key's north-east corner, reached by a short swipe up and right
        Keyboard2View keys = LorriTecService.keyboardViewOf(service);
        float[] at = keys.keyCenter(KeyValue.getKeyByName(","));
        assertNotNull(at);
        long t = SystemClock.uptimeMillis();
        keys.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        keys.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, at[0] + 60, at[1] - 60, 0));
        keys.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + 60, at[1] - 60, 0));
        ClipboardHistoryView history = find(input);
        assertNotNull("the clipboard panel is open", history);
        for (int i = 0; i < 50 && history.getCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(history.getCount() > 0);

        // The newest clip is the first row
        history.performItemClick(null, 0, 0);
        assertEquals("see you at noon", field.getText().toString());
        history.pin_entry(0);
        assertTrue(ClipboardHistoryService.getInstance(activity).getDbHelper().contents(KeyboardTab.PINNED).contains("see you at noon"));
    }

    private static ClipboardHistoryView find(View v) {
        if (v instanceof ClipboardHistoryView) return (ClipboardHistoryView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ClipboardHistoryView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
