package app.lorritec.keyboard;

public final class ConceptRecallIndex {
    public volatile Snapshot table;
    public long lastUpdated;

    public static final class Snapshot {
        public final int[] counts;
        public final long[] expiries;
        public final short[] flags;
        public final long[] keys;
        public final long[] nodeIds;
        public final long stamp;

        public Snapshot(long stamp, long[] keys, long[] nodeIds, long[] expiries, int[] counts, short[] flags) {
            this.stamp = stamp;
            this.keys = keys;
            this.nodeIds = nodeIds;
            this.expiries = expiries;
            this.counts = counts;
            this.flags = flags;
        }
    }
}
