package E2;

import java.util.Comparator;

/** The first order that IndexedComparator mode 1 (indices; ties by zf.c_2's keys) breaks ties of. */
public interface i_2 extends Comparator {
}
