package app.lorritec.keyboard;

/** Ranks by index: ChainedComparator2 kind 3 orders indices by their entries in {@link RankTable#ranks}. */
public final class IndexRanking {
    private IndexRanking() {
    }

    /** The rank of each index. */
    public static final class RankTable {
        public final int[] ranks;

        public RankTable(int[] ranks) {
            this.ranks = ranks;
        }
    }
}
