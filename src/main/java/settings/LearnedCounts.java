/*
 * Immutable snapshot of eight learned-data values, all fixed by the constructor. isEmpty and
 * equals each read all eight fields, so two snapshots are equal only when every count and every
 * flag match.
 */
package settings;

/** Per-store entry counts (pairs, triples, words, tendencies) plus per-store presence flags. */
public final class LearnedCounts {

    public final int pairs;
    public final int triples;
    public final int words;
    public final int tendencies;
    /**
     * Unlike the four counts above, these four only record whether a store holds anything, not how
     * much.
     */
    public final boolean touchOffsets;
    public final boolean swipeCorrections;
    public final boolean selectionHistory;
    public final boolean entityMemory;

    public LearnedCounts(final int pairs, final int triples, final int words, final int tendencies, final boolean touchOffsets, final boolean swipeCorrections, final boolean selectionHistory, final boolean entityMemory) {
        super();
        this.pairs = pairs;
        this.triples = triples;
        this.words = words;
        this.tendencies = tendencies;
        this.touchOffsets = touchOffsets;
        this.swipeCorrections = swipeCorrections;
        this.selectionHistory = selectionHistory;
        this.entityMemory = entityMemory;
    }

    /**
     * Every count must be exactly zero, so a negative count such as -1 makes the snapshot
     * non-empty.
     */
    public boolean isEmpty() {
        return pairs == 0 && triples == 0 && words == 0 && tendencies == 0
                && !touchOffsets
                && !swipeCorrections
                && !selectionHistory
                && !entityMemory;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Rejects null and other types. LearnedCounts is final, so no subclass can make equality
        // one-sided.
        if (!(o instanceof LearnedCounts)) return false;
        LearnedCounts other = (LearnedCounts) o;
        return this.pairs == other.pairs
                && this.triples == other.triples
                && this.words == other.words
                && this.tendencies == other.tendencies
                && this.touchOffsets == other.touchOffsets
                && this.swipeCorrections == other.swipeCorrections
                && this.selectionHistory == other.selectionHistory
                && this.entityMemory == other.entityMemory;
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the int itself, so pairs 2 seeds 62. The remaining fields go to
        // the helpers in declaration order, each with 31.
        int result = Integer.hashCode(this.pairs) * 31;
        int withTriples = H.g0_2.a(this.triples, result, 31);
        int withWords = H.g0_2.a(this.words, withTriples, 31);
        int withFlags = D1.p_2.a(D1.p_2.a(D1.p_2.a(H.g0_2.a(this.tendencies, withWords, 31), 31, this.touchOffsets), 31, this.swipeCorrections), 31, this.selectionHistory);
        // entityMemory is added last and unscaled; Boolean.hashCode gives 1231 for true and 1237
        // for false.
        return Boolean.hashCode(this.entityMemory) + withFlags;
    }

    @Override
    public String toString() {
        // The text is built up to "entityMemory=". The builder, that flag and the closing
        // parenthesis then go to J.p0_2.c, which produces the result.
        return J.p0_2.c(new StringBuilder("LearnedCounts(pairs=").append(this.pairs)
                .append(", triples=").append(this.triples)
                .append(", words=").append(this.words)
                .append(", tendencies=").append(this.tendencies)
                .append(", touchOffsets=").append(this.touchOffsets)
                .append(", swipeCorrections=").append(this.swipeCorrections)
                .append(", selectionHistory=").append(this.selectionHistory)
                .append(", entityMemory="), this.entityMemory, ")");
    }
}
