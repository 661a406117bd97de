/*
 * Exports two clipboard history entries from the Backup and restore section, once as JSON and once
 * as ZIP. It then deletes entries and imports each file back, reading the status message from the
 * activity's UI state after every step. pick and await come from SettingsJsonImportTest: pick
 * pairs a button click with the file to give the picker that click opens, and await polls a
 * condition until it holds.
 */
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
        // Two entries go in, so both exports are expected to report 2.
        db.insertHistory("call the bank", 1000L, Long.MAX_VALUE, false);
        db.insertHistory("door code 4711", 2000L, Long.MAX_VALUE, false);
        File json = new File(settings.getCacheDir(), "clipboard.json");
        File zip = new File(settings.getCacheDir(), "clipboard.zip");
        // The backup section's own buttons open the pickers
        android.view.View root = settings.getWindow().getDecorView();
        SettingsJobsTest.click(root, "Backup and restore");
        // The JSON export runs first, and its file is reused by the first import below.
        pick(settings, () -> SettingsJobsTest.click(root, "Export clipboard"), json);
        // ClipboardExportTask's report (SettingsActionFunction) tells how many entries it wrote and where.
        await(() -> json.length() > 0 && String.valueOf(settings.uiState().errorMessage.getValue()).contains("Exported 2 entries")
                && String.valueOf(settings.uiState().errorMessage.getValue()).contains("clipboard.json"));
        pick(settings, () -> SettingsJobsTest.click(root, "Export clipboard as ZIP"), zip);
        // ZipClipboardExportTask's report tells the same of the ZIP.
        await(() -> zip.length() > 0 && String.valueOf(settings.uiState().errorMessage.getValue()).contains("Exported 2 entries")
                && String.valueOf(settings.uiState().errorMessage.getValue()).contains("clipboard.zip"));

        // Both entries are removed, so the JSON import has to add two.
        db.deleteContent(KeyboardTab.HISTORY, "call the bank");
        db.deleteContent(KeyboardTab.HISTORY, "door code 4711");
        pick(settings, () -> SettingsJobsTest.click(root, "Import clipboard"), json);
        // ClipboardImport's report tells what it added.
        await(() -> db.contents(KeyboardTab.HISTORY).contains("call the bank")
                && String.valueOf(settings.uiState().errorMessage.getValue()).contains("2 entries imported"));

        // Only door code 4711 is removed this time; call the bank is already back in history from
        // the JSON import.
        db.deleteContent(KeyboardTab.HISTORY, "door code 4711");
        pick(settings, () -> SettingsJobsTest.click(root, "Import clipboard ZIP"), zip);
        // The count of 1 shows the ZIP import added only the missing entry and skipped the one
        // already present.
        await(() -> db.contents(KeyboardTab.HISTORY).contains("door code 4711")
                && String.valueOf(settings.uiState().errorMessage.getValue()).contains("1 entry imported"));
        // The entry the history kept is not added twice.
        assertFalse(db.contents(KeyboardTab.HISTORY).indexOf("call the bank") != db.contents(KeyboardTab.HISTORY).lastIndexOf("call the bank"));
    }
}
