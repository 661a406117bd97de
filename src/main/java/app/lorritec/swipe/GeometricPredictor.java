package app.lorritec.swipe;

import app.collections.EmptyLists;
import app.lorritec.keyboard.PredictionResult;

public final class GeometricPredictor {
    /**
     * Shared result with both lists empty, to be reused wherever there is nothing to predict.
     */
    public static final PredictionResult EMPTY_RESULT = new PredictionResult(EmptyLists.EMPTY, EmptyLists.EMPTY, null, 4, null);
    public final GeometricEngineConfig config;

    public static final class ScoredWord {
        public final int index;
        public final String text;
        public final float score;
        /**
         * Parameters run score, index, text, which differs from the field order.
         */
        public ScoredWord(float f, int i, String str) {
            this.index = i;
            this.text = str;
            this.score = f;
        }
    }

    public GeometricPredictor(GeometricEngineConfig geometricEngineConfig) {
        this.config = geometricEngineConfig;
    }
}
