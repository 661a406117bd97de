/*
 * Checks the ctrl, alt, meta, fn and compose extra keys and selection mode. Ctrl, alt and meta
 * latch for one key, and the keyboard sends that key as a key event carrying the modifier's meta
 * state, recorded by the field's OnKeyListener. Fn maps a digit to its function key. Compose
 * followed by an accent and a letter commits the joined character. In selection mode, a slide on
 * the space bar extends the selection.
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyboardModifiersTest {
    @Test
    public void ctrlSendsTheKeyWithItsMetaStateAndComposeJoinsAnAccent() {
        DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("extra_key_ctrl", true).putBoolean("extra_key_compose", true).commit();
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        List<KeyEvent> events = new ArrayList<>();
        // The listener records each event and returns false, so the field still handles the event
        // itself.
        k.field.setOnKeyListener((v, code, ev) -> events.add(ev) && false);
        k.slide("ctrl");
        k.tap("c");
        assertEquals(KeyEvent.KEYCODE_C, events.get(0).getKeyCode());
        assertTrue(events.get(0).isCtrlPressed());
        // The modifier was latched for one key only
        k.tap("a");
        k.slide("compose");
        k.slide("'");
        k.tap("e");
        // a is typed plainly because ctrl was let go after c; compose, then the apostrophe, then e
        // join into é.
        assertEquals("aé", k.text());
    }

    @Test
    public void altAndMetaSendTheNextKeyWithTheirMetaState() {
        DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("extra_key_alt", true).putBoolean("extra_key_meta", true).commit();
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        // Without window focus only key-ups would reach the field; this listener keeps only
        // key-downs, so events 0 and 1 are the two x presses.
        k.focusWindow();
        List<KeyEvent> events = new ArrayList<>();
        k.field.setOnKeyListener((v, code, ev) -> ev.getAction() == KeyEvent.ACTION_DOWN && events.add(ev) && false);
        k.slide("alt");
        k.tap("x");
        k.slide("meta");
        k.tap("x");
        assertTrue(events.get(0).isAltPressed());
        assertTrue(events.get(1).isMetaPressed());
    }

    @Test
    public void fnTurnsADigitIntoItsFunctionKey() {
        DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("extra_key_fn", true).commit();
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        k.focusWindow();
        List<KeyEvent> events = new ArrayList<>();
        k.field.setOnKeyListener((v, code, ev) -> ev.getAction() == KeyEvent.ACTION_DOWN && events.add(ev) && false);
        k.slide("fn");
        k.slide("2");
        // fn with 2 sends F2 as a key event and commits no text, so the field stays empty.
        assertEquals(KeyEvent.KEYCODE_F2, events.get(0).getKeyCode());
        assertEquals("", k.text());
    }

    @Test
    public void selectionModeMakesTheSpaceBarSelect() {
        // The extra-key list is stored as a JSON array string.
        DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication()).edit()
                .putString("custom_extra_keys", "[\"selection_mode\"]").commit();
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        k.tap("h", "e", "l", "l", "o");
        k.slide("selection_mode");
        // From the end of hello, the long slide left moves one end of the selection to 0 while the
        // other stays at 5; min and max are taken because the test does not fix which end is the
        // start.
        k.swipe("space", -220, 0);
        assertEquals("hello", k.text());
        assertEquals(0, Math.min(k.field.getSelectionStart(), k.field.getSelectionEnd()));
        assertEquals(5, Math.max(k.field.getSelectionStart(), k.field.getSelectionEnd()));
    }
}
