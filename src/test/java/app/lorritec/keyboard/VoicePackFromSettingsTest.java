/*
 * Drives the settings screen's voice-pack import through a picked ZIP, then waits for the status
 * and checks its message and that the importing flag is cleared.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.settings.backup.ImportOutcome;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoicePackFromSettingsTest {
    /** The voice section's import button opens the picker; the picked pack is installed (MultiActionListener) and its status shown. */
    @Test
    public void thePickedPackIsImportedAndItsStatusShown() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Runs importVoicePack and answers its picker with the test pack.
        SettingsJsonImportTest.pick(settings, settings::importVoicePack, VoicePackImportTest.zip(null));
        // The import finishes off the main thread, so the test waits for a status to be set.
        SettingsJsonImportTest.await(() -> settings.voicePackImportStatus.getValue() != null);
        assertEquals("Imported Tiếng Việt (thử)", ((ImportOutcome) settings.voicePackImportStatus.getValue()).getMessage());
        // importing drops back to false once the outcome is published.
        assertFalse(settings.voicePackImporting.getValue());
    }
}
