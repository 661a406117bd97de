/*
 * Checks the share action on the theme list. Clicking the first theme's share icon asks for a
 * document to be created under the theme's file name. Answering that request with a file URI makes
 * the screen write the theme there as XML carrying its name and keyboard background.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ThemeExportTest {
    @Test
    public void aThemeSharedFromTheListIsWrittenAsXml() throws Exception {
        ThemeSettingsActivity screen = Robolectric.buildActivity(ThemeSettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        // The first theme's share icon opens the document picker with the theme's file name.
        View share = ThemeEditorSectionsTest.icon(screen.getWindow().getDecorView(), "Filled.Share");
        while (!share.isClickable()) share = (View) share.getParent();
        share.performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity shadow = Shadows.shadowOf(screen);
        // Robolectric records the started activity instead of running it, so the test reads back
        // the request intent.
        Intent request = shadow.getNextStartedActivityForResult().intent;
        assertEquals("iOS.xml", request.getStringExtra(Intent.EXTRA_TITLE));

        File file = new File(screen.getCacheDir(), "theme.xml");
        // The picker's answer is simulated with a file in the app's cache directory, and the
        // screen writes into that URI.
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowLooper.idleMainLooper();
        String xml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        // Only markers are checked: a theme element, the name attribute and a keyboard_background
        // attribute whose value starts with #.
        assertTrue(xml, xml.contains("<theme") && xml.contains("name=\"iOS\"") && xml.contains("keyboard_background=\"#"));
    }
}
