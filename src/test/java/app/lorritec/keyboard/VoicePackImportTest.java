/*
 * Builds the test voice pack as a ZIP, optionally with one file spoiled, and runs the import task
 * on it directly. A good pack must import, show its notice, be listed and then be removed. A pack
 * with a changed model file must be refused, leaving nothing installed. zip is shared with other
 * voice tests.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import org.robolectric.RuntimeEnvironment;
import app.settings.backup.ImportOutcome;
import app.settings.backup.VoicePackImportTask;
import app.settings.backup.VoicePackNoticeReader;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import kotlin.Pair;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import voice.VoicePackProvider;
import voice.VoicePackStore;

@RunWith(RobolectricTestRunner.class)
public class VoicePackImportTest {
    @Test
    public void aPackImportsShowsItsNoticeAndIsRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The task yields a Pair: the outcome, then whether the import succeeded.
        Pair<?, ?> result = importZip(app, zip(null));
        assertEquals(Boolean.TRUE, result.getSecond());
        assertEquals("Imported Tiếng Việt (thử)", ((ImportOutcome.Ok2) result.getFirst()).getMessage());

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).get();
        // Reads the notice of the pack stored under "vi".
        Object notice = new VoicePackNoticeReader(activity, "vi", null).invokeSuspend(Unit.INSTANCE);
        assertTrue(String.valueOf(notice), String.valueOf(notice).startsWith("Test voice pack"));

        VoicePackStore store = VoicePackProvider.INSTANCE.get(app);
        assertEquals(1, store.listCompatiblePacks().size());
        // removePack reports true when the pack was there to remove.
        assertTrue(store.removePack("vi", System.currentTimeMillis()));
        assertEquals(0, store.listInstalledPacks().size());
    }

    @Test
    public void aPackWhoseModelDoesNotMatchItsChecksumIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Changing one byte of joiner.onnx makes its checksum fail.
        Pair<?, ?> result = importZip(app, zip("joiner.onnx"));
        assertEquals(Boolean.FALSE, result.getSecond());
        assertTrue(result.getFirst() instanceof ImportOutcome.Failed);
        assertEquals(0, VoicePackProvider.INSTANCE.get(app).listInstalledPacks().size());
    }

    private static Pair<?, ?> importZip(Application app, File zip) {
        // invokeSuspend runs the task body; the cast to Pair holds only if it completes without
        // suspending.
        return (Pair<?, ?>) new VoicePackImportTask(app, Uri.fromFile(zip), app.getResources(), null).invokeSuspend(Unit.INSTANCE);
    }

    /** The test pack (tools/make_voice_pack.py) as a ZIP, with one byte of [spoiled] changed. */
    static File zip(String spoiled) throws Exception {
        File dir = new File(VoicePackImportTest.class.getResource("/voicepack/manifest.json").toURI()).getParentFile();
        File zip = File.createTempFile("voicepack", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Six entries in a fixed order.
            for (String name : new String[] {"manifest.json", "NOTICE.txt", "encoder.onnx", "decoder.onnx", "joiner.onnx", "tokens.txt"}) {
                byte[] bytes = Files.readAllBytes(new File(dir, name).toPath());
                // Flips the lowest bit of the file's last byte; a null name matches none, so
                // zip(null) gives an intact pack.
                if (name.equals(spoiled)) bytes[bytes.length - 1] ^= 1;
                out.putNextEntry(new ZipEntry(name));
                out.write(bytes);
            }
        }
        return zip;
    }
}
