/*
 * Comparator that picks one of five schemes by order. In four of them a delegate comparator
 * decides first, and A.r_2.k is applied to a second field only when the delegate returns 0. Order
 * 2 instead looks up both arguments in a LinkedHashMap and applies A.r_2.k to the mapped values.
 */
package app.entity;

import app.lorritec.keyboard.personalization.PersonalizationModel;

import java.util.Comparator;
import java.util.LinkedHashMap;

/** Comparators that break ties of a primary comparator with a second key. */
public final class ChainedComparator3 implements Comparator {
    public final int order;
    /**
     * Its type depends on order: DescendingComparator for 0 and 3, KeyComparator for 1,
     * LinkedHashMap for 2, and IntArrayComparator for any other value.
     */
    public final Object delegate;

    public ChainedComparator3(int order, Object delegate) {
        this.order = order;
        this.delegate = delegate;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (order) {
            case 0: {
                int primary = ((DescendingComparator) delegate).compare(a, b);
                return primary == 0 ? A.r_2.k((Comparable) ((J3.g_2) a).e, (Comparable) ((J3.g_2) b).e) : primary;
            }
            case 1: {
                int primary = ((KeyComparator) delegate).compare(a, b);
                // The tie-break passes b's lastUsed before a's, the reverse of the argument order
                // used in cases 0 and 3.
                return primary == 0
                        ? A.r_2.k(Long.valueOf(((PersonalizationModel.Bigram) b).lastUsed),
                        Long.valueOf(((PersonalizationModel.Bigram) a).lastUsed)) : primary;
            }
            case 2: {
                Long key = ((Number) a).longValue();
                LinkedHashMap map = (LinkedHashMap) delegate;
                // Both keys are turned into Long, so Integer and Long arguments reach the same
                // entries; a key absent from the map passes null.
                return A.r_2.k((Comparable) map.get(key), (Comparable) map.get(((Number) b).longValue()));
            }
            case 3: {
                int primary = ((DescendingComparator) delegate).compare(a, b);
                return primary == 0 ? A.r_2.k((Comparable) ((J3.g_2) a).f, (Comparable) ((J3.g_2) b).f) : primary;
            }
            default: {
                int primary = ((IntArrayComparator) delegate).compare(a, b);
                // Ties fall back to index 1 of each int array, so every array compared here needs
                // at least two elements.
                return primary == 0 ? A.r_2.k(Integer.valueOf(((int[]) a)[1]), Integer.valueOf(((int[]) b)[1]))
                        : primary;
            }
        }
    }
}
