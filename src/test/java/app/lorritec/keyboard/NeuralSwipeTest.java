package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import decode.Engine;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NeuralSwipeTest {
    @Test
    public void aSwipeInTheNeuralModeIsDecodedByTheCtcModelAndTheBeamSearchAndCommitted() throws Exception {
        SwipeKeyboard kb = new SwipeKeyboard(InputType.TYPE_CLASS_TEXT, "ctc");
        kb.swipe("hello");
        Engine engine = kb.service.inputCoordinator.getDictionaryLoader();
        // The decode runs on the engine's model thread; its words are posted to the main thread
        engine.getExecutor().submit(() -> { }).get(60, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertTrue(engine.getFailedModels().isEmpty());
        assertTrue(engine.getEncoderSessions().containsKey("models/vietlish_ctc_int8.onnx"));
        assertEquals("hello ", kb.field.getText().toString());
    }

    @Test
    public void theKeyboardsLayoutWarmsTheNeuralDecoderUpBeforeTheFirstSwipe() throws Exception {
        SwipeKeyboard kb = new SwipeKeyboard(InputType.TYPE_CLASS_TEXT, "ctc");
        // The layout's warm-up (KeyboardTask kind 1) is posted when the keys are laid out; English with the bilingual
        // setting on is a Vietlish candidate, so CtcWarmUpTask loads the Vietlish lexicon and the CPU encoder
        ShadowLooper.idleMainLooper();
        Engine engine = kb.service.inputCoordinator.getDictionaryLoader();
        engine.getExecutor().submit(() -> { }).get(60, TimeUnit.SECONDS);
        assertEquals(java.util.Set.of("models/vietlish_ctc_int8.onnx#cpu"), engine.getEncoderSessions().keySet());
    }

    @Test
    public void aVietlishSwipeIsDecodedOverBothLexiconsAndCommittedThroughItsOwnCommit() throws Exception {
        SwipeKeyboard kb = new SwipeKeyboard(InputType.TYPE_CLASS_TEXT, "ctc");
        Config.globalConfig().primary_language = "vi";
        kb.swipe("hello");
        Engine engine = kb.service.inputCoordinator.getDictionaryLoader();
        engine.getExecutor().submit(() -> { }).get(60, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        // The English encoder's CPU session of the Vietlish decode, and PredictionCommitAction's mark on the session
        assertTrue(engine.getEncoderSessions().containsKey("models/vietlish_ctc_int8.onnx#cpu"));
        assertTrue(kb.service.inputCoordinator.swipeResultDelegate.hasSwipeResult);
        assertEquals("hello ", kb.field.getText().toString());
    }

    @Test
    public void aHeldLetterCollapsesIntoOneLetterUnlessABlankSplitsIt() {
        // Frames t, o, o with no blank between the o's read as "to"; "too" needs a blank between them
        char[] alphabet = {'o', 't'};
        java.util.LinkedHashMap<String, Double> words = new java.util.LinkedHashMap<>();
        words.put("to", 1.0);
        words.put("too", 1.0);
        app.lexicon.LexiconTrie trie = app.lexicon.LexiconTrie.build(alphabet, words);
        // Columns o, t, blank; the chosen class of each frame has log-probability 0
        float[] logProbs = {-10f, 0f, -10f, 0f, -10f, -10f, 0f, -10f, -10f};
        java.util.List<app.lexicon.CtcCandidate> found = app.lexicon.CtcDecoder.INSTANCE.decode(
                new app.lexicon.ClipboardLambda(logProbs, 3, 3), trie,
                new app.lexicon.BeamConfig(8, 4, 0.0, 0.0, 1.0, 1.0, 0.0), new app.lexicon.LearnedBonuses());
        assertEquals("to", found.get(0).getWord());
    }
}
