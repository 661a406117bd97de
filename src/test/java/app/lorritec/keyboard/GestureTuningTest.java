/*
 * Checks that picking the Quick gesture-tuning preset on the settings screen stores three
 * preference values, and that the Short gestures switch reaches the keyboard's global config. A
 * KeyboardRig is built before the settings activity, and the screen is driven by clicking its
 * visible labels with SettingsJobsTest.click.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GestureTuningTest {
    @Test
    public void aPresetSetsItsThreeValuesAndShortGesturesTurnOffInTheKeyboard() {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View screen = settings.getWindow().getDecorView();
        SettingsJobsTest.click(screen, "Gesture tuning");
        SettingsJobsTest.click(screen, "Quick");
        // This reads the same preferences the settings screen writes. Each expected value is
        // nonzero, so the 0 defaults make an unwritten key fail rather than pass by chance.
        SharedPreferences prefs = DirectBootAwarePreferences.get_shared_preferences(settings);
        assertEquals(30f, prefs.getFloat("swipe_dist_main", 0f), 0f);
        assertEquals(15f, prefs.getFloat("swipe_dist_corner", 0f), 0f);
        assertEquals(5, prefs.getInt("gesture_long_hold_time", 0));
        // Only after this click is short_gestures_enabled expected to be false, so the switch has
        // to reach Config.globalConfig() directly.
        SettingsJobsTest.click(screen, "Short gestures");
        assertFalse(Config.globalConfig().short_gestures_enabled);
    }
}
