/*
 * Taps keys on a rig whose text field asks for sentence capitalisation and multiple lines, then
 * compares the field's text: the first letter comes out capitalised, the comma and space go in as
 * typed, the extra "d" is removed by backspace, and enter ends the text with a newline.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;

import android.text.InputType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTypingTest {
    @Test
    public void tappingKeysTypesACapitalisedSentenceWithItsCommaADeleteAndAnEnter() {
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                | InputType.TYPE_TEXT_FLAG_MULTI_LINE, 0);
        k.tap("h", "e", "l", "l", "o", ",", "space", "w", "o", "r", "l", "d", "d", "backspace", "enter");
        assertEquals("Hello, world\n", k.text());
    }
}
