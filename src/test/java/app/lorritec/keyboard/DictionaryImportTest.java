/*
 * Drives dictionary export and import from the settings screen's backup section.
 * SettingsJsonImportTest.pick answers the file picker, and await polls for background work. Each
 * test exports the stored words to a cache file, removes the preference and imports the file
 * again. The import first shows a plan dialog without writing anything, and its Confirm writes the
 * words. The first test also checks the reload broadcast and the report message; the second
 * unchecks one word in the review, so only the kept word is stored.
 */
package app.lorritec.keyboard;

import static app.lorritec.keyboard.SettingsJsonImportTest.await;
import static app.lorritec.keyboard.SettingsJsonImportTest.pick;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DictionaryImportTest {
    @Test
    public void exportedWordsImportBackThroughTheirPlanAndTheKeyboardIsTold() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SharedPreferences prefs = DirectBootAwarePreferences.get_shared_preferences(settings);
        prefs.edit().putString("custom_words_en", "{\"lorritec\":5}").commit();
        File file = new File(settings.getCacheDir(), "words.json");
        // The backup section's own buttons open the pickers
        android.view.View root = settings.getWindow().getDecorView();
        SettingsJobsTest.click(root, "Backup and restore");
        // pick clicks the button and answers the picker with file; the export runs off the main
        // thread, so the next step polls until the file has bytes and the message ends with its
        // name.
        pick(settings, () -> SettingsJobsTest.click(root, "Export dictionary"), file);
        // DictionaryExportTask's report tells what it wrote and where.
        await(() -> file.length() > 0 && String.valueOf(settings.uiState().errorMessage.getValue()).endsWith("words.json"));

        // Removing the stored words makes the plan show a gain for the exported word and lets the
        // later read prove that the import wrote it back.
        prefs.edit().remove("custom_words_en").commit();
        AtomicBoolean reloaded = new AtomicBoolean();
        // The receiver only sets reloaded. ACTION_DICTIONARY_IMPORTED on the local broadcast
        // manager is the signal the keyboard gets that its words changed.
        LocalBroadcastManager.getInstance(settings).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reloaded.set(true);
            }
        }, new IntentFilter("app.lorritec.keyboard.ACTION_DICTIONARY_IMPORTED"));
        // Dismisses the export report first, so the next findViewWithTag("dialog") finds the
        // import plan rather than this dialog.
        SettingsJobsTest.click(root.findViewWithTag("dialog"), "OK");
        pick(settings, () -> SettingsJobsTest.click(root, "Import dictionary"), file);
        // The file's plan (DictionaryImport) is shown first: English gains one word; nothing is written yet.
        await(() -> root.findViewWithTag("dialog") != null);
        // The dialog's texts are joined with spaces so the assertion can match the plan's summary
        // even when it is split across several views.
        String plan = String.join(" ", SettingsJobsTest.texts(root.findViewWithTag("dialog")));
        assertTrue(plan, plan.contains("en +1 -0"));
        assertFalse(prefs.contains("custom_words_en"));
        // Its Confirm applies it (DictionaryPlanApply), which tells the keyboard and reports the words it added.
        SettingsJobsTest.click(root.findViewWithTag("dialog"), "Confirm");
        // Waits until the broadcast has arrived, which happens only after Confirm applied the
        // plan.
        await(reloaded::get);
        assertTrue(prefs.getString("custom_words_en", "").contains("lorritec"));
        await(() -> "1 word and 0 disabled word imported".equals(settings.uiState().errorMessage.getValue()));
    }

    @Test
    public void theReviewImportsOnlyTheWordsTheUserKeeps() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SharedPreferences prefs = DirectBootAwarePreferences.get_shared_preferences(settings);
        // Two words are exported so that one can be left out in the review and its absence
        // checked.
        prefs.edit().putString("custom_words_en", "{\"lorritec\":5,\"keyvane\":3}").commit();
        File file = new File(settings.getCacheDir(), "words.json");
        android.view.View root = settings.getWindow().getDecorView();
        SettingsJobsTest.click(root, "Backup and restore");
        pick(settings, () -> SettingsJobsTest.click(root, "Export dictionary"), file);
        await(() -> file.length() > 0 && String.valueOf(settings.uiState().errorMessage.getValue()).endsWith("words.json"));
        prefs.edit().remove("custom_words_en").commit();
        // Closes the export report so that the dialog found after the import is the review.
        SettingsJobsTest.click(root.findViewWithTag("dialog"), "OK");

        pick(settings, () -> SettingsJobsTest.click(root, "Import dictionary"), file);
        await(() -> root.findViewWithTag("dialog") != null);
        // The first commit's review (KeyboardScaffold) lists each new word with a check box: the user leaves one out
        android.view.View row = (android.view.View) SettingsJobsTest.find(root.findViewWithTag("dialog"), "+ keyvane").getParent();
        ((android.view.ViewGroup) row).getChildAt(0).performClick();
        // Runs the check box's queued work before Confirm, so the unchecked word is already out of
        // the kept set.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        SettingsJobsTest.click(root.findViewWithTag("dialog"), "Confirm");
        // Waiting for the kept word first makes the absence check below run only after the write
        // has happened.
        await(() -> prefs.getString("custom_words_en", "").contains("lorritec"));
        assertFalse(prefs.getString("custom_words_en", "").contains("keyvane"));
        // The review goes once its Confirm has handed the kept words on
        org.junit.Assert.assertNull(settings.backupViewModel().importPreview.getValue());
    }
}
