/*
 * Drives the Languages section of the settings screen and checks that its switches and choices
 * reach the stored preferences and the global config. Each test first opens Languages and turns on
 * multi-language, which also brings up the Primary Language row. Two tests seed the layouts
 * preference with one named layout tagged with language vi before the screen is built, so the
 * screen reads it when it opens. The secondary language test awaits the collision scope, which is
 * written after the click returns, and the fallback test checks how the primary row is labelled.
 */
package app.lorritec.keyboard;

import static app.lorritec.keyboard.SettingsJsonImportTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguagesSectionTest {
    @Test
    public void theLanguagesSectionTurnsMultiLanguageTypingOnInTheKeyboard() {
        new KeyboardRig(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View screen = settings.getWindow().getDecorView();
        SettingsJobsTest.click(screen, "Languages");
        // Before multi-language is switched on, the Primary Language row is not shown.
        assertFalse(SettingsJobsTest.texts(screen).contains("Primary Language"));
        SettingsJobsTest.click(screen, "Enable Multi-Language");
        // Turning the switch on sets enable_multilang in Config.globalConfig().
        assertTrue(Config.globalConfig().enable_multilang);
        assertTrue(SettingsJobsTest.texts(screen).contains("Primary Language"));
    }

    @Test
    public void aSecondaryLanguageChosenHereIsScannedForCollisionsAndItsBlendingSwitchReachesTheKeyboard() throws Exception {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        SharedPreferences prefs = DirectBootAwarePreferences.get_shared_preferences(rig.service);
        // Seeded before the settings activity is built.
        prefs.edit().putString("layouts", "[{\"kind\":\"named\",\"name\":\"latn_qwerty_us\",\"language\":\"vi\"}]").commit();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View screen = settings.getWindow().getDecorView();
        SettingsJobsTest.click(screen, "Languages");
        SettingsJobsTest.click(screen, "Enable Multi-Language");
        // Vietnamese among the secondary language's choices
        View secondary = SettingsJobsTest.find(screen, "Secondary Language");
        while (SettingsJobsTest.find(secondary, "Vietnamese") == null) secondary = (View) secondary.getParent();
        SettingsJobsTest.click(secondary, "Vietnamese");
        assertEquals("vi", prefs.getString("pref_secondary_language", null));
        // The scope is stored after the click returns, so the test waits for it instead of reading
        // it straight away.
        await(() -> "en,vi".equals(prefs.getString("contraction_pack_collisions_scope", null)));
        SettingsJobsTest.click(screen, "Auto-Detect Language");
        // A single click on Auto-Detect Language leaves auto_detect_language false in the global
        // config.
        assertFalse(Config.globalConfig().auto_detect_language);
    }

    @Test
    public void thePrimaryFallbackRowNamesTheLanguagesLikeTheSecondaryRow() {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        SharedPreferences prefs = DirectBootAwarePreferences.get_shared_preferences(rig.service);
        // With pref_primary_fallback set to vi, the primary row's label names both languages, as
        // the secondary row does.
        prefs.edit().putString("layouts", "[{\"kind\":\"named\",\"name\":\"latn_qwerty_us\",\"language\":\"vi\"}]")
                .putString("pref_primary_fallback", "vi").commit();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View screen = settings.getWindow().getDecorView();
        SettingsJobsTest.click(screen, "Languages");
        SettingsJobsTest.click(screen, "Enable Multi-Language");
        assertTrue(SettingsJobsTest.texts(screen).contains("English (falls back to Vietnamese)"));
    }
}
