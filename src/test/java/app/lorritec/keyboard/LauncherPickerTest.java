/*
 * Checks the launcher when the keyboard is enabled in the system but not yet the default input
 * method: it asks to choose the keyboard, and with its window focused, pressing Choose shows the
 * input method picker in place, starts no other activity and sets the activity's prompt flag to
 * true.
 */
package app.lorritec.keyboard;

import static app.lorritec.keyboard.SettingsJobsTest.click;
import static app.lorritec.keyboard.SettingsJobsTest.texts;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LauncherPickerTest {
    @Test
    public void chooseShowsTheInputMethodPickerAndRaisesThePrompt() {
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class);
        // Turned on in the system but not chosen yet
        InputMethodInfo ime = new InputMethodInfo(controller.get().getPackageName(), LorriTecService.class.getName(), "LorriTec", null);
        // The enabled list is set before setup so the first render already sees the keyboard as
        // turned on; no default input method is written, so it is not chosen.
        shadowOf(controller.get().getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(Collections.singletonList(ime));
        // windowFocusChanged(true) gives the window focus, the case in which the picker shows in
        // place.
        LauncherActivity activity = controller.setup().windowFocusChanged(true).get();
        View root = activity.getWindow().getDecorView();
        assertTrue(texts(root).contains("Choose LorriTec Keyboard"));

        // With the window focused the picker shows in place, not the keyboard settings
        click(root, "Choose");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.getShowPrompt().getValue());
    }
}
