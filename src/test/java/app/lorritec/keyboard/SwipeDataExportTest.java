/*
 * Drives the settings screen's privacy section after one opted-in swipe: exporting writes the kept
 * swipe to a chosen file as JSON, and deleting empties the swipe store. Both tests share
 * privacyAfterOneSwipe, which opts in, swipes "hello" and opens settings scrolled to the privacy
 * section; the pick and await helpers come from SettingsJsonImportTest.
 */
package app.lorritec.keyboard;

import static app.lorritec.keyboard.SettingsJsonImportTest.await;
import static app.lorritec.keyboard.SettingsJsonImportTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import app.lorritec.keyboard.ml.SwipeMLDataStore;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SwipeDataExportTest {
    @Test
    public void thePrivacySectionExportsTheKeptSwipesAsJson() throws Exception {
        SettingsActivity settings = privacyAfterOneSwipe();
        View root = settings.getWindow().getDecorView();
        // One swipe of "hello" gives one entry and one distinct word.
        assertTrue(SettingsJobsTest.texts(root).contains("1 entries, 1 unique words"));
        File json = new File(settings.getCacheDir(), "swipes.json");
        // The cache file is handed to pick together with the click that starts the export, as the
        // place the JSON should go.
        pick(settings, () -> SettingsJobsTest.click(root, "Export my data"), json);
        // The file is written after the click returns, so the test polls for a non-empty file
        // before reading it.
        await(() -> json.length() > 0);
        assertTrue(new String(Files.readAllBytes(json.toPath())).contains("\"hello\""));
        // With a count of 1 the toast says "swipe", not "swipes".
        assertEquals("Exported 1 swipe as JSON", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearSwipeDataDeletesTheStoredTraces() throws Exception {
        SettingsActivity settings = privacyAfterOneSwipe();
        SwipeMLDataStore store = SwipeMLDataStore.getInstance(settings);
        assertEquals(1, store.getStatistics().totalCount);
        // The collected data's Delete, beside its Export my data
        View row = SettingsJobsTest.find(settings.getWindow().getDecorView(), "Export my data");
        while (SettingsJobsTest.find(row, "Delete") == null) row = (View) row.getParent();
        SettingsJobsTest.click(row, "Delete");
        // Deleting finishes later, so the count is polled until it reaches zero.
        await(() -> store.getStatistics().totalCount == 0);
        assertEquals("Collected data deleted", ShadowToast.getTextOfLatestToast());
    }

    static SettingsActivity privacyAfterOneSwipe() {
        SwipeKeyboard kb = new SwipeKeyboard(InputType.TYPE_CLASS_TEXT);
        // commit writes the opt-in synchronously, before the swipe, since without it the swipe is
        // not kept.
        PrivacyManager.getInstance(kb.field.getContext()).prefs.edit().putBoolean("privacy_collect_swipe", true).commit();
        kb.swipe("hello");
        Intent intent = new Intent(kb.field.getContext(), SettingsActivity.class).putExtra("scroll_to", "privacy");
        // setup() takes the activity through create, start and resume, so its views exist when
        // returned.
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }
}
