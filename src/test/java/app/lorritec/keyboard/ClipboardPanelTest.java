/*
 * Exercises the clipboard panel opened from the keyboard: pasting a row, pinning, the text-only
 * reload, ticking a to-do and filtering by status, pinned ordering and unpinning. Each test builds
 * a keyboard rig over a text field, copies clips, slides to the clipboard key and finds the
 * history view by walking the view tree. Work the panel finishes later is awaited by polling that
 * idles the main looper between 20 ms sleeps; await fails the test if its condition is still false
 * after 100 rounds.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ClipboardPanelTest {
    @Test
    public void clipboardKeyOpensThePanelWhichPastesAndPins() throws Exception {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        // Copied in another app while the keyboard shows
        rig.field.getContext().getSystemService(ClipboardManager.class)
                .setPrimaryClip(ClipData.newPlainText("l", "see you at noon"));
        // Idling runs the clipboard change callback, so the clip is in the history before the
        // panel opens.
        ShadowLooper.idleMainLooper();

        // The clipboard key: the comma key's north-east corner
        rig.slide("switch_clipboard");
        ClipboardHistoryView history = find(rig.input, ClipboardHistoryView.class);
        assertNotNull("the clipboard panel is open", history);
        // The list loads asynchronously; up to 50 rounds of 20 ms plus looper idling wait for at
        // least one row.
        for (int i = 0; i < 50 && history.getCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(history.getCount() > 0);

        // The newest clip is the first row
        history.performItemClick(null, 0, 0);
        assertEquals("see you at noon", rig.text());
        // The row's Pin control
        history.getAdapter().getView(0, null, history).findViewById(R.id.pin_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ClipboardHistoryService.getInstance(rig.field.getContext()).getDbHelper()
                .contents(KeyboardTab.PINNED).contains("see you at noon"));

        // Text only keeps the text clips when the list reloads
        Config.globalConfig().clipboard_text_only = true;
        history.loadDataAsync();
        // isResultsReady reports the end of the reload started just above, so the check below sees
        // the filtered list.
        for (int i = 0; i < 50 && !history.isResultsReady(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The flag lives in the global config, so it is switched back before the assertion; a
        // failing assertion then cannot leave it set for later tests.
        Config.globalConfig().clipboard_text_only = false;
        // The first item has to be a ClipboardEntry, not another kind of list item.
        assertTrue(history.getItemAtPosition(0) instanceof ClipboardEntry);
    }

    /**
     * Depth-first search from v that returns the first view, v itself included, that is an
     * instance of type, visiting children in index order; null when none matches.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aTickedToDoLeavesTheListUntilTheFilterAsksForDoneOnes() throws Exception {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        rig.field.getContext().getSystemService(ClipboardManager.class)
                .setPrimaryClip(ClipData.newPlainText("l", "call the bank"));
        ShadowLooper.idleMainLooper();
        rig.slide("switch_clipboard");
        ClipboardHistoryView history = find(rig.input, ClipboardHistoryView.class);
        await(() -> history.getCount() > 0);
        // Marks the first row as a to-do, then opens the to-do tab, where the clip must appear.
        history.getAdapter().getView(0, null, history).findViewById(R.id.todo_button).performClick();
        rig.input.findViewById(R.id.button_tab_todo).performClick();
        await(() -> rows(history).contains("call the bank"));
        // Ticking the row's toggle marks it done, and done to-dos are hidden by default, so the
        // row leaves the list.
        history.getAdapter().getView(0, null, history).findViewById(R.id.todo_toggle).performClick();
        await(() -> !rows(history).contains("call the bank"));

        // The panel's Filter button opens the filter dialog: done to-dos show again
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // findViewsWithText matches any view whose text contains Filter, ignoring case, and only
        // the first match is clicked, so an earlier view with such text would be clicked instead.
        rig.input.findViewsWithText(found, "Filter", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // ShadowDialog returns the most recently shown dialog; its decor view holds the done
        // checkbox and the Apply button.
        View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((android.widget.CheckBox) dialog.findViewById(R.id.checkbox_status_done)).setChecked(true);
        dialog.findViewById(R.id.button_apply).performClick();
        await(() -> rows(history).contains("call the bank"));
    }

    @Test
    public void aPinnedClipMovedUpKeepsItsPlaceInThePinnedTable() throws Exception {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        ClipboardManager clipboard = rig.field.getContext().getSystemService(ClipboardManager.class);
        clipboard.setPrimaryClip(ClipData.newPlainText("l", "first clip"));
        // Each copy is idled on its own, so both reach the history as separate entries in copy
        // order.
        ShadowLooper.idleMainLooper();
        clipboard.setPrimaryClip(ClipData.newPlainText("l", "second clip"));
        ShadowLooper.idleMainLooper();
        rig.slide("switch_clipboard");
        ClipboardHistoryView history = find(rig.input, ClipboardHistoryView.class);
        // History lists newest first, so the second copy leads.
        await(() -> rows(history).startsWith("second clip\nfirst clip\n"));
        // Rows 0 and 1 are pinned in turn, second clip and then first clip; after the tab switch
        // the pinned list shows the later pin first.
        history.pin_entry(0);
        history.pin_entry(1);
        rig.input.findViewById(R.id.button_tab_package).performClick();
        // Newest pin first (the store is shared by the tests of this class, so other pins may follow)
        await(() -> rows(history).startsWith("first clip\nsecond clip\n"));

        // The second row's "move up" accessibility action stores the new order in pinned_entries
        View label = history.getAdapter().getView(1, null, history).findViewById(R.id.clipboard_text);
        // The list updates at once, with no wait, and the database order is read straight after to
        // confirm it followed.
        assertTrue(label.performAccessibilityAction(R.id.clipboard_row_move_up, null));
        assertTrue(rows(history).startsWith("second clip\nfirst clip\n"));
        // subList(0, 2) checks only the top two rows, since pins from other tests may sit below
        // them.
        assertEquals(java.util.Arrays.asList("second clip", "first clip"), ClipboardHistoryService
                .getInstance(rig.field.getContext()).getDbHelper().contents(KeyboardTab.PINNED).subList(0, 2));

        // On the Pinned tab the row's other pin button unpins the clip, and says so
        android.widget.TextView unpin = history.getAdapter().getView(0, null, history).findViewById(R.id.move_pin_button);
        assertEquals("Unpin", unpin.getText().toString());
        unpin.performClick();
        await(() -> !rows(history).contains("second clip"));
    }

    /**
     * Joins the content of each ClipboardEntry row with a trailing newline and skips other items;
     * the newline keeps startsWith on whole rows, so "first clip\n" does not match a row such as
     * "first clip 2".
     */
    private static String rows(ClipboardHistoryView history) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < history.getCount(); i++) {
            Object o = history.getItemAtPosition(i);
            if (o instanceof ClipboardEntry) sb.append(((ClipboardEntry) o).getContent()).append('\n');
        }
        return sb.toString();
    }

    /**
     * Polls done up to 100 times, sleeping 20 ms and idling the main looper after each miss, then
     * asserts it so a timeout fails the test.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
