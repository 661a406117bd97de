/*
 * Scores a word for a given language as a float. Disabled is a shared singleton that returns 0 for
 * every input; Defaults exposes a NoOpScorer instance as NO_OP.
 */
package app.lorritec.keyboard.personalization;

import app.entity.NoOpScorer;

public interface ExplanationScorer {
    public static final class Defaults {

        public static final NoOpScorer NO_OP = new NoOpScorer();
    }

    /** The scorer while personalization is off: every word scores 0. */
    final class Disabled implements ExplanationScorer {
        public static final Disabled INSTANCE = new Disabled();

        private Disabled() {
        }

        @Override
        public float score(String word, LanguageCode languageCode) {
            return 0.0F;
        }
    }

    /**
     * Both parameters go to the implementation unchecked here; Disabled ignores them.
     */
    float score(String str, LanguageCode languageCode);
}
