package app.lorritec.keyboard;

import static app.lorritec.keyboard.SettingsJsonImportTest.await;
import static app.lorritec.keyboard.SettingsJsonImportTest.pick;
import static org.junit.Assert.assertFalse;

import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClipboardBackupTest {
    @Test
    public void clipboardExportsAsJsonAndZipImportBack() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ClipboardDbHelper db = ClipboardDbHelper.getInstance(settings);
        db.insertHistory("call the bank", 1000L, Long.MAX_VALUE, false);
        db.insertHistory("door code 4711", 2000L, Long.MAX_VALUE, false);
        File json = new File(settings.getCacheDir(), "clipboard.json");
        File zip = new File(settings.getCacheDir(), "clipboard.zip");
        pick(settings, () -> settings.clipboardExportLauncher.launch("clipboard.json"), json);
        pick(settings, () -> settings.clipboardArchiveExportLauncher.launch("clipboard.zip"), zip);
        await(() -> json.length() > 0 && zip.length() > 0);

        db.deleteContent(KeyboardTab.HISTORY, "call the bank");
        db.deleteContent(KeyboardTab.HISTORY, "door code 4711");
        pick(settings, () -> settings.clipboardImportLauncher.launch(null), json);
        await(() -> db.contents(KeyboardTab.HISTORY).contains("call the bank"));

        db.deleteContent(KeyboardTab.HISTORY, "door code 4711");
        pick(settings, () -> settings.clipboardZipImportLauncher.launch(null), zip);
        await(() -> db.contents(KeyboardTab.HISTORY).contains("door code 4711"));
        // The entry the history kept is not added twice.
        assertFalse(db.contents(KeyboardTab.HISTORY).indexOf("call the bank") != db.contents(KeyboardTab.HISTORY).lastIndexOf("call the bank"));
    }
}
