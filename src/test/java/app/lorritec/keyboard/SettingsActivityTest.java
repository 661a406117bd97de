/*
 * Tests of the settings screen. The first opens it at the appearance section through the
 * "scroll_to" extra, writes two appearance changes through the screen's handlers and checks them
 * in the keyboard's preferences, then changes a preference behind the screen's back and checks a
 * reload reads it. The second presses the keyboard's voice key twice with voice input off and
 * opens the settings with the intent that started, expecting the voice section. The third types
 * into the search box, clicks a result and waits for the delayed open-and-highlight steps,
 * expecting the matching section shown and its row tagged as highlighted.
 */
package app.lorritec.keyboard;

import static app.lorritec.keyboard.SettingsJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Test
    public void opensAtItsSectionAndWritesAChangeToTheKeyboardsPreferences() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra("scroll_to", "appearance");
        // The "scroll_to" extra names the section the screen opens at.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        assertTrue(activity.getShowAppearance());
        // The section opens with its rows shown
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Touch tolerance"));

        activity.onKeyShadowEnabledChanged(true);
        // The float 64.4 is stored as the int 64 under "key_opacity".
        activity.onKeyOpacityChanged(64.4f);
        SharedPreferences prefs = DirectBootAwarePreferences.get_shared_preferences(activity);
        assertTrue(prefs.getBoolean("key_shadow_enabled", false));
        assertEquals(64, prefs.getInt("key_opacity", 0));

        // A value changed outside the screen is read again on reload.
        prefs.edit().putInt("key_opacity", 40).apply();
        // Without the reload the screen keeps the value it read at start.
        activity.reloadPreferences();
        assertEquals(40, activity.keyOpacity.getIntValue());
    }

    @Test
    public void theVoiceKeyWithVoiceInputOffOpensTheSettingsAtTheVoiceSection() {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        // A first press explains, a second within 4 s opens the voice settings (scroll_to=voice_input)
        rig.service.onVoiceInputKey();
        // The second press must follow the first quickly enough to open the settings.
        rig.service.onVoiceInputKey();
        // The started intent is read from the application, since the service, not an activity,
        // starts it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("voice_input", started.getStringExtra("scroll_to"));
        // Building from that intent makes the screen honour its "scroll_to" extra.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        // The section opens with its rows shown
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Enable voice input"));
    }

    @Test
    public void aSearchFindsACatalogSettingAndHighlightsItsRowInItsSection() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        ((EditText) SettingsJobsTest.find(root, null)).setText("minimum word length");
        // Idling runs the posted search so its results are on screen before the click.
        ShadowLooper.idleMainLooper();
        SettingsJobsTest.click(root, "Minimum Word Length");
        // The open and highlight steps are delayed; 1600 ms of looper time lets them run.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        // The catalog's entry opens Autocorrection, and the row of that title carries the catalog's setting id
        assertTrue(activity.getShowSwipeCorrections());
        // A highlighted row carries the tag "highlighted:" followed by its setting id.
        assertNotNull(root.findViewWithTag("highlighted:autocorrect_min_word_length_title"));
    }
}
