/*
 * Opens settings with a keyboard bound and checks that turning "Show swipe trail" off clears the
 * trail flag in the global config at once and hides the dependent "Trail style" row on the same
 * screen.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeTrailSectionTest {
    @Test
    public void theSwipeTrailSwitchTurnsTheKeyboardsTrailOff() {
        // The rig is built before settings opens and is used only for that setup; its value is
        // dropped.
        new KeyboardRig(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View screen = settings.getWindow().getDecorView();
        // The trail is on by default, so its style row shows at first.
        assertTrue(SettingsJobsTest.texts(screen).contains("Trail style"));
        SettingsJobsTest.click(screen, "Show swipe trail");
        assertFalse(Config.globalConfig().swipe_trail_enabled);
        assertFalse(SettingsJobsTest.texts(screen).contains("Trail style"));
    }
}
