/*
 * Receives a prediction result for one swipe and forwards it, paired with the commit callback, as
 * a PredictionOutcome posted through the engine's postIfCurrent under that swipe's id.
 */
package decode;

import app.lorritec.keyboard.PredictionCommitAction2;
import app.lorritec.keyboard.PredictionResult;
import voice.PredictionOutcome;
import kotlin.jvm.functions.Function1;

public final class PredictionForwarder implements Function1 {
    public final Engine $adapter;
    public final PredictionCommitAction2 $callback;
    public final long $swipeId;

    public PredictionForwarder(Engine ctcEngineAdapter, long j, PredictionCommitAction2 predictionCommitAction2) {
        this.$adapter = ctcEngineAdapter;
        this.$swipeId = j;
        this.$callback = predictionCommitAction2;
    }

    @Override
    public final Object invoke(Object obj) {
        // The result arrives untyped and must be a PredictionResult. The callback is the one
        // captured at construction, not looked up per call.
        PredictionOutcome predictionOutcome = new PredictionOutcome(this.$callback, 1, (PredictionResult) obj);
        this.$adapter.postIfCurrent(this.$swipeId, predictionOutcome);
        return kotlin.Unit.INSTANCE;
    }
}
