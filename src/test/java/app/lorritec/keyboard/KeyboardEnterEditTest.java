/*
 * Checks that enter breaks the line in a multi-line field and sends the field's action otherwise,
 * and that the edit panel's buttons act on the text. A panel button is found by a depth-first
 * search of the input view for a Button whose text matches. The test clicks it and runs the main
 * looper, so the panel's work is applied before the next step.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class KeyboardEnterEditTest {
    @Test
    public void enterBreaksTheLineOrPerformsTheFieldsAction() {
        // In a multi-line field enter inserts a line break between a and b.
        KeyboardRig notes = new KeyboardRig(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, 0);
        notes.tap("a", "enter", "b");
        assertEquals("a\nb", notes.text());

        // With a search action and no multi-line flag, enter sends IME_ACTION_SEARCH to the
        // field's listener and types nothing.
        KeyboardRig search = new KeyboardRig(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_SEARCH);
        List<Integer> actions = new ArrayList<>();
        search.field.setOnEditorActionListener((v, id, ev) -> actions.add(id));
        search.tap("a", "enter");
        assertEquals("a", search.text());
        assertEquals(EditorInfo.IME_ACTION_SEARCH, (int) actions.get(0));
    }

    @Test
    public void theEditPanelSelectsCutsAndGoesBackToTheKeys() {
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        k.tap("h", "i");
        k.slide("switch_edit_panel");
        // Select all then Cut empties the field; Paste puts "hi" back, and ABC returns to the
        // letter keys, so the tap of a lands after it.
        click(k, "Select all");
        click(k, "Cut");
        assertEquals("", k.text());
        click(k, "Paste");
        click(k, "ABC");
        k.tap("a");
        assertEquals("hia", k.text());
    }

    private static void click(KeyboardRig k, String label) {
        // Fails the test with the label when no button matches, instead of a NullPointerException
        // on the click.
        Button b = findButton(k.input, label);
        if (b == null) throw new AssertionError("no button " + label);
        b.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Button findButton(android.view.View v, String label) {
        // contentEquals compares the label with any CharSequence, styled text included; a view is
        // checked before its children, and children in index order, so the first match in that
        // order is returned.
        if (v instanceof Button && label.contentEquals(((Button) v).getText())) return (Button) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                Button b = findButton(g.getChildAt(i), label);
                if (b != null) return b;
            }
        }
        return null;
    }
}
