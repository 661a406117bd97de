/*
 * Checks that a word added to the keyboard's dictionary manager for English is offered by the
 * suggestion strip once its first letters are typed.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UserWordsTest {
    @Test
    public void aWordTheUserAddedIsCompleted() throws Exception {
        StripRig rig = new StripRig(0);
        DictionaryManager words = rig.service.getInputSession().getPredictionCoordinator().getDictionaryManager();
        assertTrue(words.addUserWord("lorritec", "en"));
        // Draining the main looper lets the addition take effect before the prefix is typed.
        ShadowLooper.idleMainLooper();
        rig.type("lorr");
        assertTrue(rig.strip().getSuggestions().toString(), rig.strip().getSuggestions().contains("lorritec"));
    }
}
