package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.InputType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardLayoutsTest {
    private static final int TEXT = InputType.TYPE_CLASS_TEXT;

    @Test
    public void numericAndSymbolPanesSwitchAndComeBack() {
        KeyboardRig k = new KeyboardRig(TEXT, 0);
        k.tap("switch_numeric", "7", "switch_symbols", "@", "switch_text", "a");
        assertEquals("7@a", k.text());
    }

    @Test
    public void eachFieldKindGetsItsLayout() {
        KeyboardRig number = new KeyboardRig(InputType.TYPE_CLASS_NUMBER, 0);
        number.tap("4", "2");
        assertEquals("42", number.text());
        assertNull(number.keys.keyCenter(KeyValue.getKeyByName("q")));
        // The dot key of an email field offers the address endings, first on a swipe up
        KeyboardRig email = new KeyboardRig(TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, 0);
        email.tap("m", "e");
        email.swipe(".", 0, -80);
        assertEquals("me@gmail.com", email.text());
    }

    @Test
    public void shortSwipesTypeTheCornerCharactersAndTheSpaceBarMovesTheCursor() {
        KeyboardRig k = new KeyboardRig(TEXT, 0);
        k.swipe("q", 60, -60);
        k.swipe("p", -60, 60);
        assertEquals("1=", k.text());
        k.tap("a", "b", "c");
        // A long slide to the left takes the cursor back to the start
        k.swipe("space", -400, 0);
        k.tap("x");
        assertEquals("x1=abc", k.text());
    }
}
