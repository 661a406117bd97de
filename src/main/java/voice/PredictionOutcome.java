package voice;

import app.lorritec.keyboard.PredictionResult;
import kotlin.jvm.functions.Function0;

/**
 * A decode's outcome posted to the main thread (through Engine.postIfCurrent, so it runs only while
 * its swipe is current). Kind 1: hands the neural swipe's PredictionResult to its callback
 * (PredictionCommitAction2), as PredictionForwarder posts it.
 */
public final class PredictionOutcome implements Function0 {
    public final Object target;
    public final int kind;
    public final PredictionResult result;

    public PredictionOutcome(Object target, int kind, PredictionResult result) {
        this.target = target;
        this.kind = kind;
        this.result = result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object invoke() {
        if (this.kind == 1) {
            ((kotlin.jvm.functions.Function1<PredictionResult, ?>) this.target).invoke(this.result);
            return kotlin.Unit.INSTANCE;
        }
        throw new IllegalStateException("kind " + this.kind);
    }
}
