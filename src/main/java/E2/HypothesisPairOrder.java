package E2;

import java.util.Comparator;

/** The first order that CompositeComparator mode 1 (J3.g_2 pairs; ties by the hypotheses' surfaces) breaks ties of. */
public interface HypothesisPairOrder extends Comparator {
}
