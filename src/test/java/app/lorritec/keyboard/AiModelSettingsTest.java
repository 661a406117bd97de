package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.settings.backup.AiModelImportTask;
import app.settings.backup.ImportTracker;
import app.settings.backup.OperationStatus;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AiModelSettingsTest {
    private static final byte[] SECOND = {'G', 'G', 'U', 'F', 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1};

    @Test
    public void theSettingsImportActivateAndDeleteModels() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        File tiny = new File(settings.getCacheDir(), "tiny.gguf"), second = new File(settings.getCacheDir(), "second.gguf");
        try (InputStream in = getClass().getResourceAsStream("/ai/tiny.gguf")) { Files.copy(in, tiny.toPath()); }
        Files.write(second.toPath(), SECOND);
        File notes = new File(settings.getCacheDir(), "notes.gguf");
        Files.write(notes.toPath(), "not a model".getBytes());
        View root = settings.getWindow().getDecorView();
        SettingsJobsTest.click(root, "AI models");
        SettingsJobsTest.click(root, "Import model");
        ShadowActivity shadow = Shadows.shadowOf(settings);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(tiny)));
        settle(root, "Imported tiny.gguf", true);
        // A file that is no model is refused with its reason's message
        assertEquals(settings.getString(R.string.ai_model_import_error_reason_0), message(importFile(settings, notes)));
        ImportTracker.Outcome<?, ?> imported = importFile(settings, second);
        // The import's event reads the catalog again into the section
        ((Function1<Object, Object>) imported.getEvent()).invoke(settings);
        settle(root, "second.gguf", true);

        SettingsJobsTest.click(root, "Use");
        settle(root, "Using second.gguf", true);
        press(views(root, "Delete", new ArrayList<>()).get(1)); // the second model's Delete, then the dialog's
        press(views(root, "Delete", new ArrayList<>()).get(2));
        settle(root, "second.gguf", false);
        assertTrue(!views(root, "Model removed", new ArrayList<>()).isEmpty());
        assertEquals(1, settings.aiModels.getValue().size());
    }

    private static void press(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static ImportTracker.Outcome<?, ?> importFile(SettingsActivity settings, File f) {
        return (ImportTracker.Outcome<?, ?>) new AiModelImportTask(settings, Uri.fromFile(f), settings.getResources(), null).invokeSuspend(Unit.INSTANCE);
    }

    private static String message(ImportTracker.Outcome<?, ?> outcome) {
        return ((OperationStatus) outcome.getStatus()).getMessage();
    }

    private static void settle(View root, String text, boolean shown) throws InterruptedException {
        for (int i = 0; i < 300 && views(root, text, new ArrayList<>()).isEmpty() == shown; i++) { Thread.sleep(10); ShadowLooper.idleMainLooper(); }
        assertEquals(text, shown, !views(root, text, new ArrayList<>()).isEmpty());
    }

    private static List<View> views(View v, String text, List<View> found) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) found.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), text, found);
        return found;
    }
}
