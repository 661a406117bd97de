/*
 * Dictionary.WordScorer that converts the dictionary's Language into a LanguageCode and forwards
 * the word to the wrapped ExplanationScorer.
 */
package app.entity;

import app.lorritec.keyboard.Dictionary;
import app.lorritec.keyboard.personalization.ExplanationScorer;
import app.lorritec.keyboard.personalization.LanguageCode;

/** Adapts an [ExplanationScorer] to the dictionary's word scorer. */
public final class PersonalizationScorer implements Dictionary.WordScorer {
    public final ExplanationScorer scorer;

    public PersonalizationScorer(ExplanationScorer scorer) {
        this.scorer = scorer;
    }

    @Override
    public final float score(String word, Dictionary.Language language) {
        LanguageCode languageCode;
        // Maps by ordinal, 0 to 3, onto VI, EN, BILINGUAL and UNKNOWN, so reordering the
        // Dictionary.Language constants changes the mapping. Any higher ordinal throws
        // NoWhenBranchMatchedException.
        switch (language.ordinal()) {
            case 0: languageCode = LanguageCode.VI; break;
            case 1: languageCode = LanguageCode.EN; break;
            case 2: languageCode = LanguageCode.BILINGUAL; break;
            case 3: languageCode = LanguageCode.UNKNOWN; break;
            default: throw new kotlin.NoWhenBranchMatchedException();
        }
        return scorer.score(word, languageCode);
    }
}
