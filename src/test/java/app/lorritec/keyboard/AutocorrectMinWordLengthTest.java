/*
 * Sets the autocorrect minimum word length through its listener in a settings activity, then types
 * a two-letter word into a StripRig keyboard and expects it to stay as typed.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import settings.SettingsToggleListener;

@RunWith(RobolectricTestRunner.class)
public class AutocorrectMinWordLengthTest {
    @Test
    public void theMinimumWordLengthRowStopsTheKeyboardCorrectingShorterWords() throws Exception {
        // The rig exists before the setting changes, so the keyboard has to pick up the new value
        // without being rebuilt.
        StripRig rig = new StripRig(0);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The autocorrect section's minimum-word-length slider: 2.6 rounds to 3
        new SettingsToggleListener(settings, 4).invoke(2.6f);
        assertEquals(3, settings.sharedPreferences().getInt("autocorrect_min_word_length", 0));
        // ot has two letters, fewer than the minimum of 3, so the space leaves it uncorrected.
        rig.type("ot ");
        assertEquals("ot ", rig.field.getText().toString());
    }
}
