package app.detect;

/** The entry [EntryCache] holds: the keys it was made under and when. */
public final class CachedResult {
    public final long seq;
    public final long genBasis;
    public final long nanos;

    public CachedResult(long seq, long genBasis, long nanos) {
        this.seq = seq;
        this.genBasis = genBasis;
        this.nanos = nanos;
    }
}
