/*
 * Checks the tag panel of a clipboard row: a typed tag is saved trimmed and lowercased and shown
 * as a removable chip, another clip's panel offers that tag for a single tap, and tapping a chip
 * removes the tag. Each step is checked both against the history entries read through the database
 * helper and against the chip row in the panel.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ClipboardTagsTest {
    @Test
    public void aClipsTagsButtonOpensThePanelWhereATypedTagIsAddedAnotherClipsTagIsTakenAndATapRemovesIt() throws Exception {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        ClipboardManager clipboard = rig.field.getContext().getSystemService(ClipboardManager.class);
        clipboard.setPrimaryClip(ClipData.newPlainText("l", "memo 7"));
        ShadowLooper.idleMainLooper();
        clipboard.setPrimaryClip(ClipData.newPlainText("l", "invoice 4411"));
        ShadowLooper.idleMainLooper();
        rig.slide("switch_clipboard");
        ClipboardHistoryView history = ClipboardPanelTest.find(rig.input, ClipboardHistoryView.class);
        // Waits for the older copy to be listed, so both rows can be found by content.
        for (int i = 0; i < 100 && row(history, "memo 7") < 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The row index is looked up by content, so the test does not depend on row order.
        history.getAdapter().getView(row(history, "invoice 4411"), null, history).findViewById(R.id.button_tags).performClick();

        // The tag panel: its field takes a tag, which Add saves and shows as a chip
        ChipViews.FlowLayout chips = ClipboardPanelTest.find(rig.input, ChipViews.FlowLayout.class);
        // The chip row's parent is the tag panel, which scopes the search for its text field and
        // its Add button.
        View panel = (View) chips.getParent();
        assertEquals(View.VISIBLE, panel.getVisibility());
        ClipboardPanelTest.find(panel, EditText.class).setText(" Work ");
        click(panel, "Add");
        // " Work " with spaces and a capital is stored as "work", so the input is trimmed and
        // lowercased.
        assertEquals(Collections.singletonList("work"), tags("invoice 4411"));
        // A chip reads the tag, a space and the multiplication sign that marks it as removable.
        assertEquals("work \u00d7", ((TextView) chips.getChildAt(0)).getText().toString());

        // Another clip's panel offers that tag among the others; a tap gives it to this clip (SettingsApplyAction)
        history.getAdapter().getView(row(history, "memo 7"), null, history).findViewById(R.id.button_tags).performClick();
        // The chip row is looked up again after the second clip's tags button is clicked.
        chips = ClipboardPanelTest.find(rig.input, ChipViews.FlowLayout.class);
        // Child 6 of the panel is taken as the row of other known tags; changing the order of the
        // panel's children would break this cast.
        ChipViews.FlowLayout others = (ChipViews.FlowLayout) ((android.view.ViewGroup) panel).getChildAt(6);
        assertEquals("work", ((TextView) others.getChildAt(0)).getText().toString());
        others.getChildAt(0).performClick();
        // The tag is read back from the database, so the tap saved it directly.
        assertEquals(Collections.singletonList("work"), tags("memo 7"));
        TextView chip = (TextView) chips.getChildAt(0);
        assertEquals("work \u00d7", chip.getText().toString());

        // A tap on the chip removes the tag
        chip.performClick();
        assertTrue(tags("memo 7").isEmpty());
        // The chip row empties together with the stored tags.
        assertEquals(0, chips.getChildCount());
    }

    /**
     * Index of the first ClipboardEntry row whose content equals content, or -1 when there is
     * none; the wait at the start keeps looping while this returns -1.
     */
    private static int row(ClipboardHistoryView history, String content) {
        for (int i = 0; i < history.getCount(); i++) {
            Object item = history.getItemAtPosition(i);
            if (item instanceof ClipboardEntry && content.equals(((ClipboardEntry) item).getContent())) return i;
        }
        return -1;
    }

    /**
     * Scans the HISTORY entries from the database helper, with null as the second argument, and
     * returns the tags of the first entry whose name equals name.
     */
    private static java.util.List<String> tags(String name) {
        for (ClipboardEntry e : ClipboardHistoryService.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .getDbHelper().entries(KeyboardTab.HISTORY, null)) {
            if (e.getName().equals(name)) return e.getTags();
        }
        // A clip missing from the table fails the test here instead of returning an empty list.
        throw new AssertionError("the clip is kept");
    }

    /**
     * Walks the whole tree and clicks every Button under v whose text equals label, not just the
     * first one found.
     */
    private static void click(View v, String label) {
        if (v instanceof Button && label.contentEquals(((Button) v).getText())) {
            v.performClick();
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) click(((android.view.ViewGroup) v).getChildAt(i), label);
        }
    }
}
