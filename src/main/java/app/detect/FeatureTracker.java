/*
 * Tracks per-feature last-trigger times and a ledger of retired features, and publishes each
 * changed ledger to a listener. recordTrigger stores a time only while flags are not sandboxed and
 * the feature is not retired. release forgets the time and retires the feature for good.
 */
package app.detect;

import kotlin.collections.SetsKt;

import app.lorritec.keyboard.PersistDismissalState;

import java.util.LinkedHashMap;
import java.util.Set;

public final class FeatureTracker {
    public static final Set<Feature> TRACKED_FEATURES = SetsKt.setOf(new Feature[]{Feature.TONE_SCRUB, Feature.UNDO_ROPE, Feature.SMART_CLIPBOARD});

    public final PersistDismissalState listener;
    public WhisperLedger state;

    public WhisperFieldFlags flags;
    public final LinkedHashMap<Feature, Long> lastTriggered;
    public int counter;
    public long lastTapTime;
    public long lastReleaseTime;
    public final kotlin.collections.ArrayDeque<Long> changes;

    public FeatureTracker(WhisperLedger ledger, PersistDismissalState listener) {
        this.listener = listener;

        this.state = ledger;
        // Starts sandboxed, so recordTrigger ignores every call until flags is replaced by one
        // whose sandbox is false, such as DEFAULT.
        this.flags = WhisperFieldFlags.SANDBOXED;
        this.lastTriggered = new LinkedHashMap();
        this.lastTapTime = Long.MIN_VALUE;
        this.lastReleaseTime = Long.MIN_VALUE;
        this.changes = new kotlin.collections.ArrayDeque<>();
    }

    public final void release(Feature feature) {
        this.lastTriggered.remove(feature);
        if (this.state.retired.contains(feature)) {
            return;
        }
        // Keeps lastShownEpochDay and dismissals and adds the feature; the listener fires only
        // when the result differs from the current ledger.
        WhisperLedger updated = new WhisperLedger(this.state.lastShownEpochDay, SetsKt.plus(this.state.retired, feature), this.state.dismissals);
        if (!updated.equals(this.state)) {
            this.state = updated;
            this.listener.invoke(updated);
        }
    }

    /** The feature was used now. */
    public final void record(Feature feature) {
        recordTrigger(feature, System.currentTimeMillis());
    }

    public final void recordTrigger(Feature feature, long time) {
        if (this.flags.sandbox || this.state.retired.contains(feature)) {
            return;
        }
        this.lastTriggered.put(feature, Long.valueOf(time));
    }

}
