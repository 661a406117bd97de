/*
 * Checks that a rules file picked from the clipboard settings is remembered by its URI and copied
 * into the app's files under url_rules. The picker's result is delivered through Robolectric's
 * shadow activity, and the remembered value is awaited because the import runs in the background.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CustomRulesImportTest {
    @Test
    public void pickedRulesFileIsStoredAndRemembered() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        File rules = new File(settings.getCacheDir(), "my-rules.json");
        // A small JSON rules file is written to the cache so it can be handed back as a file URI.
        Files.write(rules.toPath(), "{\"providers\":{\"shop\":{\"urlPattern\":\"shop\\\\.example\",\"rules\":[\"ref\"]}}}"
                .getBytes(StandardCharsets.UTF_8));

        // With text shortcuts on, the clipboard section offers its rules file; the picked file is imported in the background.
        SettingsJobsTest.click(settings.getWindow().getDecorView(), "Text shortcuts");
        // This entry appears only once text shortcuts are on, so that switch is clicked first.
        SettingsJobsTest.click(settings.getWindow().getDecorView(), "Clipboard Rules");
        ShadowActivity shadow = Shadows.shadowOf(settings);
        // The picker intent started by the click is answered with RESULT_OK and a data URI that
        // points at the written file.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(rules)));
        FullBackupFromSettingsTest.await(() -> settings.customRulesUri.getValue() != null);
        // The remembered value is the URI's string form, so it is compared with toString of the
        // file URI.
        assertEquals(Uri.fromFile(rules).toString(), settings.customRulesUri.getValue());
        // The copy is checked at a fixed path under the files directory.
        assertTrue(new File(settings.getFilesDir(), "url_rules/custom.substitutions.json").isFile());
    }
}
