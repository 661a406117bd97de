/*
 * Defers a WordPredictor.secondaryLoadTask call as a no-argument function. It captures the
 * predictor, the sentence, the top-K count and a Runnable listener, and returns that call's result
 * when invoked.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function0;

public final class PredictorInvoker implements Function0 {
    public final Runnable $listener;
    public final WordPredictor this$0;
    public final String $sentence;
    public final int $topK;

    public PredictorInvoker(WordPredictor wordPredictor, String str, int i, Runnable runnable) {
        this.this$0 = wordPredictor;
        this.$sentence = str;
        this.$topK = i;
        this.$listener = runnable;
    }

    @Override
    public final Object invoke() {
        return WordPredictor.secondaryLoadTask(this.this$0, this.$sentence, this.$topK, this.$listener);
    }
}
