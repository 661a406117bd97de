package app.lorritec.settings;

import kotlin.math.MathKt;

import kotlin.ranges.ClosedRange;
import kotlin.ranges.ClosedFloatingPointRange;
import kotlin.ranges.RangesKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Slider change handler. It clamps the value, snaps it to the step grid, prefers the anchor when
 * that is closer, and then calls onChange.
 */
public final class SnapSliderLambda implements Function1 {
    public final Function1 onChange;
    public final ClosedFloatingPointRange range;
    public final float step;
    public final Float anchor;

    public SnapSliderLambda(Function1 onChange, ClosedFloatingPointRange range, float step, Float anchor) {
        this.onChange = onChange;
        this.range = range;
        this.step = step;
        this.anchor = anchor;
    }

    @Override
    public final Object invoke(Object p1) {
        float candidate = ((Number) p1).floatValue();
        float increment = this.step;
        // Writing the check as a negation also rejects a NaN step, not just zero or negative
        // steps.
        if (!(increment > 0.0f)) {
            throw new IllegalArgumentException(("slider increment must be positive: " + step).toString());
        }
        // Clamp, snap to the nearest step, and prefer the anchor when it is closer
        ClosedRange range = this.range;
        float clampedCandidate = RangesKt.coerceIn(candidate, ((Number) range.getStart()).floatValue(), ((Number) range.getEndInclusive()).floatValue());
        // Steps count from the range start. For example, with range 0..10 and step 3, an input of
        // 7.4 becomes 6 and 9.8 becomes 9.
        float snapped = RangesKt.coerceIn(MathKt.roundToInt((clampedCandidate - ((Number) range.getStart()).floatValue()) / increment) * increment + ((Number) range.getStart()).floatValue(), ((Number) range.getStart()).floatValue(), ((Number) range.getEndInclusive()).floatValue());
        // The anchor wins only when it is strictly closer. It is used as is, without clamping, and
        // a null anchor is ignored.
        if (this.anchor != null && Math.abs(clampedCandidate - this.anchor.floatValue()) < Math.abs(clampedCandidate - snapped)) {
            snapped = this.anchor.floatValue();
        }
        onChange.invoke(snapped);
        return Unit.INSTANCE;
    }
}
