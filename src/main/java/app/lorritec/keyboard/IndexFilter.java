/*
 * Predicate over row positions in a ConceptRecallIndex.Snapshot. It accepts an index only when
 * that row's timestamp is later than the stored threshold and the wrapped SettingsActionFunction
 * returns true for the row's id.
 */
package app.lorritec.keyboard;

import decode.SettingsActionFunction;
import kotlin.jvm.functions.Function1;

public final class IndexFilter implements Function1 {
    public final ConceptRecallIndex.Snapshot table;
    public final long threshold;
    public final SettingsActionFunction predicate;

    @Override
    public final Object invoke(Object value) {
        int index = (Integer) value;
        ConceptRecallIndex.Snapshot table = this.table;
        // The timestamp test runs first, so the predicate is never called for rows at or before
        // the threshold; an index outside the arrays throws.
        return Boolean.valueOf(table.timestamps[index] > this.threshold && (Boolean) this.predicate.invoke(table.rowIds[index]));
    }

    public IndexFilter(ConceptRecallIndex.Snapshot snapshot, long threshold, SettingsActionFunction settingsActionFunction) {
        this.table = snapshot;
        this.threshold = threshold;
        this.predicate = settingsActionFunction;
    }
}
