/*
 * Orders Number indices by a delegate comparator first, then passes per-index values to A.r_2.k on
 * a tie. Mode 0 takes timestamps from a ConceptRecallIndex.Snapshot and passes them in reversed
 * order, b then a. Any other mode takes integer keys from zf.IndexKeys and passes them in order, a
 * then b.
 */
package app.lorritec.keyboard;

import java.util.Comparator;

public final class IndexedComparator implements Comparator {
    public final Comparator delegate;
    public final Object keySelector;
    public final int mode;

    public IndexedComparator(Comparator delegate, Object keySelector, int mode) {
        this.mode = mode;
        this.delegate = delegate;
        this.keySelector = keySelector;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (mode) {
            case 0:
                int result = ((C.n_2) delegate).compare(a, b);
                if (result == 0) {
                    // With a = 3 and b = 5, the call receives timestamps[5] first and
                    // timestamps[3] second.
                    return A.r_2.k(Long.valueOf(((ConceptRecallIndex.Snapshot) keySelector).timestamps[((Number) b).intValue()]), Long.valueOf(((ConceptRecallIndex.Snapshot) keySelector).timestamps[((Number) a).intValue()]));
                }
                return result;
            default:
                int delegateResult = ((E2.IndexOrder) delegate).compare(a, b);
                if (delegateResult == 0) {
                    return A.r_2.k(Integer.valueOf(((zf.IndexKeys) keySelector).keys[((Number) a).intValue()]), Integer.valueOf(((zf.IndexKeys) keySelector).keys[((Number) b).intValue()]));
                }
                return delegateResult;
        }
    }
}
