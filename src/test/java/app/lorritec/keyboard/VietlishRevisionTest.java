/*
 * Checks that Vietnamese decoding revises an earlier word once the next word gives it context, for
 * both tapped and swiped input. favour installs a V4 language model built in the test that scores
 * every candidate 20 after one chosen word and 0 otherwise. unload removes that model after each
 * test. decoded waits on the engine's executor with an empty task, then drains the main looper so
 * the strip and field are updated.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;

import android.text.InputType;
import decode.Engine;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VietlishRevisionTest {
    @After
    public void unload() {
        // setModel is called statically, so clearing it keeps one test's model from reaching later
        // tests in the same process.
        V4NeuralLm.setModel(null);
    }

    /**
     * The V4 language model is not shipped (its vocabulary is pinned): this one has an empty table (every word hashed)
     * and scores any word high after [word].
     */
    private static void favour(String word) throws Exception {
        // The buffer is filled exactly: one 4-byte int, ten 2-byte shorts and three 4-byte ints
        // make 4 + 20 + 12 = 36 bytes, written little-endian.
        ByteBuffer b = ByteBuffer.allocate(36).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(0x42563456).putShort((short) 1).putShort((short) 60000).putShort((short) 0).putShort((short) 10)
                .putShort((short) 29000).putShort((short) 29010).putShort((short) 29000).putShort((short) 0)
                .putShort((short) 1).putShort((short) 2).putInt(0).putInt(0).putInt(0);
        VocabTokenizer vocab = VocabTokenizer.VocabLoader.INSTANCE.load(b.array());
        // The id of the favoured word under this vocabulary; score compares each history's last
        // token with it.
        long an = vocab.tokenId(word);
        V4NeuralLm.setModel(new ContextLanguageModel() {
            @Override public VocabTokenizer getConfig() { return vocab; }
            @Override public VocabTokenizer tokenizer() { return vocab; }
            @Override public float[] score(long[][] histories, long[] tokenIds) {
                // Scores are one flat array holding a row of tokenIds.length values per history,
                // all 0 to start.
                float[] out = new float[histories.length * tokenIds.length];
                for (int r = 0; r < histories.length; r++) {
                    // A history ending in the favoured word gets 20 for its whole row; for 2
                    // histories and 3 tokens, a match in history 1 fills indices 3 to 5.
                    if (histories[r][histories[r].length - 1] == an) java.util.Arrays.fill(out, r * tokenIds.length, (r + 1) * tokenIds.length, 20f);
                }
                return out;
            }
            @Override public void close() { }
        });
    }

    @Test
    public void aTapOnTheWordTheRevisionGoesWithRevisesTheWordBefore() throws Exception {
        favour("bàn");
        // A QWERTY layout bound to Vietnamese with a number row and the simple live telex mode,
        // stored before the rig is built.
        DirectBootAwarePreferences.get_shared_preferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
                .putInt("version", 7).putString("number_row", "no_symbols")
                .putString("layouts", "[{\"kind\":\"named\",\"name\":\"latn_qwerty_us\",\"language\":\"vi\"}]")
                .putString("vietlish_live_telex_mode", "simple").commit();
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        rig.tap("b", "a", "n");
        // Waiting for the decode after each word means the readings of ban are in place before toi
        // is typed.
        decoded(rig);
        rig.tap("space", "t", "o", "i");
        decoded(rig);
        // The decode of "toi" after the readings of "ban" revises it to "bàn" with "tôi": a tap on "tôi" puts both in
        CandidateView strip = KeyboardView.current.getCandidateView();
        // Each strip child is treated as a TextView, and every one whose text is tôi is clicked.
        for (int i = 0; i < strip.getChildCount(); i++) {
            android.view.View v = strip.getChildAt(i);
            if ("tôi".equals(String.valueOf(((android.widget.TextView) v).getText()))) v.performClick();
        }
        ShadowLooper.idleMainLooper();
        assertEquals("bàn tôi ", rig.text());
    }

    private static void decoded(KeyboardRig rig) throws Exception {
        // get blocks until the empty task has run on the executor, and after 60 seconds it throws,
        // failing the test instead of letting it hang.
        rig.service.inputCoordinator.getDictionaryLoader().getExecutor().submit(() -> { }).get(60, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theNextSwipesContextRevisesTheWordBefore() throws Exception {
        favour("ăn");
        SwipeKeyboard kb = new SwipeKeyboard(InputType.TYPE_CLASS_TEXT, "ctc");
        // The primary language is set on the global Config directly, after the swipe keyboard is
        // built.
        Config.globalConfig().primary_language = "vi";
        Engine engine = kb.service.inputCoordinator.getDictionaryLoader();
        // The test's encoder reads this swipe as "can", with "ăn", "an", "man" as its branches; the next swipe's
        // context favours "ăn", which takes the place of "can"
        kb.swipe("ban");
        engine.getExecutor().submit(() -> { }).get(60, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        // Before any context, the first swipe is committed as the encoder's top reading, with a
        // trailing space.
        assertEquals("can ", kb.field.getText().toString());
        kb.swipe("toi");
        engine.getExecutor().submit(() -> { }).get(60, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        // After the second swipe, the first word has been replaced by ăn, the branch the favoured
        // context scores highest, and the second swipe is committed as you.
        assertEquals("ăn you ", kb.field.getText().toString());
    }
}
