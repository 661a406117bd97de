/*
 * Checks that the clipboard panel's search field narrows the history to clips holding its text,
 * ignoring case in both plain and regex mode, and that clearing the field brings the full list
 * back. The row count taken once the list has settled is the number the cleared search must return
 * to, and each filter step is awaited because the list updates asynchronously.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.InputType;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ClipboardSearchTest {
    @Test
    public void theSearchFieldKeepsTheClipsThatHoldItsText() throws Exception {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        ClipboardManager cm = rig.field.getContext().getSystemService(ClipboardManager.class);
        cm.setPrimaryClip(ClipData.newPlainText("l", "call the plumber"));
        ShadowLooper.idleMainLooper();
        cm.setPrimaryClip(ClipData.newPlainText("l", "Buy milk and bread"));
        ShadowLooper.idleMainLooper();
        rig.slide("switch_clipboard");
        ClipboardHistoryView history = ClipboardPanelTest.find(rig.input, ClipboardHistoryView.class);
        // The history outlives a test: the newest clip is this one's
        for (int i = 0; i < 100 && !(history.getItemAtPosition(0) instanceof ClipboardEntry
                && "Buy milk and bread".equals(((ClipboardEntry) history.getItemAtPosition(0)).getContent())); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Recorded only after the newest row is this test's clip, so the list has finished
        // loading.
        int all = history.getCount();

        // The search ignores case
        EditText search = ClipboardPanelTest.find(rig.input, EditText.class);
        search.setText("MILK");
        // Waits until exactly one row remains, which also shows the other copied clip was filtered
        // out.
        waitForCount(history, 1);
        assertEquals("Buy milk and bread", ((ClipboardEntry) history.getItemAtPosition(0)).getContent());
        // So does a regex search, on content with capitals
        history.setRegexMode(true);
        search.setText("BUY*bread");
        waitForCount(history, 1);
        history.setRegexMode(false);
        // Clearing the text in plain mode must bring back the count recorded before searching.
        search.setText("");
        waitForCount(history, all);
    }

    /**
     * Polls up to 100 times with a 20 ms sleep and a main-looper idle per round until the count
     * equals count, then asserts it, so a count that never settles fails with both numbers shown.
     */
    private static void waitForCount(ClipboardHistoryView history, int count) throws InterruptedException {
        for (int i = 0; i < 100 && history.getCount() != count; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(count, history.getCount());
    }
}
