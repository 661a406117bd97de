/*
 * TreeSet ordered by the supplied comparator, so elements that compare equal are kept only once.
 */
package app.compose.layout;

import java.util.Comparator;
import java.util.TreeSet;

public final class SortedNodeSet<E> extends TreeSet<E> {
    public SortedNodeSet(Comparator comparator) {
        super(comparator);
    }
}
