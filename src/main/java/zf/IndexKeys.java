package zf;

/** A table of int keys by index: IndexedComparator mode 1 breaks ties by {@link #keys}[index]. */
public final class IndexKeys {
    public final int[] keys;

    public IndexKeys(int[] keys) {
        this.keys = keys;
    }
}
