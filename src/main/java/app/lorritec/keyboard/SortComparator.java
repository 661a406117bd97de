/*
 * Orders items by mode. Mode 0 compares J3.g_2 pairs by the int value of their f field. Any other
 * mode casts to BeamState and compares scores with the arguments swapped.
 */
package app.lorritec.keyboard;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    // 0: ascending by the pair's second value; otherwise: descending by score.
    public final int mode;

    public SortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object a, Object b) {
        if (mode != 0) {
            // b comes before a here, reversed relative to the mode 0 branch.
            return A.r_2.k(((PhraseSplitter.BeamState) b).score, ((PhraseSplitter.BeamState) a).score);
        }
        return A.r_2.k(((Number) ((J3.g_2) a).f).intValue(), ((Number) ((J3.g_2) b).f).intValue());
    }
}
