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
    public void aClipsTagsButtonOpensThePanelWhereATypedTagIsAddedAndATapRemovesIt() throws Exception {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        rig.field.getContext().getSystemService(ClipboardManager.class)
                .setPrimaryClip(ClipData.newPlainText("l", "invoice 4411"));
        ShadowLooper.idleMainLooper();
        rig.slide("switch_clipboard");
        ClipboardHistoryView history = ClipboardPanelTest.find(rig.input, ClipboardHistoryView.class);
        for (int i = 0; i < 100 && !(history.getItemAtPosition(0) instanceof ClipboardEntry
                && "invoice 4411".equals(((ClipboardEntry) history.getItemAtPosition(0)).getContent())); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        View row = history.getAdapter().getView(0, null, history);
        row.findViewById(R.id.button_tags).performClick();

        // The tag panel: its field takes a tag, which Add saves and shows as a chip
        ChipViews.FlowLayout chips = ClipboardPanelTest.find(rig.input, ChipViews.FlowLayout.class);
        View panel = (View) chips.getParent();
        assertEquals(View.VISIBLE, panel.getVisibility());
        ClipboardPanelTest.find(panel, EditText.class).setText(" Work ");
        click(panel, "Add");
        assertEquals(Collections.singletonList("work"), tags());
        TextView chip = (TextView) chips.getChildAt(0);
        assertEquals("work \u00d7", chip.getText().toString());

        // A tap on the chip removes the tag
        chip.performClick();
        assertTrue(tags().isEmpty());
        assertEquals(0, chips.getChildCount());
    }

    private static java.util.List<String> tags() {
        for (ClipboardEntry e : ClipboardHistoryService.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .getDbHelper().entries(KeyboardTab.HISTORY, null)) {
            if (e.getName().equals("invoice 4411")) return e.getTags();
        }
        throw new AssertionError("the clip is kept");
    }

    private static void click(View v, String label) {
        if (v instanceof Button && label.contentEquals(((Button) v).getText())) {
            v.performClick();
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) click(((android.view.ViewGroup) v).getChildAt(i), label);
        }
    }
}
