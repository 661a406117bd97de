/*
 * Ranks bigrams by log(count + 1) times ScoreOptions.decay(lastUsed, timestamp), compared for the
 * two arguments in order. The timestamp is set once at construction, so the ranking within one
 * sort is consistent.
 */
package app.entity;

import app.lorritec.keyboard.personalization.PersonalizationModel;
import events.Closeables;

import java.util.Comparator;
import java.util.Set;

public final class RecentFrequencyComparator<T> implements Comparator {
    public final long timestamp;

    public RecentFrequencyComparator(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public final int compare(Object o, Object o1) {
        PersonalizationModel.Bigram bigram = (PersonalizationModel.Bigram) o;
        // The log damps raw counts. Count 1 gives ln 2 ≈ 0.693 and count 9 gives ln 10 ≈ 2.303, so
        // ten times the count weighs only about 3.3 times more before decay.
        double log = Math.log(bigram.count + 1.0);
        Set<Integer> codes = PersonalizationModel.codes;
        long lastUsed = bigram.lastUsed;
        long timestamp = this.timestamp;
        Double score = log * PersonalizationModel.ScoreOptions.decay(lastUsed, timestamp);
        PersonalizationModel.Bigram other = (PersonalizationModel.Bigram) o1;
        return Closeables.compareValues(score, Math.log(other.count + 1.0) * PersonalizationModel.ScoreOptions.decay(other.lastUsed, timestamp));
    }
}
