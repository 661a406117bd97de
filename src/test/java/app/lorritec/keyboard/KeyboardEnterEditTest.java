package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import java.util.ArrayList;
import java.util.List;
import app.lorritec.keyboard.popover.SubkeyAssignActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class KeyboardEnterEditTest {
    @Test
    public void enterBreaksTheLineOrPerformsTheFieldsAction() {
        KeyboardRig notes = new KeyboardRig(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, 0);
        notes.tap("a", "enter", "b");
        assertEquals("a\nb", notes.text());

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
        click(k, "Select all");
        click(k, "Cut");
        assertEquals("", k.text());
        click(k, "Paste");
        click(k, "ABC");
        k.tap("a");
        assertEquals("hia", k.text());
    }

    @Test
    public void editingCommandsOnThePopoverAndThePanelMoveSelectCopyUndoAndRedo() {
        DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("customize_keys_via_popover", true).commit();
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, 0);
        k.focusWindow();
        k.tap("a", "b", "space", "c", "d", "enter", "e", "f");
        // The empty slots of "a" given commands from the popover's palette
        assign(k, 110, 0, "Start of document");
        assign(k, -110, 0, "Word right");
        assign(k, -80, -80, "Select word");
        assign(k, 0, -110, "Select line");
        assign(k, 0, 110, "Redo");
        k.holdAndSlide("a", 110, 0);
        k.holdAndSlide("a", -110, 0);
        assertEquals(2, k.field.getSelectionStart());
        k.holdAndSlide("a", -80, -80);
        assertEquals("ab", selection(k));
        k.holdAndSlide("a", 0, -110);
        assertEquals("ab cd", selection(k));
        k.slide("switch_edit_panel");
        click(k, "Copy");
        click(k, "\u2192");
        click(k, "Paste");
        assertEquals("ab cdab cd\nef", k.text());
        click(k, "Undo");
        assertEquals("ab cd\nef", k.text());
        click(k, "ABC");
        k.holdAndSlide("a", 0, 110);
        assertEquals("ab cdab cd\nef", k.text());
    }

    private static void assign(KeyboardRig k, float dx, float dy, String command) {
        k.holdAndSlide("a", dx, dy);
        Intent asked = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(SubkeyAssignActivity.class, asked).setup().get();
        SettingsJobsTest.click(screen.getWindow().getDecorView(), command);
    }

    private static String selection(KeyboardRig k) {
        return k.text().substring(k.field.getSelectionStart(), k.field.getSelectionEnd());
    }

    private static void click(KeyboardRig k, String label) {
        Button b = findButton(k.input, label);
        if (b == null) throw new AssertionError("no button " + label);
        b.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Button findButton(android.view.View v, String label) {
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
