/*
 * Checks which preferences an import plan skips. A settings file with metadata and six preferences
 * is handed to the import launcher; the test waits until the view model holds the plan and
 * collects the skipped keys with their reasons. The preference with a wrongly typed value, the
 * out-of-range offset and the internal one must be skipped with their reasons, an oversized
 * clipboard limit must be clamped, a plain value must pass and the source version must come from
 * the metadata.
 */
package app.lorritec.keyboard;

import static app.lorritec.keyboard.SettingsJsonImportTest.await;
import static app.lorritec.keyboard.SettingsJsonImportTest.pick;
import static org.junit.Assert.assertEquals;

import j2.Engine;
import j2.ImportPlan;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsImportRulesTest {
    @Test
    public void thePlanSkipsWhatTheImporterRefuses() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // A file in the cache dir that pick hands back as the user's choice.
        File file = new File(settings.getCacheDir(), "settings.json");
        Files.writeString(file.toPath(), "{\"metadata\":{\"app_version\":\"1.2\"},\"preferences\":{"
                + "\"key_opacity\":80,\"last_decay\":5,\"autocorrect_enabled\":\"yes\",\"clipboard_max_item_size_kb\":4000,"
                + "\"finger_occlusion_offset\":99,\"custom_words_en\":\"{\\\"lorritec\\\":7}\"}}");
        pick(settings, () -> settings.jsonImportLauncher.launch(null), file);
        await(() -> settings.settingsViewModel().pendingImport.getValue() != null);
        ImportPlan plan = (ImportPlan) settings.settingsViewModel().pendingImport.getValue();

        // A TreeMap orders the skipped keys by name, so the string compared below does not depend
        // on the plan's order.
        Map<String, String> skipped = new TreeMap<>();
        for (Engine e : plan.getSkipped()) skipped.put(e.getKey(), e.getReason());
        // Exactly these three keys are skipped; key_opacity, the clipboard limit and
        // custom_words_en are not among them.
        assertEquals("{autocorrect_enabled=expected Boolean, got String, finger_occlusion_offset=out of range 0..30, "
                + "last_decay=internal preference}", skipped.toString());
        // An oversized clipboard item limit inside the accepted window is clamped to the declared range.
        assertEquals(1024, plan.getChanges().get("clipboard_max_item_size_kb"));
        // A valid value passes through unchanged.
        assertEquals(80, plan.getChanges().get("key_opacity"));
        assertEquals("1.2", plan.getSourceVersion());
    }
}
