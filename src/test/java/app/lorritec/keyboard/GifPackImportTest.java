package app.lorritec.keyboard;

import static app.lorritec.keyboard.SettingsJsonImportTest.await;
import static app.lorritec.keyboard.SettingsJsonImportTest.pick;

import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GifPackImportTest {
    /** Import GIF pack: the archive the picker gives is installed (SettingsActivity's picker -> UndoClickListener). */
    @Test
    public void aPickedGifPackIsInstalledAndListed() throws Exception {
        new KeyboardRig(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View screen = settings.getWindow().getDecorView();
        File pack = new File(settings.getCacheDir(), "cats.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pack))) {
            zip.putNextEntry(new ZipEntry("manifest.json"));
            zip.write("{\"id\":\"cats\",\"name\":\"Cats\"}".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("happy_cat.gif"));
            zip.write(new byte[] {'G', 'I', 'F', '8', '9', 'a', 2, 0, 2, 0, 0, 0, 0, 0x3b});
        }
        SettingsJobsTest.click(screen, "GIFs");
        SettingsJobsTest.click(screen, "GIF");
        pick(settings, () -> SettingsJobsTest.click(screen, "Import GIF pack"), pack);
        await(() -> SettingsJobsTest.texts(screen).contains("Cats"));
    }
}
