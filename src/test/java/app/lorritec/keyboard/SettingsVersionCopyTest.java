/*
 * Checks that a long press on the settings screen's version card puts its title and version on the
 * clipboard and shows a toast confirming the copy.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ClipboardManager;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsVersionCopyTest {
    @Test
    public void aLongPressOnTheVersionCardCopiesTheVersion() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View card = SettingsJobsTest.find(settings.getWindow().getDecorView(), "Version 1.0");
        assertNotNull(card);
        while (!card.isLongClickable()) card = (View) card.getParent();
        card.performLongClick();
        ClipboardManager clipboard = settings.getSystemService(ClipboardManager.class);
        // The clip text is the card's title and its line joined by a newline.
        assertEquals("Version\nVersion 1.0", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Version copied to the clipboard", ShadowToast.getTextOfLatestToast());
    }
}
