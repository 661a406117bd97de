package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.text.InputType;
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
}
