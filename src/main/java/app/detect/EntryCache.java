package app.detect;

public final class EntryCache {
    public CachedResult cached;

    // The cached entry is only returned for the same keys and within 8000 time units of its timestamp.
    public final synchronized CachedResult lookup(long seq, long genBasis, long now) {
        CachedResult carbon = this.cached;
        if (carbon == null) {
            return null;
        }
        // A key mismatch also clears the entry, so an older entry cannot come back later.
        if (seq != carbon.seq || genBasis != carbon.genBasis) {
            this.cached = null;
            return null;
        }
        long age = now - carbon.nanos;
        // A timestamp later than now, or an age of 8000 or more, clears the entry. An age of 7999
        // is still returned.
        if (now < carbon.nanos || 0 > age || age >= 8000L) {
            this.cached = null;
            return null;
        }
        return carbon;
    }

}
