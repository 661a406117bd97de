/*
 * Turns an item into an EvictionPolicy.Scored record by reading its timestamp, count and weight
 * through three supplied functions and decaying the count by the time elapsed up to the fixed now.
 * Each call reads every source once and keeps no state between calls.
 */
package app.bigram;

import kotlin.jvm.functions.Function1;

import kotlin.ranges.RangesKt;

// Scores an item by its count, halved for every 10000 that have passed since its timestamp.
public final class DecayedScoreFunction implements Function1 {
    public final Function1 timestampSource;
    public final Function1 countSource;
    public final long now;
    public final Function1 weightSource;

    public DecayedScoreFunction(Function1 timestampSource, Function1 countSource, long now, Function1 weightSource) {
        this.timestampSource = timestampSource;
        this.countSource = countSource;
        this.now = now;
        this.weightSource = weightSource;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        long longValue = ((Number) this.timestampSource.invoke(obj)).longValue();
        int intValue = ((Number) this.countSource.invoke(obj)).intValue();
        // Elapsed is clamped at zero, so a timestamp later than now keeps the full count; a gap of
        // 20000 gives count × 0.25.
        double elapsed = RangesKt.coerceAtLeast(this.now - longValue, 0L);
        return new EvictionPolicy.Scored<>(obj, Math.pow(0.5d, elapsed / 10000) * intValue, longValue, ((Number) this.weightSource.invoke(obj)).floatValue());
    }
}
