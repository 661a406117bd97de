/*
 * Orders Map.Entry values whose keys are numbers: primary decides first, and only a tie falls
 * through to comparing the keys' weightOf values under order.
 */
package app.lorritec.keyboard;

import java.util.Comparator;
import java.util.Map;

public final class FrequencyComparator<T> implements Comparator {
    public final EntryValueComparator primary;
    public final CompactLexicon.MatchCollector order;

    public FrequencyComparator(EntryValueComparator primary, CompactLexicon.MatchCollector order) {
        super();
        this.primary = primary;
        this.order = order;
    }

    @Override
    public final int compare(Object a, Object b) {
        int result = this.primary.compare(a, b);
        // The tie-break passes b's weight to A.r_2.k before a's, the reverse of the argument order
        // given to primary.
        return result != 0 ? result : A.r_2.k(CompactLexicon.MatchCollector.weightOf(((Number) ((Map.Entry) b).getKey()).intValue(), this.order), CompactLexicon.MatchCollector.weightOf(((Number) ((Map.Entry) a).getKey()).intValue(), this.order));
    }
}
