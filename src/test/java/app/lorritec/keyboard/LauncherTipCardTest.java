/*
 * Checks that Skip on the launcher's tip card stores the current beat as done. Tip progress is
 * first set back to 0 so the first beat shows, and the soft keyboard is imitated by giving the
 * content view a bottom IME inset, since the card shows its beat while typing.
 */
package app.lorritec.keyboard;

import static app.lorritec.keyboard.SettingsJobsTest.click;
import static app.lorritec.keyboard.SettingsJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Insets;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTipCardTest {
    @Test
    public void skipOnTheTipCardCountsTheBeatAsDone() {
        Context context = RuntimeEnvironment.getApplication();
        // The progress flow keeps its value across tests, so it is set to 0 here for the first
        // beat to show.
        LauncherTipsStore.progressFlow.setValue(0);
        SharedPreferences prefs = context.createDeviceProtectedStorageContext().getSharedPreferences("lorritec_launcher_ui", 0);
        View root = LauncherPracticeAgainTest.openLauncherWithKeyboardChosen(context);

        // The soft keyboard comes up over the launcher: while typing, the tip card shows the first beat
        ((ViewGroup) root.findViewById(android.R.id.content)).getChildAt(0)
                .dispatchApplyWindowInsets(new WindowInsets.Builder().setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, 600)).build());
        // A 600-pixel bottom IME inset stands for the soft keyboard being up; idling the looper
        // lets the card appear.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(texts(root).contains("Type xin chào friends in one go"));

        click(root, "Skip");
        // One Skip stores one beat done in the launcher's preferences.
        assertEquals(1, prefs.getInt("launcher_tips_done", 0));
    }
}
