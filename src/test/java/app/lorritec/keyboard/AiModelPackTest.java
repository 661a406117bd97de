package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.brain.ImportError;
import app.brain.ModelInstallException;
import app.brain.ModelPackEntry;
import app.brain.ModelStore;
import java.io.ByteArrayInputStream;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AiModelPackTest {
    private static final byte[] SECOND = {'G', 'G', 'U', 'F', 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1};

    @Test
    public void aModelPackImportsWithItsChecksumIsActivatedAndDeleted() throws Exception {
        LorriTecService service = Robolectric.buildService(LorriTecService.class).create().get();
        ModelStore store = service.getModelStore();
        File dir = store.getModelDirectory();
        dir.mkdirs();
        // A stream whose SHA-256 differs from the expected one is refused
        try {
            store.importModel(new ByteArrayInputStream(SECOND), new File(dir, "import-0.tmp"), "bad.gguf", "00".repeat(32));
            fail("imported despite a wrong SHA-256");
        } catch (ModelInstallException e) {
            assertEquals(ImportError.SHA256_MISMATCH, e.getError());
        }
        File first = new File(dir, "import-1.tmp");
        store.installModel(first, store.importModel(getClass().getResourceAsStream("/ai/tiny.gguf"), first, "tiny.gguf",
                "a4e5e156ddec27e286f75328784d7106b60a4eb1d246e950a001a3f944fbda99"));
        File second = new File(dir, "import-2.tmp");
        ModelPackEntry other = store.importModel(new ByteArrayInputStream(SECOND), second, "second.gguf", null);
        store.installModel(second, other);
        assertEquals("tiny.gguf", store.getActiveModel().getEntry().getDisplayName());

        assertTrue(store.setActiveModel(other.getSha256()));
        assertEquals("second.gguf", store.getActiveModel().getEntry().getDisplayName());
        assertTrue(store.deleteModel(other.getSha256()));
        assertFalse(new File(dir, other.getSha256() + ".gguf").exists());
        assertEquals("tiny.gguf", store.getActiveModel().getEntry().getDisplayName());
        assertEquals(1, store.getSnapshot().getModels().size());
    }
}
