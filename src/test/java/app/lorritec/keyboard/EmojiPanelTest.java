package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EmojiPanelTest {
    @Test
    public void emojiKeyOpensThePanelWhereAKeywordFindsTheEmojiThatATapTypes() {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        rig.slide("switch_emoji");
        EmojiGridView grid = ClipboardPanelTest.find(rig.input, EmojiGridView.class);
        assertNotNull("the emoji panel is open", grid);

        EditText search = rig.input.findViewById(R.id.et_panel_search);
        search.setText("grinning");
        ShadowLooper.idleMainLooper();
        grid.performItemClick(null, 0, 0);
        assertEquals("\ud83d\ude00", rig.text());
    }

    @Test
    public void aGroupButtonMovesTheGridToItsGroupAndIsHighlighted() {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        rig.slide("switch_emoji");
        EmojiGridView grid = ClipboardPanelTest.find(rig.input, EmojiGridView.class);
        EmojiGroupButtonsBar bar = rig.input.findViewById(R.id.panel_group_bar);
        View animals = bar.findViewWithTag(2);
        animals.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("\ud83d\udc35", grid.getAdapter().getItem(0));
        assertTrue(animals.isSelected());
    }
}
