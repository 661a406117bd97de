package zf;

/** A table of int keys by index: IndexedComparator mode 1 breaks ties by {@link #b}[index]. */
public final class c_2 {
    public final int[] b;

    public c_2(int[] b) {
        this.b = b;
    }
}
