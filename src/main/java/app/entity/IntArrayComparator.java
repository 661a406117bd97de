package app.entity;

import java.util.Comparator;

/** Orders int arrays by their first element, ascending. */
public final class IntArrayComparator implements Comparator<int[]> {
    @Override
    public int compare(int[] a, int[] b) {
        return Integer.compare(a[0], b[0]);
    }
}
