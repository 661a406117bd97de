/*
 * Holds a volatile Snapshot of index data alongside a mutable generation counter and entry list.
 * Snapshot bundles row ids, timestamps, expiries, term offsets and postings with the generation it
 * was built for.
 */
package app.lorritec.keyboard;

import java.util.List;

public final class ConceptRecallIndex implements ClipTieringPolicy {
    /**
     * Volatile, so a newly assigned Snapshot reference is visible to other threads, and all of its
     * own fields are final.
     */
    public volatile Snapshot snapshot;
    public long generation;
    public List<ClipboardEntry> entries;

    public static final class Snapshot {
        public final int[] termOffsets;
        public final long[] expiries;
        public final short[] postings;
        public final long[] rowIds;
        public final long[] timestamps;
        public final long generation;

        public Snapshot(long generation, long[] rowIds, long[] timestamps, long[] expiries, int[] termOffsets, short[] postings) {
            this.generation = generation;
            this.rowIds = rowIds;
            this.timestamps = timestamps;
            this.expiries = expiries;
            this.termOffsets = termOffsets;
            this.postings = postings;
        }
    }
}
