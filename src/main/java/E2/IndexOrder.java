package E2;

import java.util.Comparator;

/** The first order that IndexedComparator mode 1 (indices; ties by zf.IndexKeys's keys) breaks ties of. */
public interface IndexOrder extends Comparator {
}
