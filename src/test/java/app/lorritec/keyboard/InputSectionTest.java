/*
 * Checks that the Input settings section changes the keyboard's global config at once. Numbers
 * with symbols turns on the number row with symbols, and Enable Word Predictions turns predictions
 * off.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputSectionTest {
    @Test
    public void theInputSectionTurnsPredictionsOffAndAddsTheNumberRowLive() {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View screen = settings.getWindow().getDecorView();
        SettingsJobsTest.click(screen, "Input");
        SettingsJobsTest.click(screen, "Numbers with symbols");
        SettingsJobsTest.click(screen, "Enable Word Predictions");
        Config config = Config.globalConfig();
        assertFalse(config.word_prediction_enabled);
        assertTrue(config.add_number_row && config.number_row_symbols);
        // Once predictions are off, the Suggestion Bar Opacity entry is no longer on the screen.
        assertFalse(SettingsJobsTest.texts(screen).contains("Suggestion Bar Opacity"));
    }
}
