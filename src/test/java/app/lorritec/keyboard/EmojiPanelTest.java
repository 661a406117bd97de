/*
 * Opens the emoji panel through the keyboard's switch_emoji key with KeyboardRig.slide, then tests
 * the panel's parts. These are keyword search, the group bar, the search toggle and its close
 * button, the kaomoji tab, and recents kept in DirectBootAwarePreferences. ClipboardPanelTest.find
 * locates the grid, performItemClick at position 0 stands in for a tap on the first cell, and
 * rig.text() reads what was typed.
 */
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
        // The keyword narrows the grid, and idling applies the filter before position 0, the first
        // match, is tapped.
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
        // Group buttons are found by an Integer tag; 2 is the group this test calls animals.
        View animals = bar.findViewWithTag(2);
        animals.performClick();
        ShadowLooper.idleMainLooper();
        // After the idle, the grid's first item is the first entry of the chosen group, and its
        // button is marked selected.
        assertEquals("\ud83d\udc35", grid.getAdapter().getItem(0));
        assertTrue(animals.isSelected());
    }
    @Test
    public void theSearchToggleOpensTheSearchBarAndItsCloseButtonClearsAndHidesIt() {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        rig.slide("switch_emoji");
        EmojiGridView grid = ClipboardPanelTest.find(rig.input, EmojiGridView.class);
        EditText search = rig.input.findViewById(R.id.et_panel_search);
        View bar = (View) search.getParent();
        // The search bar starts hidden, and the toggle is what shows it.
        assertEquals(View.GONE, bar.getVisibility());
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // The toggle is found by the label text it shows.
        rig.input.findViewsWithText(found, "\ud83d\udd0d", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        search.setText("grinning");
        // The result count is kept so that closing the search can be shown to bring back the
        // larger group list.
        int found1 = grid.getAdapter().getCount();
        ((android.view.ViewGroup) bar).getChildAt(1).performClick();
        // Child 1 of the search bar is its close button, which both hides the bar and empties the
        // field.
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("", search.getText().toString());
        // The search results give way to the group again
        assertTrue(grid.getAdapter().getCount() > found1);
    }

    @Test
    public void theKaomojiTabShowsItsGroupsAndATapTypesOne() {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        rig.slide("switch_emoji");
        EmojiGridView grid = ClipboardPanelTest.find(rig.input, EmojiGridView.class);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // The kaomoji tab is found by its "^_^" label.
        rig.input.findViewsWithText(found, "^_^", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        ShadowLooper.idleMainLooper();
        // Taps the first entry of the tab's first group, and the test expects exactly that string
        // typed.
        grid.performItemClick(null, 0, 0);
        assertEquals("(\u25d5\u203f\u25d5)", rig.text());
    }

    @Test
    public void theRecentsAreReadFromAndKeptInTheDeviceProtectedPreferencesTheKeyboardUsesBeforeUnlock() {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        android.content.SharedPreferences prefs = DirectBootAwarePreferences.get_shared_preferences(rig.service);
        // A recents entry is a number prefix, a dash and the emoji; it is seeded before the panel
        // opens so the panel reads it on opening.
        prefs.edit().putStringSet("emoji_last_use", java.util.Collections.singleton("2-\ud83d\ude0e")).commit();
        rig.slide("switch_emoji");
        EmojiGridView grid = ClipboardPanelTest.find(rig.input, EmojiGridView.class);
        // The seeded recent appears first in the grid.
        assertEquals("\ud83d\ude0e", grid.getAdapter().getItem(0));
        grid.performItemClick(null, 0, 0);
        // One tap raises the prefix from 2 to 3 and replaces the old entry, so the set still holds
        // a single item rather than two.
        assertEquals(java.util.Collections.singleton("3-\ud83d\ude0e"), prefs.getStringSet("emoji_last_use", null));
    }
}
