/*
 * Immutable record of one committed word observation, filled entirely through the constructor. It
 * has one mutable flag, pending, which starts false.
 */
package app.entity;

/** One committed observation. */
public final class CommitObservation {
    /**
     * Several arguments are stored under other names: similarity goes into score, borrowedFrom
     * into mode, automated into stored, recency into lastSeen and frequency into weight.
     */
    public CommitObservation(long createdAt, long updatedAt, String word, EntityMemory.EntityRecord context, int count, boolean accepted, boolean learned, int length, long elapsed, long offset, boolean corrected, Integer similarity, EntityMemory.EntityLink borrowedFrom, boolean automated, long recency, long frequency) {
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.word = word;
        this.context = context;
        this.count = count;
        this.accepted = accepted;
        this.learned = learned;
        this.length = length;
        this.elapsed = elapsed;
        this.offset = offset;
        this.corrected = corrected;
        this.score = similarity;
        this.mode = borrowedFrom;
        this.stored = automated;
        this.lastSeen = recency;
        this.weight = frequency;
    }

    public final long createdAt;
    public final long updatedAt;
    public final String word;
    public final EntityMemory.EntityRecord context;
    public final int count;
    public final boolean accepted;
    public final boolean learned;
    public final int length;
    public final long elapsed;
    public final long offset;
    public final boolean corrected;
    /**
     * May be null, since it is a boxed Integer copied from the similarity argument.
     */
    public final Integer score;
    public final EntityMemory.EntityLink mode;
    public final boolean stored;
    public final long lastSeen;
    public final long weight;
    public boolean pending;

    @Override
    public final String toString() {
        // No field values appear in the string, so logging an observation prints neither the word
        // nor its context.
        return "CommitObservation(<redacted>)";
    }
}
