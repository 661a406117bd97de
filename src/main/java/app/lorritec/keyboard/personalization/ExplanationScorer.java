package app.lorritec.keyboard.personalization;

import app.entity.NoOpScorer;

public interface ExplanationScorer {
    public static final class Defaults {

        /**
         * A single shared instance, created once when Defaults is first loaded.
         */
        public static final NoOpScorer NO_OP = new NoOpScorer();
    }

    float score(String str, LanguageCode languageCode);
}
