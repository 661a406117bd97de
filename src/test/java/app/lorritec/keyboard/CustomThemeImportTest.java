/*
 * Checks that a custom theme deleted after a settings export comes back when that file is imported
 * again. The export and import launchers are driven through a pick helper that supplies the cache
 * file, each step is awaited because it completes later, and the import first leaves a pending
 * plan whose theme and skip counts are checked before it is applied.
 */
package app.lorritec.keyboard;

import static app.lorritec.keyboard.SettingsJsonImportTest.await;
import static app.lorritec.keyboard.SettingsJsonImportTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.lorritec.keyboard.theme.CustomThemeManager;
import app.lorritec.keyboard.theme.ThemeProvider;
import java.io.File;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user's custom themes travel in the settings file and come back through its import plan. */
@RunWith(RobolectricTestRunner.class)
public class CustomThemeImportTest {
    @Test
    public void aDeletedCustomThemeComesBackFromTheSettingsFile() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CustomThemeManager themes = ThemeProvider.getInstance(settings).getCustomThemeManager();
        // One theme with id dusk replaces all stored themes, so the export holds exactly that
        // theme; it is looked up later as custom_dusk.
        themes.replaceAllThemes("[{\"id\":\"dusk\",\"name\":\"Dusk\",\"createdAt\":1,\"modifiedAt\":1,\"colors\":{}}]");
        File file = new File(settings.getCacheDir(), "config.json");
        pick(settings, () -> settings.configExportLauncher.launch("config.json"), file);
        // A non-empty file shows that the export has been written.
        await(() -> file.length() > 0);

        themes.deleteCustomTheme("dusk");
        // The theme has to be gone before the import, so that its return can only come from the
        // file.
        assertNull(themes.getCustomTheme("custom_dusk"));
        pick(settings, () -> settings.jsonImportLauncher.launch(null), file);
        // The import reads the same file back and leaves a plan pending instead of applying it at
        // once.
        await(() -> settings.settingsViewModel().pendingImport.getValue() != null);
        j2.ImportPlan plan = (j2.ImportPlan) settings.settingsViewModel().pendingImport.getValue();
        // The plan counts the single theme and skips nothing.
        assertEquals(1, plan.getThemesCount());
        assertEquals(0, plan.getSkipCount());
        // Applying the plan with an empty set restores the theme, which is awaited before its name
        // is checked.
        app.settings.backup.SettingsFileJobsKt.applyPendingConfigImport(settings, Collections.emptySet());
        await(() -> themes.getCustomTheme("custom_dusk") != null);
        assertEquals("Dusk", themes.getCustomTheme("custom_dusk").getName());
    }
}
