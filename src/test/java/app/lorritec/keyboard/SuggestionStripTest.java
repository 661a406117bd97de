/*
 * Covers the suggestion strip with a StripRig, typing through the key view and reading
 * StripRig.strip(). Cases include completions, and a tap on a rebuilt-away chip doing nothing.
 * Also covered are autocorrection with its revert and undo chips, and reverted corrections not
 * being learned. Others are foreign-origin words that complete but are not corrected into, missing
 * apostrophes, emoji, learning versus an incognito field, and bundled next-word pairs. Tests that
 * turn learning on write the preference before building the rig, so the keyboard starts with it.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SuggestionStripTest {
    @Test
    public void typingAPrefixShowsCompletionsAndATapCommitsOne() throws Exception {
        StripRig rig = new StripRig(0);
        rig.type("hel");
        assertTrue(rig.strip().getSuggestions().toString(), rig.strip().getSuggestions().contains("help"));
        // Calling the pick callback directly skips the chip view; the pick commits the word with a
        // trailing space.
        rig.strip().getOnPick().invoke("help");
        assertEquals("help ", rig.field.getText().toString());
    }

    @Test
    public void aTapOnAChipCommitsItsWordButAChipTheStripReplacedDoesNothing() throws Exception {
        StripRig rig = new StripRig(0);
        rig.type("hel");
        CandidateView strip = rig.strip();
        // The chip is taken before "p" makes the strip rebuild, so it belongs to an older set of
        // suggestions.
        android.view.View stale = strip.getChildAt(strip.getSuggestions().indexOf("help"));
        rig.type("p");
        stale.performClick();
        // The stale click changed nothing: the field holds only the letters typed.
        assertEquals("help", rig.field.getText().toString());
        // The word is read from the current strip, so a click on its live chip commits it with a
        // space.
        String word = strip.getSuggestions().get(0);
        strip.getChildAt(0).performClick();
        assertEquals(word + " ", rig.field.getText().toString());
    }

    @Test
    public void aMisspeltWordIsCorrectedOnSpaceAndTheRevertChipUndoesIt() throws Exception {
        StripRig rig = new StripRig(0);
        rig.type("teh ");
        assertEquals("the ", rig.field.getText().toString());
        // Slot 1 holds the typed word; slot 0 is the undo chip checked in the next test.
        assertEquals("teh", rig.strip().getSuggestions().get(1));
        rig.strip().getOnPick().invoke("teh");
        assertEquals("teh ", rig.field.getText().toString());
    }

    @Test
    public void theUndoChipOfAnAutocorrectionPutsTheTypedWordBack() throws Exception {
        StripRig rig = new StripRig(0);
        rig.type("teh ");
        assertEquals("\u21b6 Undo auto-correction", rig.strip().getSuggestions().get(0));
        rig.strip().getChildAt(0).performClick();
        assertEquals("teh ", rig.field.getText().toString());
    }

    @Test
    public void aCorrectionRevertedOnTheStripIsNotLearned() throws Exception {
        DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("on_device_learning_enabled", true).commit();
        StripRig rig = new StripRig(0);
        // The correction after "green" is rejected twice by picking the typed "teh".
        for (int i = 0; i < 2; i++) {
            rig.type("green teh ");
            rig.strip().getOnPick().invoke("teh");
        }
        rig.type("green ");
        // After "green ", the word twice rejected in that place must not come back as a
        // suggestion.
        assertFalse(rig.strip().getSuggestions().toString(), rig.strip().getSuggestions().contains("the"));
    }

    @Test
    public void aWordOfAForeignOriginIsCompletedButNotCorrectedInto() throws Exception {
        // word_origins_en.tsv: pizza is Italian, not a language of this keyboard
        StripRig rig = new StripRig(0);
        rig.type("pizz");
        assertTrue(rig.strip().getSuggestions().toString(), rig.strip().getSuggestions().contains("pizza"));
        // "pizzs" stays as typed, although "pizza" was offered as a completion.
        rig.type("s ");
        assertEquals("pizzs ", rig.field.getText().toString());
    }

    @Test
    public void aContractionTypedWithoutItsApostropheGetsIt() throws Exception {
        StripRig rig = new StripRig(0);
        rig.type("im sure youre right ");
        // "im" gets both the apostrophe and a capital I, and "youre" becomes "you're".
        assertEquals("I'm sure you're right ", rig.field.getText().toString());
    }

    @Test
    public void onALayoutBoundToEnglishContractionsStillGetTheirApostropheButPairedWordsStay() throws Exception {
        DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication()).edit().putInt("version", 7)
                .putString("layouts", "[{\"kind\":\"named\",\"name\":\"latn_qwerty_us\",\"language\":\"en\"}]").commit();
        StripRig rig = new StripRig(0);
        rig.type("im sure well ");
        assertEquals("I'm sure well ", rig.field.getText().toString());
    }

    @Test
    public void aWordThatNamesAnEmojiOffersIt() throws Exception {
        StripRig rig = new StripRig(0);
        rig.type("coffee");
        // U+2615 is the hot beverage emoji.
        assertTrue(rig.strip().getSuggestions().toString(), rig.strip().getSuggestions().contains("\u2615"));
    }

    @Test
    public void aWordOrAPairTypedAFewTimesIsSuggestedButNothingIsLearnedInAnIncognitoField() throws Exception {
        DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("on_device_learning_enabled", true).commit();
        // IME_FLAG_NO_PERSONALIZED_LEARNING marks the field incognito, so repeated words and pairs
        // must not become suggestions there.
        StripRig incognito = new StripRig(EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING);
        incognito.type("green paper green paper green ");
        assertFalse(incognito.strip().getSuggestions().contains("paper"));
        incognito.type("stead stead st");
        assertFalse(incognito.strip().getSuggestions().contains("stead"));
        // A normal field with learning on starts after the incognito one and must learn the same
        // input.
        StripRig rig = new StripRig(0);
        rig.type("green paper green paper green ");
        assertTrue(rig.strip().getSuggestions().toString(), rig.strip().getSuggestions().contains("paper"));
        // A rare word (not among the first completions of "st"), typed twice, is learned and then offered
        rig.type("stead stead st");
        assertTrue(rig.strip().getSuggestions().toString(), rig.strip().getSuggestions().contains("stead"));
    }

    @Test
    public void afterAWordAndASpaceTheScoredNextWordsFollowOnTheStrip() throws Exception {
        StripRig rig = new StripRig(0);
        // The bundled pairs load on the model's own thread
        for (int i = 0; i < 100 && BigramModel.getInstance(null).getPredictions("i", 3) == null; i++) Thread.sleep(50);
        rig.type("i ");
        // Exactly two next words, in score order.
        assertEquals(java.util.Arrays.asList("am", "have"), rig.strip().getSuggestions());
    }
}
