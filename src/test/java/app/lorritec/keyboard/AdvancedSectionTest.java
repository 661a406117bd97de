/*
 * Follows a path across two activities. Settings opens at the Advanced section through scroll_to,
 * and its button's intent is captured from Robolectric. That same intent then builds
 * JuggleModeSettingsActivity, whose Juggle mode switch must write juggle_mode_enabled.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AdvancedSectionTest {
    @Test
    public void theScrollToExtraOpensAdvancedWhoseButtonOpensTheJuggleModeScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class).putExtra("scroll_to", "advanced");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        SettingsJobsTest.click(settings.getWindow().getDecorView(), "Juggle mode settings");
        Intent started = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(JuggleModeSettingsActivity.class.getName(), started.getComponent().getClassName());
        // Building from the captured intent gives the new screen exactly the extras the settings
        // put in it.
        JuggleModeSettingsActivity juggle = Robolectric.buildActivity(JuggleModeSettingsActivity.class, started).setup().get();
        View root = juggle.getWindow().getDecorView();
        SettingsJobsTest.click(root, "Juggle mode");
        // With a default of false, only the click can make this pass.
        assertTrue(DirectBootAwarePreferences.get_shared_preferences(juggle).getBoolean("juggle_mode_enabled", false));
    }
}
