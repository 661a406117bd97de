/*
 * Ranks StoreWordUsage records by log(count + 1) multiplied by ScoreOptions.decay of each record's
 * timestamp against the timestamp fixed at construction. Every comparison in one sort therefore
 * shares the same reference time.
 */
package app.entity;

import app.lorritec.keyboard.personalization.PersonalizationModel;
import events.Closeables;

import java.util.Comparator;
import java.util.Set;

public final class WeightedScoreComparator<T> implements Comparator {
    public final long timestamp;

    public WeightedScoreComparator(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public final int compare(Object o, Object o1) {
        PersonalizationModel.StoreWordUsage storeWordUsage = (PersonalizationModel.StoreWordUsage) o;
        // For example, count 3 gives ln 4 ≈ 1.386, and count 0 gives 0, which leaves the score at
        // 0 whatever the decay factor is.
        double log = Math.log(storeWordUsage.count + 1.0);
        Set<Integer> codes = PersonalizationModel.codes;
        long usedAt = storeWordUsage.timestamp;
        long timestamp = this.timestamp;
        Double score = log * PersonalizationModel.ScoreOptions.decay(usedAt, timestamp);
        PersonalizationModel.StoreWordUsage other = (PersonalizationModel.StoreWordUsage) o1;
        return Closeables.compareValues(score, Math.log(other.count + 1.0) * PersonalizationModel.ScoreOptions.decay(other.timestamp, timestamp));
    }
}
