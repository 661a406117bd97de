/*
 * Predicate that flags last-trigger entries to discard from a FeatureTracker's map.
 */
package app.detect;

import kotlin.jvm.functions.Function1;

import java.util.Map;

public final class ExpiredEntryFilter implements Function1<Map.Entry<Feature, Long>, Boolean> {
    public final FeatureTracker tracker;
    public final long now;

    public ExpiredEntryFilter(FeatureTracker tracker, long now) {
        this.tracker = tracker;
        this.now = now;
    }

    @Override
    public final Boolean invoke(Map.Entry<Feature, Long> entry) {
        Feature key = entry.getKey();
        Long lastTime = entry.getValue();
        // True when the feature is retired, the entry is older than 120000 (now 200000 and last
        // 50000 give 150000), or the entry is stamped after now.
        return tracker.state.retired.contains(key) ||
            now - lastTime > 120000 ||
            now < lastTime;
    }
}
