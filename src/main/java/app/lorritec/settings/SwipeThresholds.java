/*
 * An immutable value of three swipe thresholds with field-by-field equals, hashCode and toString,
 * alongside three fixed float ranges.
 */
package app.lorritec.settings;

import app.textfield.StringFormatter;

public final class SwipeThresholds {
    /** The ranges of the gesture tuning's main and corner swipe distances (px) and its long-hold time (ms). */
    public static final kotlin.ranges.ClosedFloatingPointRange<Float> mainDistanceRange = kotlin.ranges.RangesKt.rangeTo(20f, 150f);
    public static final kotlin.ranges.ClosedFloatingPointRange<Float> cornerDistanceRange = kotlin.ranges.RangesKt.rangeTo(10f, 100f);
    public static final kotlin.ranges.ClosedFloatingPointRange<Float> longHoldTimeRange = kotlin.ranges.RangesKt.rangeTo(1f, 50f);

    public final float minDistance;
    public final float minKeyDistance;
    public final int minDwellMs;

    /**
     * minDwellMs comes first here, though toString prints it last.
     */
    public SwipeThresholds(int minDwellMs, float minDistance, float minKeyDistance) {
        this.minDistance = minDistance;
        this.minKeyDistance = minKeyDistance;
        this.minDwellMs = minDwellMs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SwipeThresholds)) {
            return false;
        }
        SwipeThresholds other = (SwipeThresholds) obj;
        // Float.compare makes NaN equal to NaN and 0.0f unequal to -0.0f, unlike ==, which keeps
        // equals in line with Float.hashCode.
        return Float.compare(this.minDistance, other.minDistance) == 0 && Float.compare(this.minKeyDistance, other.minKeyDistance) == 0 && this.minDwellMs == other.minDwellMs;
    }

    @Override
    public final int hashCode() {
        // The hash of minDistance times 31 is combined with minKeyDistance by
        // StringFormatter.combineHash, and the dwell time's hash is added to that result.
        return Integer.hashCode(this.minDwellMs) + StringFormatter.combineHash(Float.hashCode(this.minDistance) * 31, this.minKeyDistance, 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb2 = new StringBuilder("SwipeThresholds(minDistance=");
        sb2.append(this.minDistance);
        sb2.append(", minKeyDistance=");
        sb2.append(this.minKeyDistance);
        sb2.append(", minDwellMs=");
        // appendTail is given the builder, minDwellMs and the closing parenthesis to finish the
        // text.
        return StringFormatter.appendTail(sb2, this.minDwellMs, ")");
    }
}
