/*
 * Wraps a distance comparator and, when two pairs are equally far, orders them by their first
 * component, so equal distances still sort in a fixed order.
 */
package app.detect;

import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class TieBreakComparator<T> implements Comparator {
    public final PairDistanceComparator byDistance;

    public TieBreakComparator(PairDistanceComparator comparator) {
        this.byDistance = comparator;
    }

    @Override
    public final int compare(Object a, Object b) {
        int result = this.byDistance.compare(a, b);
        return result == 0 ? ComparisonsKt.compareValues((Comparable) ((Pair) a).getFirst(), (Comparable) ((Pair) b).getFirst()) : result;
    }
}
