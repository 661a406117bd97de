/*
 * Drives the settings screen under Robolectric to check two things: the Accessibility section
 * opens from the scroll_to extra, and its switches write their preference keys. Both tests share
 * openAccessibility, which turns accessibility mode on in the direct-boot-aware preferences before
 * the activity is built. Each test then toggles a switch by its label through
 * SettingsJobsTest.click and reads the key back.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccessibilitySectionTest {
    /** The settings opened at the Accessibility section, with accessibility mode on. */
    private static View openAccessibility(SharedPreferences prefs) {
        // commit writes synchronously, so the flag is stored before setup builds the screen that
        // reads it.
        prefs.edit().putBoolean("accessibility_mode_enabled", true).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class).putExtra("scroll_to", "accessibility");
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get().getWindow().getDecorView();
    }

    @Test
    public void theScrollToExtraOpensAccessibilityWhoseSwitchWritesItsPreference() {
        SharedPreferences prefs = DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication());
        View root = openAccessibility(prefs);
        assertTrue(SettingsJobsTest.texts(root).contains("Feedback and helpers for easier typing"));
        // The key starts unset, so reading false with a false default shows that only the click
        // below turns it on.
        assertFalse(prefs.getBoolean("accessibility_option_2", false));
        SettingsJobsTest.click(root, "Key-release subtle tick");
        assertTrue(prefs.getBoolean("accessibility_option_2", false));
    }

    @Test
    public void theTrackPointSwitchWritesItsPreferenceWhileTheKeyboardHasNotStarted() {
        SharedPreferences prefs = DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication());
        View root = openAccessibility(prefs);
        assertFalse(prefs.getBoolean("haptic_trackpoint_activate", false));
        // No LorriTecService is built in this test, so the switch alone has to store the value.
        SettingsJobsTest.click(root, "TrackPoint Mode");
        assertTrue(prefs.getBoolean("haptic_trackpoint_activate", false));
    }
}
