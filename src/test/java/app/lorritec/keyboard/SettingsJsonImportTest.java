/*
 * Round trips and reviews of the settings JSON import. Settings are exported to a cache file,
 * changed, and imported back; the import builds a plan held in the view model, and the user may
 * leave keys out before the rest are applied. The tests drive this both through the activity's
 * launchers and through the backup section's buttons, checking the plan's changes and skipped
 * keys, the review dialog's change count, the applied preferences, the summary message and that
 * Cancel drops the plan. pick stands in for the system file picker, and await polls until work
 * running off the main thread has reported back.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import j2.ImportPlan;
import android.view.View;
import java.io.File;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsJsonImportTest {
    @Test
    public void exportedSettingsImportBackThroughTheirPlan() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SharedPreferences prefs = settings.sharedPreferences();
        // Values stored before the export; both are later changed so the import has something to
        // bring back.
        prefs.edit().putInt("key_opacity", 64).putBoolean("autocorrect_enabled", false).commit();
        File file = new File(settings.getCacheDir(), "config.json");
        pick(settings, () -> settings.configExportLauncher.launch("config.json"), file);
        // The export writes on another thread; a non-empty file marks it done.
        await(() -> file.length() > 0);

        // Changed after export, so the plan must list both keys as changes.
        prefs.edit().putInt("key_opacity", 30).putBoolean("autocorrect_enabled", true).commit();
        pick(settings, () -> settings.jsonImportLauncher.launch(null), file);
        await(() -> settings.settingsViewModel().pendingImport.getValue() != null);
        ImportPlan plan = (ImportPlan) settings.settingsViewModel().pendingImport.getValue();
        // The plan holds the exported values, not the current ones.
        assertEquals(64, plan.getChanges().get("key_opacity"));
        assertEquals(false, plan.getChanges().get("autocorrect_enabled"));

        // The user keeps autocorrection and applies the rest.
        app.settings.backup.SettingsFileJobsKt.applyPendingConfigImport(settings, Collections.singleton("autocorrect_enabled"));
        // The screen reads the applied settings again.
        await(() -> prefs.getInt("key_opacity", 0) == 64 && settings.keyOpacity.getIntValue() == 64);
        // autocorrect_enabled keeps its current true value because it was left out of the apply.
        assertTrue(prefs.getBoolean("autocorrect_enabled", false));
        // The first commit's ApplyPlannedSettingsCoroutine reports through ValueHandler(2)'s summary.
        String summary = String.valueOf(settings.uiState().errorMessage.getValue());
        // The summary is passed as the assertion message so a failure shows its text; it must
        // mention the restart note and one key excluded by the user.
        assertTrue(summary, summary.startsWith("Some changes take effect after a restart.") && summary.contains("Excluded by you: 1"));
    }

    @Test
    public void aLayoutThatIsNotJsonIsSkippedAndTheRestStillImports() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.sharedPreferences().edit().putInt("key_opacity", 30).commit();
        File file = new File(settings.getCacheDir(), "config.json");
        // The layouts value is a string that is not valid JSON, next to a valid opacity.
        java.nio.file.Files.write(file.toPath(),
                "{\"preferences\":{\"key_opacity\":64,\"layouts\":\"{not json\"}}".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        pick(settings, () -> settings.jsonImportLauncher.launch(null), file);
        await(() -> settings.settingsViewModel().pendingImport.getValue() != null);
        ImportPlan plan = (ImportPlan) settings.settingsViewModel().pendingImport.getValue();
        // One bad value does not stop the plan: the valid opacity is still planned.
        assertEquals(64, plan.getChanges().get("key_opacity"));
        // The layouts key appears among the skipped entries.
        assertTrue(plan.getSkipped().stream().anyMatch(skip -> skip.getKey().equals("layouts")));
    }

    @Test
    public void theBackupSectionsReviewAppliesTheChangesTheUserKeeps() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View root = settings.getWindow().getDecorView();
        SharedPreferences prefs = settings.sharedPreferences();
        prefs.edit().putInt("key_opacity", 64).putBoolean("autocorrect_enabled", false).commit();
        File file = new File(settings.getCacheDir(), "config.json");
        // Opening the backup section makes its export and import buttons reachable by text.
        SettingsJobsTest.click(root, "Backup and restore");
        // The export button starts the file picker, which pick answers with the cache file.
        pick(settings, () -> SettingsJobsTest.click(root, "Export settings"), file);
        await(() -> file.length() > 0);

        // Changed after export so the review has two differences to list.
        prefs.edit().putInt("key_opacity", 30).putBoolean("autocorrect_enabled", true).commit();
        pick(settings, () -> SettingsJobsTest.click(root, "Import settings"), file);
        await(() -> settings.settingsViewModel().pendingImport.getValue() != null);
        // The first commit's review (SettingsContent) lists each change with a check box and counts what it applies
        View dialog = root.findViewWithTag("dialog");
        // All texts are joined so the change can be found as part of a longer label.
        assertTrue(String.join("\n", SettingsJobsTest.texts(dialog)).contains("key_opacity: 64"));
        // Both changed keys are counted before any is left out.
        assertTrue(SettingsJobsTest.texts(dialog).contains("2 changes"));
        // The user leaves autocorrection out: the count drops, and Apply (ContractionHeaderAction) applies the rest
        View row = (View) SettingsJobsTest.find(dialog, "autocorrect_enabled: false").getParent();
        ((android.view.ViewGroup) row).getChildAt(0).performClick();
        // Idling lets the dialog redraw with the new count.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Unchecking one row drops the count from two to one.
        assertTrue(SettingsJobsTest.texts(root.findViewWithTag("dialog")).contains("1 changes"));
        SettingsJobsTest.click(root.findViewWithTag("dialog"), "Apply");
        // The apply runs off the main thread; waiting on the opacity shows it has finished.
        await(() -> prefs.getInt("key_opacity", 0) == 64);
        // The unchecked key keeps its current value.
        assertTrue(prefs.getBoolean("autocorrect_enabled", false));
        // The review closes once Apply has handed the plan on (BackupRestoreLauncher)
        assertEquals(null, settings.settingsViewModel().pendingImport.getValue());
    }

    @Test
    public void theReviewsCancelDropsThePlan() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View root = settings.getWindow().getDecorView();
        SharedPreferences prefs = settings.sharedPreferences();
        // Stored before export, then changed, so the plan has a change to drop.
        prefs.edit().putInt("key_opacity", 64).commit();
        File file = new File(settings.getCacheDir(), "config.json");
        SettingsJobsTest.click(root, "Backup and restore");
        pick(settings, () -> SettingsJobsTest.click(root, "Export settings"), file);
        await(() -> file.length() > 0);

        prefs.edit().putInt("key_opacity", 30).commit();
        pick(settings, () -> SettingsJobsTest.click(root, "Import settings"), file);
        await(() -> settings.settingsViewModel().pendingImport.getValue() != null);
        // Cancel is the first commit's SettingsResetAction (its default kind clears the page's selection)
        SettingsJobsTest.click(root.findViewWithTag("dialog"), "Cancel");
        // Cancel clears the pending plan from the view model.
        await(() -> settings.settingsViewModel().pendingImport.getValue() == null);
        // The review dialog is gone from the screen.
        assertTrue(!SettingsJobsTest.texts(root).contains("Review import"));
        // Nothing was applied: the opacity keeps the value set after export.
        assertEquals(30, prefs.getInt("key_opacity", 0));
    }

    /**
     * Runs the launch, which must start an activity for a result, then answers that request with
     * RESULT_OK and the file's URI as if the user had picked it. The launch has to come first,
     * since reading the next started request before it finds none.
     */
    static void pick(SettingsActivity activity, Runnable launch, File file) {
        launch.run();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
    }

    /** The file work runs off the main thread and reports back on it. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Checks the condition before each round, so a condition already met returns at once;
        // otherwise it idles the main looper and sleeps 10 ms, for up to 200 rounds, about two
        // seconds of waiting.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }
}
