/*
 * Stores one layout tagged with language "de" (settings version 7) before StripRig starts, then
 * reads the predictor from the input session. Both flags are false, so the load has ended rather
 * than still running, and it ended without becoming ready.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The dictionary loads on the loader thread through WordPredictorLoadListener; a language without words fails the load. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryLoadTest {
    @Test
    public void aLanguageWithoutADictionaryEndsItsLoadEmpty() throws Exception {
        // The layout list is written before the keyboard starts, so the first dictionary load
        // already uses the "de" language.
        DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication()).edit().putInt("version", 7)
                .putString("layouts", "[{\"kind\":\"named\",\"name\":\"latn_qwerty_us\",\"language\":\"de\"}]").commit();
        StripRig rig = new StripRig(0);
        WordPredictor predictor = rig.service.getInputSession().getPredictor();
        // Not loading together with not ready tells a finished, failed load apart from one still
        // in progress.
        assertFalse(predictor.isLoading());
        assertFalse(predictor.isReady());
    }
}
