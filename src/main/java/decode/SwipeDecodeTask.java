/*
 * Runs the decode for one swipe. It holds the gesture samples, layout, language options and
 * callbacks captured for that swipe. run hands them to LanguageSelection.execute as a DecodeTask2,
 * together with a result callback and a failure fallback, both built with the swipe id. The
 * fallback is VietlishCtcFailureFallback, which logs the failure and posts the swipe's commit
 * action through postIfCurrent. The finally block runs even when execute throws, so session
 * release for a closed adapter still happens.
 */
package decode;

import app.lorritec.keyboard.CommitSuggestionAction;
import app.lorritec.keyboard.KeyboardData;
import app.lorritec.keyboard.PredictionCommitAction;
import app.lorritec.keyboard.TelexComposer;
import scoring.ScoreModel;
import f2.KeyLayout;

import java.util.List;

public final class SwipeDecodeTask implements Runnable {
    public final Engine this$0;
    public final KeyboardData $keyboard;
    public final KeyLayout.Params $layout;
    public final float $refWidth;
    public final float $refHeight;
    public final int $numTokens;
    /**
     * Per-sample x and y coordinates and timestamps of the gesture, passed on exactly as captured
     * and not copied here.
     */
    public final float[] $xs0;
    public final float[] $ys0;
    public final long[] $ts0;
    public final boolean $allowPrediction;
    public final boolean $allowCorrection;
    public final String $locale;
    public final boolean $allowSplit;
    public final boolean $useHeuristic;
    public final List $candidates;
    public final boolean $useContractions;
    public final List $retryLayouts;
    public final boolean $allowRetry;
    public final TelexComposer.BoundaryContext $twc;
    public final float $scale;
    public final ScoreModel.TokenNormalizer $typingContext;
    public final boolean $allowFallback;
    public final List $contextWords;
    /**
     * Identifies this swipe. Only the result and failure callbacks receive it, and the decode job
     * itself does not.
     */
    public final long $swipeId;
    /**
     * Reaches the decode outcome through TimeoutCallback, while $swipe is used only by the failure
     * fallback.
     */
    public final PredictionCommitAction $callback;
    public final CommitSuggestionAction $swipe;

    /**
     * Stores each captured value as given, with no checking or copying.
     */
    public SwipeDecodeTask(Engine ctcEngineAdapter, KeyboardData keyboardData, KeyLayout.Params layoutParams, float f, float f2, int i, float[] fArr, float[] fArr2, long[] jArr, boolean z, boolean z2, String str, boolean z3, boolean z4, List list, boolean z5, List list2, boolean z6, TelexComposer.BoundaryContext boundaryContext, float f3, ScoreModel.TokenNormalizer weights, boolean z7, List list3, long j, PredictionCommitAction predictionCommitAction, CommitSuggestionAction commitSuggestionAction) {
        this.this$0 = ctcEngineAdapter;
        this.$keyboard = keyboardData;
        this.$layout = layoutParams;
        this.$refWidth = f;
        this.$refHeight = f2;
        this.$numTokens = i;
        this.$xs0 = fArr;
        this.$ys0 = fArr2;
        this.$ts0 = jArr;
        this.$allowPrediction = z;
        this.$allowCorrection = z2;
        this.$locale = str;
        this.$allowSplit = z3;
        this.$useHeuristic = z4;
        this.$candidates = list;
        this.$useContractions = z5;
        this.$retryLayouts = list2;
        this.$allowRetry = z6;
        this.$twc = boundaryContext;
        this.$scale = f3;
        this.$typingContext = weights;
        this.$allowFallback = z7;
        this.$contextWords = list3;
        this.$swipeId = j;
        this.$callback = predictionCommitAction;
        this.$swipe = commitSuggestionAction;
    }

    @Override
    public final void run() {
        // Copies every field into a local, then passes all but the id and the two actions to
        // DecodeTask2 in the order they were captured. The id and the actions go to the callbacks
        // instead.
        Engine ctcEngineAdapter = this.this$0;
        KeyboardData keyboardData = this.$keyboard;
        KeyLayout.Params layoutParams = this.$layout;
        float f = this.$refWidth;
        float f2 = this.$refHeight;
        int i = this.$numTokens;
        float[] fArr = this.$xs0;
        float[] fArr2 = this.$ys0;
        long[] jArr = this.$ts0;
        boolean z = this.$allowPrediction;
        boolean z2 = this.$allowCorrection;
        String str = this.$locale;
        boolean z3 = this.$allowSplit;
        boolean z4 = this.$useHeuristic;
        List list = this.$candidates;
        boolean z5 = this.$useContractions;
        List list2 = this.$retryLayouts;
        boolean z6 = this.$allowRetry;
        TelexComposer.BoundaryContext boundaryContext = this.$twc;
        float f3 = this.$scale;
        ScoreModel.TokenNormalizer weights = this.$typingContext;
        boolean z7 = this.$allowFallback;
        List list3 = this.$contextWords;
        long j = this.$swipeId;
        PredictionCommitAction predictionCommitAction = this.$callback;
        CommitSuggestionAction commitSuggestionAction = this.$swipe;
        try {
            // If execute throws, the exception still leaves run once the finally block has
            // finished.
            LanguageSelection.execute(new DecodeTask2(ctcEngineAdapter, keyboardData, layoutParams, f, f2, i, fArr, fArr2, jArr, z, z2, str, z3, z4, list, z5, list2, z6, boundaryContext, f3, weights, z7, list3), new TimeoutCallback(ctcEngineAdapter, j, predictionCommitAction), new VietlishCtcFailureFallback(ctcEngineAdapter, j, commitSuggestionAction));
        } finally {
            // Release the sessions once the adapter is closed and its executor has shut down.
            if (ctcEngineAdapter.closed && ctcEngineAdapter.modelExecutor.executor.isShutdown()) {
                ctcEngineAdapter.closeSessions();
            }
        }
    }
}
