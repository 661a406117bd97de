/*
 * Compares two items on one field chosen by kind, passing the two field values to A.r_2.k. Kinds
 * 0, 1 and 3 pass the second object's value first: J3.g_2 field f, ContextContinuation probability
 * and list size. Kind 2 (J3.g_2 field e) and the default (LocatedEntity start offset) pass the
 * values in argument order.
 */
package app.entity;

import app.bigram.ContextContinuation;
import app.detect.EntityDetector;

import java.util.Comparator;
import java.util.List;

public final class DescendingComparator implements Comparator {
    public final int kind;

    public DescendingComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return A.r_2.k((Comparable) ((J3.g_2) obj2).f, (Comparable) ((J3.g_2) obj).f);
            case 1:
                return A.r_2.k(((ContextContinuation) obj2).probability, ((ContextContinuation) obj).probability);
            case 2:
                return A.r_2.k((Comparable) ((J3.g_2) obj).e, (Comparable) ((J3.g_2) obj2).e);
            case 3:
                return A.r_2.k(((List) obj2).size(), ((List) obj).size());
            default:
                return A.r_2.k(((EntityDetector.LocatedEntity) obj).startOffset, ((EntityDetector.LocatedEntity) obj2).startOffset);
        }
    }
}
