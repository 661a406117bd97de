/*
 * Imports language pack zips through the settings screen and checks the results on disk and on
 * screen. One test builds a valid pack, imports it, checks the installed dictionary and status
 * texts, opens the pack's details to read its notice, then deletes the pack through a confirmation
 * dialog; the other checks that a pack without its dictionary is refused and leaves no folder.
 * open keeps the activity's controller in a field so the After method can pause, stop and destroy
 * the screen. lastShowing and top find controls in whichever dialog is showing, so clicks reach
 * the newest dialog rather than the screen behind it.
 */
package app.lorritec.keyboard;

import static app.lorritec.keyboard.SettingsJsonImportTest.await;
import static app.lorritec.keyboard.SettingsJsonImportTest.pick;
import static org.junit.Assert.assertTrue;

import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LanguagePackImportTest {
    @Test
    public void aPickedLanguagePackIsInstalledListedAndRemoved() throws Exception {
        // The keyboard runs meanwhile: it reads its layouts again on the main thread.
        new KeyboardRig(android.text.InputType.TYPE_CLASS_TEXT, android.view.inputmethod.EditorInfo.IME_ACTION_NONE);
        SettingsActivity settings = open();
        View screen = settings.getWindow().getDecorView();
        // The zip holds a manifest with code fr, a name and a word count of 2, a four-byte file
        // named fr_enhanced.bin, and a notice; the expected status text repeats the manifest's
        // name and word count.
        File pack = new File(settings.getCacheDir(), "fr-pack.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pack))) {
            zip.putNextEntry(new ZipEntry("manifest.json"));
            zip.write("{\"code\":\"fr\",\"name\":\"Français\",\"wordCount\":2}".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("fr_enhanced.bin"));
            zip.write(new byte[] {1, 2, 3, 4});
            zip.putNextEntry(new ZipEntry("NOTICE.txt"));
            zip.write("Word list from the fr project".getBytes(StandardCharsets.UTF_8));
        }
        SettingsJobsTest.click(screen, "Languages");
        SettingsJobsTest.click(screen, "Enable Multi-Language");
        // pick is given the click that starts the import and the zip to supply; await holds the
        // test until both status texts are on screen.
        pick(settings, () -> SettingsJobsTest.click(screen, "Import"), pack);
        await(() -> SettingsJobsTest.texts(screen).contains("1 pack installed")
                && SettingsJobsTest.texts(screen).contains("Français installed with 2 words"));
        // The dictionary is installed under langpacks/fr in the files directory, the folder named
        // after the manifest's code.
        File installed = new File(settings.getFilesDir(), "langpacks/fr/fr_enhanced.bin");
        assertTrue(installed.isFile());

        // The pack manager removes it again (DeleteLanguagePackJob), after the confirmation.
        SettingsJobsTest.click(screen, "Get language packs");
        // When the pack manager does not show a Delete button yet, the pack's row is clicked
        // first.
        if (SettingsJobsTest.find(top(screen), "Delete") == null) SettingsJobsTest.click(top(screen), "Language pack");
        // Its details show the pack's notice.
        SettingsJobsTest.click(top(screen), "Details");
        await(() -> SettingsJobsTest.texts(top(screen)).contains("Word list from the fr project"));
        // The details dialog's Close is the last one shown (the pack manager's comes first).
        View close = lastShowing(top(screen), "Close");
        while (!close.isClickable()) close = (View) close.getParent();
        close.performClick();
        SettingsJobsTest.click(top(screen), "Delete");
        // The confirmation's Delete is the last one shown.
        View confirm = lastShowing(top(screen), "Delete");
        while (!confirm.isClickable()) confirm = (View) confirm.getParent();
        confirm.performClick();
        // Removal is checked both on disk and in the activity's languagePacks value, which must
        // end up empty.
        await(() -> !installed.exists() && settings.languagePacks.getValue().isEmpty());
    }

    /**
     * Set by open and torn down by close; it stays null in a test that never opened the screen,
     * and close then does nothing.
     */
    private org.robolectric.android.controller.ActivityController<SettingsActivity> controller;

    /** The settings screen; it goes at the end of the test, so that no other test's screen takes its outcomes. */
    private SettingsActivity open() {
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        return controller.get();
    }

    @org.junit.After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * Depth-first search in child order: v itself counts when it is a TextView with exactly this
     * text, but any match in a child replaces it, and a later child's match replaces an earlier
     * one, so the last match in drawing order wins. Returns null when nothing matches.
     */
    private static View lastShowing(View v, String text) {
        View found = v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString()) ? v : null;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View inChild = lastShowing(((android.view.ViewGroup) v).getChildAt(i), text);
            if (inChild != null) found = inChild;
        }
        return found;
    }

    /** The open dialog's window, else the screen. */
    static View top(View screen) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was dismissed does not count, so the screen is returned once the last
        // dialog has closed.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : screen;
    }

    @Test
    public void aPackWithoutItsDictionaryIsRefused() throws Exception {
        SettingsActivity settings = open();
        View screen = settings.getWindow().getDecorView();
        File pack = new File(settings.getCacheDir(), "bad-pack.zip");
        // The manifest names fr but the zip has no fr_enhanced.bin, which the expected error text
        // names.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pack))) {
            zip.putNextEntry(new ZipEntry("manifest.json"));
            zip.write("{\"code\":\"fr\"}".getBytes(StandardCharsets.UTF_8));
        }
        SettingsJobsTest.click(screen, "Languages");
        SettingsJobsTest.click(screen, "Enable Multi-Language");
        pick(settings, () -> SettingsJobsTest.click(screen, "Import"), pack);
        await(() -> SettingsJobsTest.texts(screen).contains("fr_enhanced.bin is missing"));
        // The refused import leaves no langpacks/fr folder behind.
        assertTrue(!new File(settings.getFilesDir(), "langpacks/fr").exists());
    }
}
