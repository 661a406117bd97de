/*
 * Checks that picking the comfort profile labelled Big fingers on the settings screen shows its
 * description, stores fat_finger under typing_comfort_profile and is seen by the global Config.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TapModeTest {
    @Test
    public void theComfortSectionsTapModeIsSavedAndReachesTheKeyboard() {
        // The rig is built only for what building it sets up; the test keeps no reference to it.
        new KeyboardRig(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View screen = settings.getWindow().getDecorView();
        SettingsJobsTest.click(screen, "Big fingers");
        assertTrue(SettingsJobsTest.texts(screen).contains("A touch near an edge goes to the likelier key"));
        assertEquals("fat_finger", DirectBootAwarePreferences.get_shared_preferences(settings).getString("typing_comfort_profile", null));
        // Both the stored preference and the live Config are checked, so a value that is saved but
        // never reaches the keyboard fails the test.
        assertEquals("fat_finger", Config.globalConfig().typing_comfort_profile);
    }
}
