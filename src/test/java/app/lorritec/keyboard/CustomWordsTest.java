/*
 * Checks that user words stored as JSON under the "custom_words_en" preference reach the
 * suggestion strip. The first test writes the word while the keyboard already runs; the second
 * writes it before StripRig starts. Each test then types a prefix and asserts that the whole word
 * is among the suggestions, using the suggestion list as the failure message.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CustomWordsTest {
    @Test
    public void aCustomWordStoredWhileTheKeyboardRunsIsSuggested() throws Exception {
        StripRig rig = new StripRig(0);
        DirectBootAwarePreferences.get_shared_preferences(rig.service).edit()
                .putString("custom_words_en", "{\"zorblax\":250}").commit();
        // Gives background work about a second (40 rounds of 25 ms) while draining the main
        // looper, so the changed preference can be picked up before typing begins.
        for (int i = 0; i < 40; i++) { Thread.sleep(25); ShadowLooper.idleMainLooper(); }
        rig.type("zorb");
        assertTrue(rig.strip().getSuggestions().toString(), rig.strip().getSuggestions().contains("zorblax"));
    }

    @Test
    public void aCustomWordStoredBeforeTheKeyboardStartsIsLoadedWithTheDictionary() throws Exception {
        // Written before StripRig exists, so the word can only arrive with the dictionary's first
        // load, not through a later change.
        DirectBootAwarePreferences.get_shared_preferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
                .putString("custom_words_en", "{\"quintzle\":250}").commit();
        StripRig rig = new StripRig(0);
        rig.type("quin");
        assertTrue(rig.strip().getSuggestions().toString(), rig.strip().getSuggestions().contains("quintzle"));
    }
}
