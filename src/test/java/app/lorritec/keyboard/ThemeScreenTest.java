/*
 * Checks the theme screen from several sides: the settings' Activities card opens it, clicking a
 * theme or a look in its list recolours a running keyboard, and the true black row stores its
 * flag. Each test builds ThemeSettingsActivity with Robolectric and drains the main looper before
 * clicking. Colours are read from the keyboard view's solid background.
 */
package app.lorritec.keyboard;

import static app.lorritec.keyboard.SettingsJobsTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ThemeScreenTest {
    @Test
    public void aThemeClickedInTheListRecoloursTheKeyboard() {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        // Opened from the settings' Activities card
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings.getWindow().getDecorView(), "Activities");
        click(settings.getWindow().getDecorView(), "Theme manager");
        // The click only records an intent to start the screen; its component is checked, and the
        // screen is then built from that same intent.
        android.content.Intent started = org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(ThemeSettingsActivity.class.getName(), started.getComponent().getClassName());
        ThemeSettingsActivity screen = Robolectric.buildActivity(ThemeSettingsActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();

        // The light theme is clicked by its name and the dark one by its description text, and the
        // expected colours match those the other theme tests use for light and dark.
        click(screen.getWindow().getDecorView(), "Light");
        assertEquals(0xFFE3E3E3, ((ColorDrawable) rig.keys.getBackground()).getColor());
        click(screen.getWindow().getDecorView(), "The Dark theme.");
        assertEquals(0xFF1B1B1B, ((ColorDrawable) rig.keys.getBackground()).getColor());
    }

    @Test
    public void aLookClickedInTheListPaintsTheKeyboardWithItsPalette() {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        ThemeSettingsActivity screen = Robolectric.buildActivity(ThemeSettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        // Gboard's light palette: its pad colour, not the style's
        click(screen.getWindow().getDecorView(), "Gboard");
        // A single click on the look's row is enough to change the running keyboard's background.
        assertEquals(0xFFEEEDF4, ((ColorDrawable) rig.keys.getBackground()).getColor());
    }

    @Test
    public void theTrueBlackRowBetweenTheLooksIsStored() {
        ThemeSettingsActivity screen = Robolectric.buildActivity(ThemeSettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        click(screen.getWindow().getDecorView(), "True Black Scenes");
        // False is the default given to getBoolean, so the test fails unless the click stored
        // true.
        assertTrue(DirectBootAwarePreferences.INSTANCE.get_shared_preferences(screen).getBoolean("look_scene_true_black", false));
    }
}
