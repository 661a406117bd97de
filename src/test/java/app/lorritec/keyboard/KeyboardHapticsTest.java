/*
 * Checks that picking a suggestion from the strip vibrates for the user's custom duration, while
 * ordinary key presses, with their own vibration off, do not vibrate. The vibrator shadow is reset
 * and HapticEngine's initialized flag is cleared. This makes the engine read the settings and look
 * up the vibrator again within this test.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class KeyboardHapticsTest {
    @Test
    public void aPickedSuggestionVibratesForTheChosenTimeWhileKeysStaySilent() throws Exception {
        // The user's own vibration of 30 ms, and no vibration on key presses; a fresh process looks the vibrator up
        DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("vibrate_custom", true).putInt("vibrate_duration", 30)
                .putBoolean("haptic_key_press", false).commit();
        ShadowVibrator.reset();
        ReflectionHelpers.setField(HapticEngine.INSTANCE, "initialized", false);
        StripRig rig = new StripRig(0);
        ShadowVibrator vibrator = new ShadowVibrator();

        // Typing through the strip must leave the vibrator at 0 ms, since key-press vibration is
        // off.
        rig.type("hel");
        assertEquals(0, vibrator.getMilliseconds());
        // The first suggestion is read before the click, so the committed text can be checked
        // against it plus the space that follows.
        String word = rig.strip().getSuggestions().get(0);
        rig.strip().getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(word + " ", rig.field.getText().toString());
        // 30 is the vibrate_duration written above, and the vibrator must still be running when
        // checked.
        assertEquals(30, vibrator.getMilliseconds());
        assertTrue(vibrator.isVibrating());
    }
}
