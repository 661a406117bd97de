/*
 * Loads a five-line lexicon into Dictionary, wraps it in DepthSortedSetHolder with the keyboard's
 * input controller, and asks FlipResolver for each input's twin in the other language. The checks
 * cover the chosen form, the direction label, the rule for keeping a capital, and words with no
 * twin.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.InputType;
import app.detect.FlipInput;
import app.detect.FlipResolver;
import app.detect.FlipTwin;
import app.detect.LabelSet;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlipTwinRulesTest {
    @Test
    public void aWordFlipsToItsOtherLanguageTwin() {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        // Each line is a word, a number and a language tag, giving four "vi" words with diacritics
        // and one "en" word.
        String lexicon = "tôi 6 vi\ntối 5 vi\nphở 5 vi\npho 2 en\nviệt 6 vi\n";
        DepthSortedSetHolder dict = new DepthSortedSetHolder(
                Dictionary.load(new ByteArrayInputStream(lexicon.getBytes(StandardCharsets.UTF_8))),
                rig.service.getInputController());
        // "toi" has two "vi" forms; the test expects tôi, which carries the larger number (6
        // against 5).
        FlipTwin toi = FlipResolver.INSTANCE.resolveFlip(new FlipInput("toi", null, false), dict);
        assertEquals("tôi", toi.getWord());
        assertEquals(LabelSet.TO_VIETNAMESE, toi.getDirection());
        // The leading capital stays, and only at a sentence start.
        assertEquals("Việt", FlipResolver.INSTANCE.resolveFlip(new FlipInput("Viet", null, true), dict).getWord());
        // The same capitalized word without a sentence start gives no twin at all.
        assertNull(FlipResolver.INSTANCE.resolveFlip(new FlipInput("Viet", null, false), dict));
        FlipTwin pho = FlipResolver.INSTANCE.resolveFlip(new FlipInput("phở", null, false), dict);
        assertEquals("pho", pho.getWord());
        assertEquals(LabelSet.TO_ENGLISH, pho.getDirection());
        // A word that is not in the lexicon gives null.
        assertNull(FlipResolver.INSTANCE.resolveFlip(new FlipInput("OK", null, false), dict));
    }
}
