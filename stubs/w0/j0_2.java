// Stand-in for Jetpack Compose ui's TreeSet (androidx.compose.ui.node.TreeSet) under its shortened compiled-form name
// w0.j0_2: the sorted set that DepthSortedSet keeps its layout nodes in, ordered by the comparator it is given.
package w0;

import java.util.Comparator;
import java.util.TreeSet;

public final class j0_2<T> extends TreeSet<T> {
    public j0_2(Comparator<? super T> comparator) {
        super(comparator);
    }
}
