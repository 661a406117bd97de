/*
 * Switches on on-device learning, types "green paper " through a StripRig, then flushes the
 * personalization store and looks for the quoted word in its "vocabulary_data" entry.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertTrue;

import app.lorritec.keyboard.personalization.PersonalizationStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A word typed on the keyboard is learned, and the store's save (SwitchCallback kind 0) writes it to storage. */
@RunWith(RobolectricTestRunner.class)
public class VocabularySaveTest {
    @Test
    public void aTypedWordIsSavedToTheVocabularyStorage() throws Exception {
        // commit writes the flag at once, before the rig is built and typing starts.
        DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("on_device_learning_enabled", true).commit();
        StripRig rig = new StripRig(0);
        rig.type("green paper ");
        PersonalizationStore store = PersonalizationStore.getInstance(RuntimeEnvironment.getApplication());
        // Flushing first makes the learned words reach storage before they are read.
        store.flush();
        String saved = store.getStorage().get("vocabulary_data");
        // The failure message is the stored value, or "null" when nothing was saved.
        assertTrue(String.valueOf(saved), saved != null && saved.contains("\"green\""));
    }
}
