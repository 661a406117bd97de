/*
 * Exports a full passphrase backup and imports it into a reset app. Typing with StripRig learns a
 * word and a word pair, and the test adds a clipboard entry and a setting, sets a passphrase and
 * exports through the backup section's picker to a ".zip.ckenc" file. It then clears settings,
 * learned words, pairs and clipboard, and imports in a new SettingsActivity. A wrong passphrase
 * gives the incorrect-password error and restores nothing; the right one brings back all four.
 * ShadowActivity.receiveResult answers the pickers, and await waits for the background file work.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import app.lorritec.keyboard.personalization.PersonalizationStore;
import java.io.File;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FullBackupFromSettingsTest {
    @Test
    public void passphraseBackupExportsAndImportsBackOnAResetApp() throws Exception {
        // A word learned from the keyboard and a clipboard entry go into the backup with the settings.
        DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("on_device_learning_enabled", true).commit();
        // The trailing space ends "paper", so both words are committed and the pair can be
        // learned; learning was turned on just above.
        new StripRig(0).type("green paper ");
        PersonalizationStore words = PersonalizationStore.getInstance(RuntimeEnvironment.getApplication());
        // Writes pending learned words out before anything reads them for the backup.
        words.flush();
        app.bigram.BigramStore pairs = app.bigram.BigramStore.get(RuntimeEnvironment.getApplication());
        // Confirms the pair exists before the backup, so finding it after the restore is
        // meaningful.
        assertTrue(learnedPair(pairs));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SharedPreferences prefs = settings.sharedPreferences();
        ClipboardDbHelper clips = ClipboardDbHelper.getInstance(settings);
        clips.insertHistory("door code 4711", 1000L, Long.MAX_VALUE, false);
        prefs.edit().putString("swipe_engine_mode", "neural").commit();
        // setPassword reports success as a boolean, and the passphrase is passed as a char array.
        assertTrue(settings.backupPasswords().setPassword(null, "correct horse".toCharArray()));
        File file = new File(settings.getCacheDir(), "full.zip.ckenc");

        // The backup section's button opens the picker, which answers with a file.
        click(settings, "Backup and restore");
        click(settings, "Export backup");
        ShadowActivity shadow = Shadows.shadowOf(settings);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        // The name suggested to the picker carries the encrypted backup's extension.
        assertTrue(request.getStringExtra(Intent.EXTRA_TITLE).endsWith(".zip.ckenc"));
        // Answers the picker with the file's URI, as the system would after the user chooses a
        // location.
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The export reports through showDialog, and once it is true the file must already hold
        // bytes.
        await(() -> Boolean.TRUE.equals(settings.uiState().showDialog.getValue()));
        assertTrue(file.length() > 0);

        // A reset app (no settings, learned words or clipboard) asks for the passphrase, refuses a wrong one and restores with the right one.
        prefs.edit().clear().commit();
        // Each store is emptied on its own, since clearing preferences leaves learned words, pairs
        // and clipboard in place.
        words.clear();
        pairs.clearAll();
        clips.deleteContent(KeyboardTab.HISTORY, "door code 4711");
        // A new activity carries no state from the one that exported.
        SettingsActivity fresh = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(fresh, "Backup and restore");
        click(fresh, "Import backup");
        ShadowActivity freshShadow = Shadows.shadowOf(fresh);
        freshShadow.receiveResult(freshShadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        // A selection appears once the picked file is read and the import is waiting for its
        // passphrase.
        await(() -> fresh.passphraseModel.selection.getValue() != null);
        enterPassphrase(fresh, "wrong horse");
        await(() -> fresh.passphraseModel.selectionError.getValue() != null);
        assertEquals(fresh.getString(R.string.settings_encrypted_backup_prompt_incorrect_password), fresh.passphraseModel.selectionError.getValue());
        // Nothing from the backup is written while the passphrase is wrong.
        assertFalse(prefs.contains("swipe_engine_mode"));

        enterPassphrase(fresh, "correct horse");
        // Waits for both the restored setting and the finished report, so the checks below run
        // after the whole restore.
        await(() -> prefs.contains("swipe_engine_mode") && Boolean.TRUE.equals(fresh.uiState().showDialog.getValue()));
        assertEquals("neural", prefs.getString("swipe_engine_mode", null));
        assertTrue(words.usages().stream().anyMatch(usage -> usage.getWord().equals("green")));
        assertTrue(clips.contents(KeyboardTab.HISTORY).contains("door code 4711"));
        assertTrue(learnedPair(pairs));
    }

    /** Whether the learned phrases hold "green paper". */
    private static boolean learnedPair(app.bigram.BigramStore pairs) {
        // Scans every locale's sorted entries for one going from "green" to "paper".
        return pairs.getLocales().stream().anyMatch(locale -> pairs.getSortedEntries(locale).stream()
                .anyMatch(e -> e.getFrom().equals("green") && e.getTo().equals("paper")));
    }

    /** Types [passphrase] into the passphrase dialog's field and presses its OK. */
    private static void enterPassphrase(Activity activity, String passphrase) throws InterruptedException {
        // The passphrase dialog comes up after background work, so its appearance is polled for
        // first.
        await(() -> activity.getWindow().getDecorView().findViewWithTag("dialog") != null);
        View dialog = activity.getWindow().getDecorView().findViewWithTag("dialog");
        ((EditText) field((ViewGroup) dialog)).setText(passphrase);
        // Lets the text change be processed before OK reads the field.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        click(activity, "OK");
    }

    /**
     * Depth-first search for the first EditText inside group; null if there is none.
     */
    private static View field(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) return child;
            View found = child instanceof ViewGroup ? field((ViewGroup) child) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks the control that shows [text], as a user does. */
    private static void click(Activity activity, String text) {
        // Uses SettingsJobsTest.click on the window's decor view, so the match is made on the
        // whole screen.
        SettingsJobsTest.click(activity.getWindow().getDecorView(), text);
    }

    /** The file work runs off the main thread and reports back on it. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of main-looper idle and a 10 ms sleep, so about two seconds of waiting;
        // the final assertion fails the test if the condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
