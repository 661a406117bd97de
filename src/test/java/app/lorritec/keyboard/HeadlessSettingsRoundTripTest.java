/*
 * Checks that settings survive an export to a JSON file and an import back through
 * BackupRestoreActivity alone. Two preferences are set, the run helper exports them, every
 * preference is cleared, and the helper imports the file. The values must come back, and the
 * latest toast must start with Imported.
 */
package app.lorritec.keyboard;

import static app.lorritec.keyboard.SettingsJsonImportTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HeadlessSettingsRoundTripTest {
    @Test
    public void settingsExportAndImportBackWithoutAScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = DirectBootAwarePreferences.get_shared_preferences(context);
        prefs.edit().putBoolean("vibrate_custom", true).putInt("margin_bottom_portrait", 9).commit();
        File file = new File(context.getCacheDir(), "settings.json");
        run(context, file, "export");
        assertTrue(file.length() > 0);

        // Clearing everything means only the import can meet the asserts, since the defaults 0 and
        // false differ from the saved 9 and true.
        prefs.edit().clear().commit();
        run(context, file, "import");
        assertEquals(9, prefs.getInt("margin_bottom_portrait", 0));
        assertTrue(prefs.getBoolean("vibrate_custom", false));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Imported "));
    }

    /**
     * Starts BackupRestoreActivity with the file's URI as data and the mode as EXTRA_MODE. It then
     * waits until the activity finishes, so the caller's next step sees the finished file or
     * preferences.
     */
    private static void run(Context context, File file, String mode) throws Exception {
        Intent intent = new Intent(context, BackupRestoreActivity.class).setData(Uri.fromFile(file))
                .putExtra(BackupRestoreActivity.EXTRA_MODE, mode);
        ActivityController<BackupRestoreActivity> controller = Robolectric.buildActivity(BackupRestoreActivity.class, intent).setup();
        await(() -> controller.get().isFinishing());
    }
}
