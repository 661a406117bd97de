/*
 * ExplanationScorer that ignores both arguments and gives 0 to any word in any language.
 */
package app.entity;

import app.lorritec.keyboard.personalization.ExplanationScorer;
import app.lorritec.keyboard.personalization.LanguageCode;

/** Scores every word 0. */
public final class NoOpScorer implements ExplanationScorer {
    @Override
    public final float score(String word, LanguageCode languageCode) {
        return 0.0F;
    }
}
