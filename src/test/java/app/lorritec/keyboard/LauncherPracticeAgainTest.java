/*
 * Checks that Practise again resets the launcher's tip progress both in the lorritec_launcher_ui
 * preferences in device-protected storage and in LauncherTipsStore.progressFlow. It also provides
 * openLauncherWithKeyboardChosen, which other launcher tests reuse to reach the launcher with the
 * keyboard both turned on and chosen.
 */
package app.lorritec.keyboard;

import static app.lorritec.keyboard.SettingsJobsTest.click;
import static app.lorritec.keyboard.SettingsJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherPracticeAgainTest {
    @Test
    public void practiseAgainClearsTheStoredTipProgress() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.createDeviceProtectedStorageContext().getSharedPreferences("lorritec_launcher_ui", 0);
        // Seven tips done makes the launcher offer Practise again, so the reset shows as a change
        // to 0.
        prefs.edit().putInt("launcher_tips_done", 7).commit();
        View root = openLauncherWithKeyboardChosen(context);
        assertTrue(texts(root).contains("Practise again"));

        click(root, "Practise again");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Reading with -1 as the default tells a stored 0 apart from a missing key.
        assertEquals(0, prefs.getInt("launcher_tips_done", -1));
        assertEquals(0, ((Number) LauncherTipsStore.progressFlow.getValue()).intValue());
    }

    /** The keyboard is on and chosen, so the launcher shows the practice. */
    static View openLauncherWithKeyboardChosen(Context context) {
        // Robolectric's input method manager lists the keyboard as enabled and the secure setting
        // names it as the default, both before the activity is built, so setup already sees it
        // chosen; the looper is idled so pending UI work is done before the screen's root view is
        // returned.
        InputMethodInfo ime = new InputMethodInfo(context.getPackageName(), LorriTecService.class.getName(), "LorriTec", null);
        shadowOf(context.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(Collections.singletonList(ime));
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime.getId());
        View root = Robolectric.buildActivity(LauncherActivity.class).setup().get().getWindow().getDecorView();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return root;
    }
}
