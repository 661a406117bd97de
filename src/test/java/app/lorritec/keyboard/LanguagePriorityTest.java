/*
 * Checks that language priority chosen in settings reaches the keyboard. Vietnamese is first
 * stored as the secondary language, the EN control on the settings screen is clicked, and the
 * stored priority must become "en". The rig then opens its quick settings panel and lays it out so
 * its tiles exist, and the value text on the Vietlish tile must start with English.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguagePriorityTest {
    @Test
    public void englishChosenInTheSettingsShowsOnTheKeyboardsVietlishTile() {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        DirectBootAwarePreferences.get_shared_preferences(rig.service).edit()
                .putString("pref_secondary_language", "vi").commit();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsJobsTest.click(settings.getWindow().getDecorView(), "EN");
        assertEquals("en", DirectBootAwarePreferences.get_shared_preferences(rig.service).getString("pref_language_priority", null));

        rig.service.toggleQuickSettings();
        rig.layout();
        String shown = null;
        // The panel is read from KeyboardView.current after the toggle; if several tiles carry
        // TOGGLE_VIETLISH, the last one's text is kept.
        for (QuickSettingsView.TileHolder tile : ((QuickSettingsView) KeyboardView.current.getPanel()).getTiles()) {
            if (tile.getAction() == QuickSettingsAction.TOGGLE_VIETLISH) shown = tile.getValueView().getText().toString();
        }
        assertTrue(shown, shown.startsWith("English"));
    }
}
