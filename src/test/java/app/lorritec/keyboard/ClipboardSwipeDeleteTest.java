/*
 * Checks that a left swipe on the newest clipboard row hides it at once with an Undo button, that
 * Undo brings it back, and that a second swipe left alone deletes it from the history table once
 * the delay passes. The list is driven with synthetic touch events, so a layout pass has to give
 * the rows real sizes and positions before each swipe.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ClipboardSwipeDeleteTest {
    @Test
    public void aSwipedClipHidesWithUndoThenGoesForGood() throws Exception {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        ClipboardManager cm = rig.field.getContext().getSystemService(ClipboardManager.class);
        cm.setPrimaryClip(ClipData.newPlainText("l", "keep me"));
        ShadowLooper.idleMainLooper();
        rig.slide("switch_clipboard");
        ClipboardHistoryView history = ClipboardPanelTest.find(rig.input, ClipboardHistoryView.class);
        for (int i = 0; i < 100 && !"keep me".equals(first(history)); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // swipeLeft reads the first row's width, top and height to place its touches, so the rows
        // need bounds from a layout pass.
        rig.layout();

        swipeLeft(history);
        assertNotEquals("the row hides at once", "keep me", first(history));
        ClipboardHistoryService service = ClipboardHistoryService.getInstance(rig.field.getContext());
        // Undo brings it back
        labelled(rig.input).performClick();
        assertEquals("keep me", first(history));

        // Swiped again and left alone, it is deleted once the delay passes
        rig.layout();
        swipeLeft(history);
        // Running five seconds of looper time passes the pending delete's delay, so the delete
        // commits to the database.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(service.getDbHelper().contents(KeyboardTab.HISTORY).contains("keep me"));
    }

    /**
     * Content of the item at position 0, or null when that item is not a ClipboardEntry.
     */
    private static String first(ClipboardHistoryView history) {
        Object row = history.getItemAtPosition(0);
        return row instanceof ClipboardEntry ? ((ClipboardEntry) row).getContent() : null;
    }

    /**
     * Sends one down, eight moves and an up on the list, all at the first row's vertical middle.
     */
    private static void swipeLeft(ClipboardHistoryView list) {
        View row = list.getChildAt(0);
        // x starts at 80% of the row's width; for a 1000 px row that is 800, the moves go left in
        // 80 px steps to 160, and the up lands at 800 − 640 = 160.
        float x = row.getWidth() * 0.8f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 8; step++) {
            // Moves come 16 ms apart and the up at 150 ms, so 640 px are covered in 150 ms.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 16, MotionEvent.ACTION_MOVE, x - step * 80, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x - 640, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search for the first Button whose text is Undo; null when none is found.
     */
    private static View labelled(View v) {
        if (v instanceof android.widget.Button && "Undo".contentEquals(((android.widget.Button) v).getText())) return v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = labelled(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
