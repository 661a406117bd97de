package app.entity;

import app.lorritec.keyboard.Dictionary;
import app.lorritec.keyboard.ScorerMapper;
import app.lorritec.keyboard.personalization.ExplanationScorer;

import java.util.List;

/** Wraps the scorer for a word list, or returns the empty scorer when personalization is disabled. */
public final class ScorerFactory implements ScorerMapper {
    public final scoring.ScorerCache cache;

    public ScorerFactory(scoring.ScorerCache cache) {
        this.cache = cache;
    }

    @Override
    public final Dictionary.WordScorer map(List<String> words) {
        Dictionary.WordScorer empty = Dictionary.WordScorer.Empty.INSTANCE;
        // The cache is consulted on every call with the given word list.
        ExplanationScorer scorer = (ExplanationScorer) this.cache.invoke(words);
        // Compared by identity: only the Disabled instance itself gives the empty scorer.
        return scorer != ExplanationScorer.Disabled.INSTANCE ? new PersonalizationScorer(scorer) : empty;
    }
}
