/*
 * Checks three things: the quick-settings height control enlarges the key area, typing still works
 * at that height, and the reset action restores the original height. It also checks that the
 * settings key starts SettingsActivity. After each height change, layout() measures the input view
 * again at 1080 pixels wide, so getMeasuredHeight reflects the change.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.InputType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class KeyboardHeightTest {
    @Test
    public void theHeightSliderResizesTheKeysAndResetBringsTheDefaultBack() {
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        int standard = k.keys.getMeasuredHeight();
        new QuickSettingsHeightRef(k.service).invoke(40);
        k.layout();
        // Only growth is checked here; the exact height for 40 is not asserted.
        assertTrue(k.keys.getMeasuredHeight() > standard);
        k.tap("o", "k");
        assertEquals("ok", k.text());
        // The reset is checked by returning to exactly the height measured before any change.
        k.service.onQuickSettingsAction(QuickSettingsAction.RESET_HEIGHT);
        k.layout();
        assertEquals(standard, k.keys.getMeasuredHeight());
    }

    @Test
    public void theSettingsKeyOpensTheSettings() {
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        k.slide("config");
        // Robolectric records the activities started from the application; the next one must be
        // the settings screen.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
    }
}
