package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.net.Uri;
import app.brain.InstalledAiModel;
import app.settings.backup.AiModelImportTask;
import app.settings.backup.AiModelRemoveTask;
import app.settings.backup.ImportTracker;
import app.settings.backup.OperationStatus;
import app.settings.backup.SelectAiModelAction;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AiModelSettingsTest {
    @Test
    public void theSettingsImportListActivateAndRemoveAModel() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Resources res = settings.getResources();
        File gguf = new File(settings.getCacheDir(), "tiny.gguf"), bad = new File(settings.getCacheDir(), "notes.gguf");
        try (InputStream in = getClass().getResourceAsStream("/ai/tiny.gguf")) { Files.copy(in, gguf.toPath()); }
        Files.write(bad.toPath(), "not a model".getBytes());

        ImportTracker.Outcome<?, ?> imported = (ImportTracker.Outcome<?, ?>) new AiModelImportTask(settings, Uri.fromFile(gguf), res, null).invokeSuspend(Unit.INSTANCE);
        assertEquals("Imported tiny.gguf", message(imported));
        // The import's event reads the catalog again into the settings' model list
        ((Function1<Object, Object>) imported.getEvent()).invoke(settings);
        for (int i = 0; i < 200 && settings.aiModels.getValue().isEmpty(); i++) { Thread.sleep(10); ShadowLooper.idleMainLooper(); }
        assertEquals(1, settings.aiModels.getValue().size());
        String sha = ((InstalledAiModel) settings.aiModels.getValue().get(0)).getEntry().getSha256();

        assertEquals("Using tiny.gguf", message(new SelectAiModelAction(settings, sha, res, null).invokeSuspend(Unit.INSTANCE)));
        assertEquals("Model removed", message(new AiModelRemoveTask(settings, sha, res, null).invokeSuspend(Unit.INSTANCE)));
        // A file that is no model is refused with its reason's message
        assertEquals(res.getString(R.string.ai_model_import_error_reason_0),
                message(new AiModelImportTask(settings, Uri.fromFile(bad), res, null).invokeSuspend(Unit.INSTANCE)));
    }

    private static String message(Object outcome) {
        return ((OperationStatus) ((ImportTracker.Outcome<?, ?>) outcome).getStatus()).getMessage();
    }
}
