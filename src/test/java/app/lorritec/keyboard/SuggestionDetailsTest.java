/*
 * Checks the details popup of a held strip word. After "hello teh " is typed, holding the "teh"
 * chip opens a menu. Its first row quotes the word with its source and its second row offers to
 * add it. Clicking that row adds the word on a background executor, closes the menu and brings
 * back an undo toast. The toast's second child removes the word again.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SuggestionDetailsTest {
    @Test
    public void aHeldTypedWordShowsItsDetailsWhoseItemAddsItWithAnUndo() throws Exception {
        // StripRig only returns once the dictionary is ready, or after its wait runs out.
        StripRig rig = new StripRig(0);
        DictionaryManager words = rig.service.getInputSession().getPredictionCoordinator().getDictionaryManager();
        rig.type("hello teh ");
        rig.hold("teh");
        ViewGroup menu = (ViewGroup) rig.strip().activePopup.getContentView();
        // The actual header is the failure message, so a mismatch shows what the row said.
        assertTrue(text(menu, 0), text(menu, 0).startsWith("\u201cteh\u201d\nSource: "));
        assertEquals("Add to dictionary \u201cteh\u201d", text(menu, 1));
        menu.getChildAt(1).performClick();
        // The word is added on the session's executor; its toast comes back to the main thread
        for (int i = 0; i < 100 && rig.strip().activePopup == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(words.isUserWord("teh"));
        ViewGroup toast = (ViewGroup) rig.strip().activePopup.getContentView();
        assertEquals("Added teh to the dictionary", text(toast, 0));
        // Child 1 of the toast is its undo action; idling lets the removal finish before the
        // check.
        toast.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(words.isUserWord("teh"));
    }

    /**
     * Reads a popup row as text; it assumes the row at that index is a TextView.
     */
    private static String text(ViewGroup popup, int row) {
        return ((TextView) popup.getChildAt(row)).getText().toString();
    }
}
