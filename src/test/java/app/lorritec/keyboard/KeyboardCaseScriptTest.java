/*
 * Turns on the case-cycle and superscript extra keys, then checks two things. The superscript
 * modifier must raise the next digit typed. Repeated case-cycle presses must turn the last word
 * into title case, then upper case, then lower case.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;

import android.text.InputType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyboardCaseScriptTest {
    @Test
    public void superscriptRaisesADigitAndTheCaseKeyCyclesTheWord() {
        DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("extra_key_case_cycle", true).putBoolean("extra_key_superscript", true).commit();
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        k.tap("x");
        // superscript applies to the key that follows, so sliding to 2 yields the raised digit.
        k.slide("superscript");
        k.slide("2");
        k.tap("space", "w", "o", "r", "d");
        // Each press rewrites only the word before the cursor and leaves x² alone: starting from
        // "word", the three presses give Word, WORD, word.
        k.slide("case_cycle");
        assertEquals("x² Word", k.text());
        k.slide("case_cycle");
        assertEquals("x² WORD", k.text());
        k.slide("case_cycle");
        assertEquals("x² word", k.text());
        // The word stays selected, so the next letter takes its place
        k.tap("a");
        assertEquals("x² a", k.text());
    }
}
