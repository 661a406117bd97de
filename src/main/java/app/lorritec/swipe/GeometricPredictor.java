/*
 * Keeps the configuration it is built with, a shared empty prediction result, and the
 * scored-candidate record that CandidateComparator mode 0 orders by score.
 */
package app.lorritec.swipe;

import java.util.Collections;
import app.lorritec.keyboard.PredictionResult;

public final class GeometricPredictor {
    public static final PredictionResult EMPTY_RESULT = new PredictionResult(Collections.emptyList(), Collections.emptyList(), null);
    public final GeometricEngineConfig config;

    public static final class Scored {
        public final int index;
        public final String text;
        public final String word;
        public final float score;
        /**
         * The parameter order is score, index, string; text and word both receive the same string.
         */
        public Scored(float f, int i, String str) {
            this.index = i;
            this.text = str;
            this.word = str;
            this.score = f;
        }
    }

    public GeometricPredictor(GeometricEngineConfig geometricEngineConfig) {
        this.config = geometricEngineConfig;
    }
}
