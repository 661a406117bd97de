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
        V4NeuralLm.setModel(null);
    }

    @Test
    public void theNextSwipesContextRevisesTheWordBefore() throws Exception {
        // The V4 language model is not shipped (its vocabulary is pinned): this one has an empty table (every word
        // hashed) and scores any word high after "ăn"
        ByteBuffer b = ByteBuffer.allocate(36).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(0x42563456).putShort((short) 1).putShort((short) 60000).putShort((short) 0).putShort((short) 10)
                .putShort((short) 29000).putShort((short) 29010).putShort((short) 29000).putShort((short) 0)
                .putShort((short) 1).putShort((short) 2).putInt(0).putInt(0).putInt(0);
        VocabTokenizer vocab = VocabTokenizer.VocabLoader.INSTANCE.load(b.array());
        long an = vocab.tokenId("ăn");
        V4NeuralLm.setModel(new ContextLanguageModel() {
            @Override public VocabTokenizer getConfig() { return vocab; }
            @Override public VocabTokenizer tokenizer() { return vocab; }
            @Override public float[] score(long[][] histories, long[] tokenIds) {
                float[] out = new float[histories.length * tokenIds.length];
                for (int r = 0; r < histories.length; r++) {
                    if (histories[r][histories[r].length - 1] == an) java.util.Arrays.fill(out, r * tokenIds.length, (r + 1) * tokenIds.length, 20f);
                }
                return out;
            }
            @Override public void close() { }
        });
        SwipeKeyboard kb = new SwipeKeyboard(InputType.TYPE_CLASS_TEXT, "ctc");
        Config.globalConfig().primary_language = "vi";
        Engine engine = kb.service.inputCoordinator.getDictionaryLoader();
        // The test's encoder reads this swipe as "can", with "ăn", "an", "man" as its branches; the next swipe's
        // context favours "ăn", which takes the place of "can"
        kb.swipe("ban");
        engine.getExecutor().submit(() -> { }).get(60, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals("can ", kb.field.getText().toString());
        kb.swipe("toi");
        engine.getExecutor().submit(() -> { }).get(60, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals("ăn too ", kb.field.getText().toString());
    }
}
