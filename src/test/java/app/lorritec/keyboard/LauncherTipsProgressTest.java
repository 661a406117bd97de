/*
 * Opens the launcher with the keyboard already chosen and types a practice phrase into its text
 * field. It then checks that the tips progress is written both to the device-protected
 * "lorritec_launcher_ui" preferences and to LauncherTipsStore.progressFlow. The flow is set back
 * to 0 first, so the expected value does not depend on a test run before this one.
 */
package app.lorritec.keyboard;

import static app.lorritec.keyboard.SettingsJobsTest.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTipsProgressTest {
    @Test
    public void typingThePracticeStoresItsBeats() {
        Context context = RuntimeEnvironment.getApplication();
        LauncherTipsStore.progressFlow.setValue(0);
        SharedPreferences prefs = context.createDeviceProtectedStorageContext().getSharedPreferences("lorritec_launcher_ui", 0);
        View root = LauncherPracticeAgainTest.openLauncherWithKeyboardChosen(context);

        // The mixed phrase completes beat 0, the digit beat 1: the stored mask gains both bits
        ((EditText) find(root, null)).setText("xin chào friends 2");
        // Runs the queued main-looper work, so the text change is handled before the stored value
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // 3 is bit 0 (value 1) plus bit 1 (value 2); the default 0 would mean nothing was written.
        assertEquals(3, prefs.getInt("launcher_tips_done", 0));
        assertEquals(3, ((Number) LauncherTipsStore.progressFlow.getValue()).intValue());
    }
}
