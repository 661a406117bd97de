/*
 * Checks that each quick-settings tile steps its setting, stores it in the keyboard's preferences
 * and takes effect at once. Tiles for live Telex, tone style, bilingual mode, autocorrection and
 * swipe typing are tapped in turn and both the shown value and the stored preference are read; the
 * full-settings tile must start the settings screen. With the panel closed, typing and a swipe
 * then show that autocorrection and swipe typing are really off. A second test stores the
 * short-swipes-only flag before the keyboard is built and checks the swipe tile shows it.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;
import android.text.InputType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class QuickSettingsTilesTest {
    @Test
    public void eachTileStepsItsSettingAndTheKeyboardFollowsAtOnce() throws Exception {
        // Sentence capitalization is on, so the typed "teh" starts with a capital letter.
        StripRig rig = new StripRig(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, 0);
        rig.service.toggleQuickSettings();
        QuickSettingsView panel = (QuickSettingsView) KeyboardView.current.getPanel();
        SharedPreferences prefs = DirectBootAwarePreferences.get_shared_preferences(rig.service);
        // The modes go on in the settings' order: smart_auto, simple ...; model, modern ...
        assertEquals("Simple", tap(panel, QuickSettingsAction.CYCLE_LIVE_TELEX));
        assertEquals("simple", prefs.getString("vietlish_live_telex_mode", null));
        assertEquals("Modern", tap(panel, QuickSettingsAction.CYCLE_TONE_STYLE));
        assertEquals("modern", prefs.getString("vietlish_tone_style", null));
        // The bilingual tile turns off first, storing false, and a second tap turns it back to
        // "Auto".
        assertEquals("Off", tap(panel, QuickSettingsAction.TOGGLE_VIETLISH));
        assertFalse(prefs.getBoolean("vietlish_bilingual_enabled", true));
        assertEquals("Auto", tap(panel, QuickSettingsAction.TOGGLE_VIETLISH));
        assertEquals("Off", tap(panel, QuickSettingsAction.TOGGLE_AUTOCORRECT));
        assertEquals("Off", tap(panel, QuickSettingsAction.TOGGLE_SWIPE));
        // Both autocorrection and swipe typing must be stored as false.
        assertFalse(prefs.getBoolean("autocorrect_enabled", true) || prefs.getBoolean("swipe_typing_enabled", true));
        // The full-settings tile starts SettingsActivity through the application context.
        tap(panel, QuickSettingsAction.OPEN_FULL_SETTINGS);
        assertEquals(SettingsActivity.class.getName(),
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // No correction on space; the swipe is only a tap of its first key
        rig.service.toggleQuickSettings();
        rig.type("teh ");
        SwipeKeyboard.swipe(rig.service.getKeyboardView(), "hello");
        // "teh" stays uncorrected and the swipe over "hello" gives only "h", the letter of its
        // first key.
        assertEquals("Teh h", rig.field.getText().toString());
    }

    @Test
    public void withShortSwipesOnlyTheSwipeTileSaysSo() throws Exception {
        // Committed synchronously before the rig is built, so the keyboard reads the flag when the
        // panel is made.
        DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("short_swipes_only", true).commit();
        StripRig rig = new StripRig(InputType.TYPE_CLASS_TEXT, 0);
        rig.service.toggleQuickSettings();
        QuickSettingsView panel = (QuickSettingsView) KeyboardView.current.getPanel();
        String shown = null;
        for (QuickSettingsView.TileHolder tile : panel.getTiles()) {
            if (tile.getAction() == QuickSettingsAction.TOGGLE_SWIPE) shown = tile.getValueView().getText().toString();
        }
        assertEquals("Short swipes only", shown);
    }

    /** Taps the tile's view and gives the value it then shows, without its cycle mark. */
    private static String tap(QuickSettingsView panel, QuickSettingsAction action) {
        for (QuickSettingsView.TileHolder tile : panel.getTiles()) {
            if (tile.getAction() != action) continue;
            tile.getTileView().performClick();
            // The shown value is cut at the first no-break space, dropping the cycle mark after
            // it: a text such as "Simple", a no-break space and a mark gives "Simple".
            return tile.getValueView().getText().toString().split("\u00A0")[0];
        }
        // Reached only when no tile of the panel carries the action, so a missing tile fails with
        // its name.
        throw new AssertionError("no tile " + action);
    }
}
