package app.lorritec.keyboard;

/**
 * Scores every word as 0 in every language.
 */
public final class ZeroScoreProvider implements ScoringModel.ScoreProvider {
    @Override
    public final float score(String word, ScoringModel.Language language) {
        return 0.0f;
    }
}
