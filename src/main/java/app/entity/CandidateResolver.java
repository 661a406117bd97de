/*
 * Builds a Dictionary.Scorer from the entity memory snapshot, or returns the empty scorer when it
 * cannot. map ignores its list. It reads a string from the thunk, a flag from the deferred action
 * and the store's readiness, and only when all three allow it does it wrap the current snapshot
 * and the string in a WordScorer.
 */
package app.entity;

import app.lorritec.keyboard.ActionThunk;
import app.lorritec.keyboard.Dictionary;
import app.lorritec.keyboard.StringListMapper;

import java.util.List;

public final class CandidateResolver implements StringListMapper {
    public final SnapshotStore snapshotStore;
    public final DeferredAction deferredAction;
    public final ActionThunk actionThunk;

    public CandidateResolver(ActionThunk actionThunk, DeferredAction deferredAction, SnapshotStore snapshotStore) {
        this.actionThunk = actionThunk;
        this.deferredAction = deferredAction;
        this.snapshotStore = snapshotStore;
    }

    @Override
    public final Dictionary.Scorer map(List list) {
        ActionThunk actionThunk = this.actionThunk;
        DeferredAction deferredAction = this.deferredAction;
        SnapshotStore snapshotStore = this.snapshotStore;
        String str = (String) actionThunk.invoke();
        // The checks short-circuit in this order, so isReady, which can start a throttled load as
        // a side effect, runs only when a string exists and the flag is true.
        if (str == null || !((Boolean) deferredAction.invoke()).booleanValue() || !snapshotStore.isReady()) {
            return Dictionary.Scorer.Empty.INSTANCE;
        }
        // Read only after isReady has reported state 2.
        EntityMemory entityMemory = snapshotStore.snapshot;
        entityMemory.getClass();
        return new WordScorer(entityMemory, str);
    }
}
