/*
 * Checks that the Earlier items first switch on the settings screen writes true to the
 * clipboard_prev_start preference, read from the same preference store before and after the click.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClipboardSettingsSectionTest {
    @Test
    public void clipboardSectionSwitchWritesItsPreference() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SharedPreferences prefs = DirectBootAwarePreferences.get_shared_preferences(activity);
        // The default passed is false, so a missing key also reads false before the click.
        assertFalse(prefs.getBoolean("clipboard_prev_start", false));
        EngineSettingsScreensTest.click(EngineSettingsScreensTest.find(activity.getWindow().getDecorView(), "Earlier items first", TextView.class));
        assertTrue(prefs.getBoolean("clipboard_prev_start", false));
    }
}
