/*
 * Covers automatic capitals at sentence starts, caps lock by a double tap on shift, and the
 * setting that turns that lock off. It covers backspace repeating while held, the delete-word key,
 * and getting deleted words back by dragging down from backspace. It checks that password and
 * terminal fields get DEL key events instead of edits to their text, and that backspace deletes a
 * whole emoji with its skin-tone modifier. For the terminal case, the package is first added in
 * SettingsActivity's dialog and then set on the keyboard's editor info.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class KeyboardShiftDeleteTest {
    private static final int PROSE = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;

    @Test
    public void sentencesStartCapitalisedAndCapsLockHolds() {
        KeyboardRig k = new KeyboardRig(PROSE, 0);
        // h is capitalised at the start and i is not; after ". " the o is capitalised; the space
        // after "Ok" starts no sentence, and the double tap on shift locks caps, so a and b both
        // come out upper case.
        k.tap("h", "i", ".", "space", "o", "k", "space", "shift", "shift", "a", "b");
        assertEquals("Hi. Ok AB", k.text());
    }

    @Test
    public void withoutDoubleTapLockASecondTapReleasesShift() {
        DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("lock_double_tap", false).commit();
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        // With the double-tap lock off, the second tap releases shift, so a stays lower case.
        k.tap("shift", "shift", "a");
        assertEquals("a", k.text());
    }

    @Test
    public void holdingBackspaceRepeatsAndTheWordKeyDeletesAWord() {
        KeyboardRig k = new KeyboardRig(PROSE, 0);
        k.tap("o", "n", "e", "space", "t", "w", "o", "space", "t", "h", "r", "e", "e");
        // Held past the long-press delay, backspace repeats: several letters go, the words before stay
        k.hold("backspace", 440);
        // The number of repeats depends on timing, so the check bounds the result: the text still
        // starts with "One two t", and at least the two letters "ee" are gone, since 11 is 2 less
        // than the 13 of "One two three".
        assertTrue(k.text(), k.text().startsWith("One two t") && k.text().length() <= "One two thr".length());
        k.slide("delete_word");
        // delete_word removes the rest of the partial word and keeps the space before it.
        assertEquals("One two ", k.text());
    }

    @Test
    public void draggingDownFromBackspacePutsTheDeletedWordsBack() {
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        k.tap("o", "n", "e", "space", "t", "w", "o", "space", "t", "h", "r", "e", "e");
        k.slide("delete_word");
        k.slide("delete_word");
        assertEquals("one ", k.text());
        // A 300-pixel drag down from backspace restores both deleted words in one gesture.
        k.swipe("backspace", 0, 300);
        assertEquals("one two three", k.text());
        // Without deleted words, backspace is a backspace again
        k.tap("backspace");
        assertEquals("one two thre", k.text());
    }

    @Test
    public void passwordAndTerminalFieldsGetTheDeleteKeyEvent() {
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 0);
        k.focusWindow();
        List<Integer> keys = new ArrayList<>();
        k.field.setOnKeyListener((v, code, ev) -> keys.add(code) && false);
        k.tap("a", "b", "backspace");
        // The field gets the DEL key, not an edit of its hidden text; the edit panel's delete too
        assertEquals(KeyEvent.KEYCODE_DEL, (int) keys.get(0));
        k.slide("switch_edit_panel");
        SettingsJobsTest.click(k.input, "\u232b");
        // Four DEL codes: the key-down and key-up of the backspace press and of the edit panel's
        // delete button; this listener records every action, and a and b add none.
        assertEquals(java.util.Arrays.asList(KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL), keys);

        // A field of an app listed in the settings as a terminal
        KeyboardRig term = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra("scroll_to", "advanced");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        SettingsJobsTest.click(settings.getWindow().getDecorView(), "Edit terminal packages");
        android.view.View dialog = settings.getWindow().getDecorView().findViewWithTag("dialog");
        ((android.widget.EditText) SettingsJobsTest.find(dialog, null)).setText("org.example.shell");
        ShadowLooper.idleMainLooper();
        SettingsJobsTest.click(dialog, "OK");
        // Setting packageName on the service's current editor info makes this field count as
        // belonging to the package listed in the dialog.
        term.service.getCurrentInputEditorInfo().packageName = "org.example.shell";
        List<Integer> termKeys = new ArrayList<>();
        term.field.setOnKeyListener((v, code, ev) -> termKeys.add(code) && false);
        term.tap("a", "backspace");
        assertEquals(KeyEvent.KEYCODE_DEL, (int) termKeys.get(0));
    }

    @Test
    public void backspaceTakesAWholeEmojiWithItsSkinTone() {
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        k.tap("a");
        // Commits four UTF-16 units, one emoji with its skin-tone modifier, straight through the
        // input connection.
        k.service.getCurrentInputConnection().commitText("\ud83d\udc4d\ud83c\udffd", 1);
        // One backspace removes all four units, not just the last surrogate pair, leaving only a.
        k.tap("backspace");
        assertEquals("a", k.text());
    }
}
