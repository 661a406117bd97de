/*
 * Holds three shared static ranges: integers 3 to 15 stepping by 1, and floats from 0 to 0.4 and
 * from 0 to 0.8.
 */
package app.lorritec.keyboard;

import d4.ClosedFloatRange;
import kotlin.ranges.IntProgression;

/** Shared constant ranges. */
public final class MotionSpecs {
    public static final IntProgression bouncySpring =
            new IntProgression(3, 15, 1);
    public static final ClosedFloatRange lowRange = new ClosedFloatRange(0f, 0.4f);
    public static final ClosedFloatRange highRange = new ClosedFloatRange(0f, 0.8f);
}
