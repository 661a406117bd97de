/*
 * Opens the settings screen's voice section, imports the test pack through its picker, and waits
 * until the pack and its import message are shown. It then removes the pack and checks both the
 * screen and the store are empty.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import voice.VoicePackProvider;

@RunWith(RobolectricTestRunner.class)
public class VoiceSettingsSectionTest {
    private static final String PACK = "Tiếng Việt (thử)";

    @Test
    public void theVoiceSectionImportsAPickedPackListsItAndRemovesIt() throws Exception {
        // Clears the cached provider so the store starts from this test's application.
        VoicePackProvider.cached = null;
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View root = settings.getWindow().getDecorView();
        SettingsJobsTest.click(root, "Voice input");
        SettingsJsonImportTest.pick(settings, () -> SettingsJobsTest.click(root, "Import voice pack"), VoicePackImportTest.zip(null));
        // The pack is imported and listed off the main thread
        for (int i = 0; i < 200 && !(shows(root, PACK) && shows(root, "Imported " + PACK)); i++) { Thread.sleep(10); ShadowLooper.idleMainLooper(); }
        assertTrue(shows(root, PACK));
        assertTrue(shows(root, "Imported " + PACK));
        SettingsJobsTest.click(root, "Remove voice pack");
        // The pack's name must leave the screen at once after removal.
        assertFalse(shows(root, PACK));
        assertTrue(VoicePackProvider.INSTANCE.get(settings).listInstalledPacks().isEmpty());
    }

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals the given string;
     * partial matches do not count.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
