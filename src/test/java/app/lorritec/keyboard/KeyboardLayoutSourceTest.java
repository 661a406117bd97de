/*
 * Checks that, with the layout taken from the system, the keyboard follows the input method
 * subtype. The default is QWERTY, and a German subtype whose extra value names latn_qwertz_de
 * switches to QWERTZ. The two layouts are told apart by whether z sits below or above a.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.inputmethod.InputMethodSubtype;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardLayoutSourceTest {
    @Test
    public void theSystemEntryTakesTheLayoutOfTheInputMethodSubtype() {
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        // QWERTY: z sits on the bottom row, below a
        float[] z = k.keys.keyCenter(KeyValue.getKeyByName("z"));
        assertTrue(z[1] > k.keys.keyCenter(KeyValue.getKeyByName("a"))[1]);

        InputMethodSubtype german = new InputMethodSubtype.InputMethodSubtypeBuilder()
                .setLanguageTag("de-DE").setSubtypeMode("keyboard")
                .setSubtypeExtraValue("default_layout=latn_qwertz_de").build();
        // Key positions are read only after layout() runs again, so they belong to the new layout.
        k.service.onCurrentInputMethodSubtypeChanged(german);
        k.layout();
        z = k.keys.keyCenter(KeyValue.getKeyByName("z"));
        assertTrue(z[1] < k.keys.keyCenter(KeyValue.getKeyByName("a"))[1]);
        // Typing z and u confirms the keys respond at their new positions.
        k.tap("z", "u");
        assertEquals("zu", k.text());
    }
}
