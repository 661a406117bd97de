package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.brain.ModelLoader;
import app.brain.PointerDecoder;
import app.brain.PredictionEngine;
import app.vietnamese.ConfusionEdge;
import app.vietnamese.ConfusionGraph;
import app.vietnamese.DecodeResult;
import app.vietnamese.RestoreMode;
import app.vietnamese.SpanIndex;
import app.vietnamese.TokenSlate;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SureFixDataTest {
    @Test
    public void theSureFixEngineLoadsItsConfusionGraphAndBothModelTiersFromTheAssets() {
        SureFixChipTest.spareDevice();
        assertEquals("ban ", TelexTypingTest.typeOn("simple", "b a n space"));
        // The space's sure-fix check loaded the VCG1 graph: "ban" with a tone left off reads as "bạn" or "bàn"
        PredictionEngine engine = ModelLoader.cache.get();
        ConfusionGraph graph = engine.getDictionary().get().getDictionary();
        List<String> targets = new ArrayList<>();
        for (ConfusionEdge edge : graph.suggest(16, "ban")) targets.add(edge.getTarget());
        assertTrue(targets.toString(), targets.contains("bạn") && targets.contains("bàn"));
        // Both tiers open their model in ONNX Runtime, which passes the decoder's checks and decodes a slate:
        // one token whose keep slot (is_keep) faces one candidate restoring a diacritic
        for (PredictionEngine.ModelSlot tier : new PredictionEngine.ModelSlot[] {engine.getPrimaryTier(), engine.getSecondaryTier()}) {
            PointerDecoder decoder = (PointerDecoder) tier.getLoader().invoke(1);
            assertNotNull(decoder.settingsByName().get("Only sure fixes"));
            boolean[] offered = new boolean[8];
            offered[0] = offered[1] = true;
            byte[] relations = new byte[8];
            relations[0] = 1;
            relations[1] = 16;
            TokenSlate slate = new TokenSlate(new SpanIndex("ban", new ArrayList<>(), null), RestoreMode.AUTO_SILENT, 0,
                    new int[] {7}, new byte[1], new int[8], offered, relations, new boolean[1], new int[] {0}, new int[] {3},
                    new String[] {"ban"}, new String[8]);
            DecodeResult result = decoder.predict(slate);
            assertTrue(result.getLogits()[1] > result.getLogits()[0]);
            assertEquals(1 - 1 / (1 + Math.exp(1)), result.getConfidences()[0], 1e-4);
            decoder.close();
        }
    }
}
