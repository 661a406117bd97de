/*
 * Exercises the AI models section of settings end to end. Files placed in the cache dir are fed
 * through the import picker, and the screen's texts are polled until each outcome shows. One model
 * is then activated and another deleted. The helpers work on the raw view tree: views collects
 * every TextView with an exact text, settle polls with it while pumping the main looper, and press
 * climbs to a clickable ancestor before clicking.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AiModelSettingsTest {
    /**
     * Bytes written out as second.gguf; the test expects settings to accept them as a model
     * separate from tiny.gguf.
     */
    private static final byte[] SECOND = {'G', 'G', 'U', 'F', 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1};

    @Test
    public void theSettingsImportActivateAndDeleteModels() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        File tiny = new File(settings.getCacheDir(), "tiny.gguf"), second = new File(settings.getCacheDir(), "second.gguf");
        try (InputStream in = getClass().getResourceAsStream("/ai/tiny.gguf")) { Files.copy(in, tiny.toPath()); }
        Files.write(second.toPath(), SECOND);
        File notes = new File(settings.getCacheDir(), "notes.gguf");
        // Plain text under a .gguf name, so the refusal has to come from the content rather than
        // the extension.
        Files.write(notes.toPath(), "not a model".getBytes());
        View root = settings.getWindow().getDecorView();
        SettingsJobsTest.click(root, "AI models");
        Runnable importModel = () -> SettingsJobsTest.click(root, "Import model");
        SettingsJsonImportTest.pick(settings, importModel, tiny);
        settle(root, "Imported tiny.gguf", true);
        // The model is kept under its SHA-256
        assertTrue(new File(settings.getNoBackupFilesDir(), "ai_models/a4e5e156ddec27e286f75328784d7106b60a4eb1d246e950a001a3f944fbda99.gguf").exists());
        // A file that is no model is refused with its reason's message
        SettingsJsonImportTest.pick(settings, importModel, notes);
        settle(root, settings.getString(R.string.ai_model_import_error_reason_0), true);
        SettingsJsonImportTest.pick(settings, importModel, second);
        settle(root, "second.gguf", true);

        SettingsJobsTest.click(root, "Use");
        settle(root, "Using second.gguf", true);
        press(views(root, "Delete", new ArrayList<>()).get(1)); // the second model's Delete, then the dialog's
        // The list is queried again after the first press, so it now includes the dialog's own
        // Delete text, which the earlier list did not hold.
        press(views(root, "Delete", new ArrayList<>()).get(2));
        settle(root, "second.gguf", false);
        assertTrue(!views(root, "Model removed", new ArrayList<>()).isEmpty());
        // One model remains after second.gguf is removed: the tiny model imported first.
        assertEquals(1, settings.aiModels.getValue().size());
    }

    /**
     * Labels are often plain TextViews inside a clickable row, so the loop walks up the parents to
     * the first view that takes clicks. Afterwards it idles the main looper so the click's posted
     * work runs before the next check.
     */
    private static void press(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void settle(View root, String text, boolean shown) throws InterruptedException {
        // Waits at most 300 rounds of 10 ms, about three seconds, for the text to appear when
        // shown is true or to vanish when it is false. The loop stops as soon as the text's
        // presence matches shown.
        for (int i = 0; i < 300 && views(root, text, new ArrayList<>()).isEmpty() == shown; i++) { Thread.sleep(10); ShadowLooper.idleMainLooper(); }
        // The text itself is the assertion message, so a failure names the label that never
        // settled.
        assertEquals(text, shown, !views(root, text, new ArrayList<>()).isEmpty());
    }

    private static List<View> views(View v, String text, List<View> found) {
        // Only an exact whole-text match counts; a TextView that holds the string among other
        // words is not collected.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) found.add(v);
        // Walks depth-first in child order, so the list follows layout order, which the Delete
        // indices above rely on.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), text, found);
        return found;
    }
}
