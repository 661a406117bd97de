/*
 * Opens the settings screen with its scroll target set to the info section, then checks that the
 * About card shows and that its button raises the reset confirmation dialog.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutSectionTest {
    @Test
    public void theScrollToExtraOpensAboutWhoseButtonAsksToResetEverySetting() {
        // The test depends on the scroll_to extra, with value info, bringing the About card into
        // the view tree that setup() builds.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class).putExtra("scroll_to", "info");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        View root = settings.getWindow().getDecorView();
        assertTrue(SettingsJobsTest.texts(root).contains("About"));
        // The About card's button (SettingsMenuAction kind 5) shows the first commit's dialog label.
        SettingsJobsTest.click(root, "Never show again");
        // The most recent dialog shown is taken as the one the click opened; the title check
        // confirms it is the reset prompt.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Reset all settings?", org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
    }
}
