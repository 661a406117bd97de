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
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View screen = settings.getWindow().getDecorView();
        File pack = new File(settings.getCacheDir(), "fr-pack.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pack))) {
            zip.putNextEntry(new ZipEntry("manifest.json"));
            zip.write("{\"code\":\"fr\",\"name\":\"Français\",\"wordCount\":2}".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("fr_enhanced.bin"));
            zip.write(new byte[] {1, 2, 3, 4});
        }
        SettingsJobsTest.click(screen, "Languages");
        pick(settings, () -> SettingsJobsTest.click(screen, "Import"), pack);
        await(() -> SettingsJobsTest.texts(screen).contains("1 pack installed"));
        File installed = new File(settings.getFilesDir(), "langpacks/fr/fr_enhanced.bin");
        assertTrue(installed.isFile());

        // The pack manager removes it again (DeleteLanguagePackJob), after the confirmation.
        SettingsJobsTest.click(screen, "Get language packs");
        View manager = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        if (SettingsJobsTest.find(manager, "Delete") == null) SettingsJobsTest.click(manager, "Français");
        SettingsJobsTest.click(manager, "Delete");
        SettingsJobsTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete");
        await(() -> !installed.exists() && settings.languagePacks.getValue().isEmpty());
    }

    @Test
    public void aPackWithoutItsDictionaryIsRefused() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View screen = settings.getWindow().getDecorView();
        File pack = new File(settings.getCacheDir(), "bad-pack.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pack))) {
            zip.putNextEntry(new ZipEntry("manifest.json"));
            zip.write("{\"code\":\"fr\"}".getBytes(StandardCharsets.UTF_8));
        }
        SettingsJobsTest.click(screen, "Languages");
        pick(settings, () -> SettingsJobsTest.click(screen, "Import"), pack);
        await(() -> settings.getViewModel().languagePackStatus.getValue() != null);
        assertTrue(!new File(settings.getFilesDir(), "langpacks/fr").exists());
    }
}
