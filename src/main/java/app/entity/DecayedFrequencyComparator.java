/*
 * Orders bigrams by a recency-weighted score: log(count + 1) multiplied by
 * ScoreOptions.decay(lastUsed, timestamp). The reference timestamp is fixed at construction, so
 * every comparison made by one instance uses the same time.
 */
package app.entity;

import app.lorritec.keyboard.personalization.PersonalizationModel;
import events.Closeables;

import java.util.Comparator;
import java.util.Set;

public final class DecayedFrequencyComparator<T> implements Comparator {
    public final long timestamp;

    public DecayedFrequencyComparator(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public final int compare(Object o, Object o1) {
        PersonalizationModel.Bigram bigram = (PersonalizationModel.Bigram) o;
        // The +1 keeps the log defined and non-negative. A count of 0 scores log(1) = 0 whatever
        // its age, while a count of 1 scores about 0.693 times the decay.
        double log = Math.log(bigram.count + 1.0);
        Set<Integer> codes = PersonalizationModel.codes;
        long lastUsed = bigram.lastUsed;
        long timestamp = this.timestamp;
        Double score = log * PersonalizationModel.ScoreOptions.decay(lastUsed, timestamp);
        PersonalizationModel.Bigram other = (PersonalizationModel.Bigram) o1;
        return Closeables.compareValues(score, Math.log(other.count + 1.0) * PersonalizationModel.ScoreOptions.decay(other.lastUsed, timestamp));
    }
}
