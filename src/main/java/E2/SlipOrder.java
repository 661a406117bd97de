package E2;

import java.util.Comparator;

/** The first order that CompositeComparator mode 2 (FlipResolver slips; ties by word priority) breaks ties of. */
public interface SlipOrder extends Comparator {
}
