/*
 * Compares two Map.Entry objects by their values cast to Comparable, passing the second entry's
 * value before the first's to A.r_2.k. Values that are not Comparable cause a ClassCastException.
 */
package app.lorritec.keyboard;

import java.util.Comparator;
import java.util.Map;

// Orders map entries by value, largest first
public final class EntryValueComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return A.r_2.k((Comparable) ((Map.Entry) second).getValue(), (Comparable) ((Map.Entry) first).getValue());
    }
}
