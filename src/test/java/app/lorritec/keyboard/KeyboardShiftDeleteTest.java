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

@RunWith(RobolectricTestRunner.class)
public class KeyboardShiftDeleteTest {
    private static final int PROSE = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;

    @Test
    public void sentencesStartCapitalisedAndCapsLockHolds() {
        KeyboardRig k = new KeyboardRig(PROSE, 0);
        k.tap("h", "i", ".", "space", "o", "k", "space", "shift", "shift", "a", "b");
        assertEquals("Hi. Ok AB", k.text());
    }

    @Test
    public void holdingBackspaceRepeatsAndTheWordKeyDeletesAWord() {
        KeyboardRig k = new KeyboardRig(PROSE, 0);
        k.tap("o", "n", "e", "space", "t", "w", "o", "space", "t", "h", "r", "e", "e");
        // Held past the long-press delay, backspace repeats: several letters go, the words before stay
        k.hold("backspace", 440);
        assertTrue(k.text(), k.text().startsWith("One two t") && k.text().length() <= "One two thr".length());
        k.slide("delete_word");
        assertEquals("One two ", k.text());
    }

    @Test
    public void draggingDownFromBackspacePutsTheDeletedWordsBack() {
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        k.tap("o", "n", "e", "space", "t", "w", "o", "space", "t", "h", "r", "e", "e");
        k.slide("delete_word");
        k.slide("delete_word");
        assertEquals("one ", k.text());
        k.swipe("backspace", 0, 300);
        assertEquals("one two three", k.text());
        // Without deleted words, backspace is a backspace again
        k.tap("backspace");
        assertEquals("one two thre", k.text());
    }

    @Test
    public void passwordFieldsGetTheDeleteKeyEvent() {
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 0);
        List<Integer> keys = new ArrayList<>();
        k.field.setOnKeyListener((v, code, ev) -> keys.add(code) && false);
        k.tap("a", "b", "backspace");
        // The field gets the DEL key, not an edit of its hidden text
        assertEquals(KeyEvent.KEYCODE_DEL, (int) keys.get(0));
    }

    @Test
    public void backspaceTakesAWholeEmojiWithItsSkinTone() {
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        k.tap("a");
        k.service.getCurrentInputConnection().commitText("\ud83d\udc4d\ud83c\udffd", 1);
        k.tap("backspace");
        assertEquals("a", k.text());
    }
}
