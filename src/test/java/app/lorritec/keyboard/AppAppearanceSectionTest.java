/*
 * Reads the App appearance label's text color and then picks Dark. It checks that the choice is
 * saved as app_appearance, that AppAppearance reports dark, and that the same label is now drawn
 * in a different color.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import app.lorritec.keyboard.theme.AppAppearance;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppAppearanceSectionTest {
    @Test
    public void theAppAppearanceRowTurnsTheAppDark() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        // The color is read before the switch so it can be compared with the one after.
        int light = ((TextView) SettingsJobsTest.find(controller.get().getWindow().getDecorView(), "App appearance")).getCurrentTextColor();
        SettingsJobsTest.click(controller.get().getWindow().getDecorView(), "Dark");
        // controller.get() is called again instead of reusing the earlier reference, so the checks
        // use whichever activity the controller holds after the theme change.
        SettingsActivity settings = controller.get();
        assertEquals("dark", DirectBootAwarePreferences.get_shared_preferences(settings).getString("app_appearance", null));
        assertTrue(AppAppearance.INSTANCE.isDark(settings));
        int dark = ((TextView) SettingsJobsTest.find(settings.getWindow().getDecorView(), "App appearance")).getCurrentTextColor();
        assertNotEquals(light, dark);
    }
}
