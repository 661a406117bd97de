/*
 * Checks that BackupRestoreActivity, started with a file URI and the export_dictionaries mode,
 * writes the custom word lists to that file and finishes by itself with no settings screen. One
 * language's list is valid JSON and the other is not. The toast must therefore count the good
 * words and name the section it skipped.
 */
package app.lorritec.keyboard;

import static app.lorritec.keyboard.SettingsJsonImportTest.await;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HeadlessExportTest {
    @Test
    public void dictionariesExportWithoutAScreenAndNameTheUnreadableSection() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        DirectBootAwarePreferences.get_shared_preferences(context).edit()
                .putString("custom_words_en", "{\"lorritec\":5}").putString("custom_words_fr", "not json").commit();
        File file = new File(context.getCacheDir(), "words.json");
        Intent intent = new Intent(context, BackupRestoreActivity.class).setData(Uri.fromFile(file))
                .putExtra(BackupRestoreActivity.EXTRA_MODE, "export_dictionaries");
        ActivityController<BackupRestoreActivity> controller = Robolectric.buildActivity(BackupRestoreActivity.class, intent).setup();

        // The activity finishing marks the end of the export, so the file and the toast are read
        // only after await sees it.
        await(() -> controller.get().isFinishing());
        assertTrue(file.length() > 0);
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("Exported 1 custom words") && toast.endsWith("Unsupported items skipped: Custom words"));
    }
}
