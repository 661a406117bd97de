/*
 * Language prior that gives every word in every language a score of 0.0, ignoring both arguments.
 */
package app.lorritec.keyboard;

public final class ZeroScoreProvider implements Dictionary.LanguagePrior {
    @Override
    public final float score(String word, Dictionary.Language language) {
        return 0.0f;
    }
}
