package app.entity;

import java.util.Comparator;

/** Orders int arrays by their first element, ascending. */
public final class IntArrayComparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        return Integer.compare(((int[]) a)[0], ((int[]) b)[0]);
    }
}
