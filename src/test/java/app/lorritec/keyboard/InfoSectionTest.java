package app.lorritec.keyboard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InfoSectionTest {
    @Test
    public void theAboutSectionOpensAndItsButtonAsksToResetTheSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View screen = settings.getWindow().getDecorView();
        String button = settings.getString(R.string.settings_tip_never_show_again);
        assertFalse(SettingsJobsTest.texts(screen).contains(button));
        SettingsJobsTest.click(screen, "About");
        SettingsJobsTest.click(screen, button);
        assertTrue(SettingsJobsTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Reset all settings?"));
    }
}
