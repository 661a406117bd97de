/*
 * Covers switching between the text, numeric, symbol and Greek-math panes. It also covers
 * switching between the two configured layouts, by key and by the strip's language button, and the
 * layouts chosen for number and email fields. The rest covers short swipes towards key corners,
 * moving the cursor by sliding on the space bar, and the numpad's digit-order setting. Each test
 * writes its preferences before building the rig, then checks either the typed text or the
 * relative heights of key centres.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyboardLayoutsTest {
    private static final int TEXT = InputType.TYPE_CLASS_TEXT;

    @Test
    public void numericAndSymbolPanesSwitchAndComeBack() {
        KeyboardRig k = new KeyboardRig(TEXT, 0);
        // Each key is looked up on the pane shown at that moment, so 7 and @ are found only after
        // their switch key has been tapped.
        k.tap("switch_numeric", "7", "switch_symbols", "@", "switch_text", "a");
        assertEquals("7@a", k.text());
    }

    @Test
    public void theSpaceBarAndTheLanguageKeySwitchLayoutsAndGreekMathOpens() {
        DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication()).edit()
                .putString("layout", "latn_qwerty_us").putString("second_layout", "latn_qwertz_de")
                .putBoolean("extra_key_switch_greekmath", true).commit();
        KeyboardRig k = new KeyboardRig(TEXT, 0);
        // switch_forward moves from the first configured layout to the second, the QWERTZ one.
        k.slide("switch_forward");
        // QWERTZ: z on the top row, above a
        assertTrue(k.keys.keyCenter(KeyValue.getKeyByName("z"))[1] < k.keys.keyCenter(KeyValue.getKeyByName("a"))[1]);
        // The strip's language button
        SettingsJobsTest.click(k.input, "\uD83C\uDF10");
        // After the language button, z is below a again, so the keyboard is back on QWERTY.
        assertTrue(k.keys.keyCenter(KeyValue.getKeyByName("z"))[1] > k.keys.keyCenter(KeyValue.getKeyByName("a"))[1]);
        k.slide("switch_greekmath");
        k.tap("π", "switch_text", "r");
        assertEquals("πr", k.text());
    }

    @Test
    public void eachFieldKindGetsItsLayout() {
        KeyboardRig number = new KeyboardRig(InputType.TYPE_CLASS_NUMBER, 0);
        number.tap("4", "2");
        assertEquals("42", number.text());
        // keyCenter returns null for a key not on the layout, so a missing q shows the number
        // field got no letter layout.
        assertNull(number.keys.keyCenter(KeyValue.getKeyByName("q")));
        // The dot key of an email field offers the address endings, first on a swipe up
        KeyboardRig email = new KeyboardRig(TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, 0);
        email.tap("m", "e");
        // An 80-pixel swipe up on the dot key types its first address ending right after "me".
        email.swipe(".", 0, -80);
        assertEquals("me@gmail.com", email.text());
    }

    @Test
    public void shortSwipesTypeTheCornerCharactersAndTheSpaceBarMovesTheCursor() {
        KeyboardRig k = new KeyboardRig(TEXT, 0);
        // 31 by 15 pixels is the slanted distance the rig uses for corner slots: up-right on q
        // gives 1, down-left on p gives =.
        k.swipe("q", 31, -15);
        k.swipe("p", -31, 15);
        assertEquals("1=", k.text());
        k.tap("a", "b", "c");
        // A long slide to the left, staying on the space bar, takes the cursor back to the start
        k.swipe("space", -220, 0);
        k.tap("x");
        assertEquals("x1=abc", k.text());
    }

    @Test
    public void theNumpadPutsTheLowDigitsOnTopWhenAsked() {
        DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication()).edit()
                .putString("numpad_layout", "low_first").commit();
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_NUMBER, 0);
        // With low_first, 1 sits higher on the numpad than 4.
        assertTrue(k.keys.keyCenter(KeyValue.getKeyByName("1"))[1] < k.keys.keyCenter(KeyValue.getKeyByName("4"))[1]);
    }
}
