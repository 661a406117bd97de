/*
 * Tie-breaking comparator whose mode, set once in the constructor, fixes both the concrete type
 * primary is cast to and how keySource is read, so a mode paired with the wrong objects throws
 * ClassCastException on the first compare. A nonzero primary result is returned unchanged, and the
 * tie key is looked up only when it is zero.
 */
package app.lorritec.keyboard;

import app.detect.FlipResolver;

import java.util.Comparator;
import java.util.List;

/** Compares with a primary comparator, breaking ties by a key taken from {@code keySource}. */
public final class CompositeComparator implements Comparator {
    public final int mode;

    public final Comparator primary;

    public final Object keySource;

    public CompositeComparator(Comparator primary, Object keySource, int mode) {
        this.mode = mode;
        this.primary = primary;
        this.keySource = keySource;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (this.mode) {
            // Mode 0: a and b are Number indices into the Snapshot's rowIds; for a=2 and b=5 with
            // equal primary order, the result comes from A.r_2.k on rowIds[2] and rowIds[5].
            case 0: {
                int primaryCmp = ((IndexedComparator) primary).compare(a, b);
                if (primaryCmp == 0) {
                    int aIdx = ((Number) a).intValue();
                    ConceptRecallIndex.Snapshot cell = (ConceptRecallIndex.Snapshot) keySource;
                    Long aId = cell.rowIds[aIdx];
                    int bIdx = ((Number) b).intValue();
                    primaryCmp = A.r_2.k(aId, cell.rowIds[bIdx]);
                }
                return primaryCmp;
            }
            // Mode 1: elements are J3.g_2 whose e holds an index into the hypotheses list, and
            // ties compare the surface of those two hypotheses.
            case 1: {
                int primaryCmp = ((E2.HypothesisPairOrder) primary).compare(a, b);
                if (primaryCmp == 0) {
                    int aIdx = ((Number) ((J3.g_2) a).e).intValue();
                    List hypotheses = (List) keySource;
                    primaryCmp = A.r_2.k(((Hypothesis) hypotheses.get(aIdx)).surface,
                            ((Hypothesis) hypotheses.get(((Number) ((J3.g_2) b).e).intValue())).surface);
                }
                return primaryCmp;
            }
            // Every other mode: elements are Slips, and ties compare the priorityOf value of each
            // word.
            default: {
                int primaryCmp = ((E2.SlipOrder) primary).compare(a, b);
                if (primaryCmp == 0) {
                    String aWord = ((FlipResolver.Slip) a).word;
                    DepthSortedSetHolder priorities = (DepthSortedSetHolder) keySource;
                    primaryCmp = A.r_2.k(priorities.priorityOf(aWord),
                            priorities.priorityOf(((FlipResolver.Slip) b).word));
                }
                return primaryCmp;
            }
        }
    }
}
