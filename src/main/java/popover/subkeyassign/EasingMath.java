/*
 * Maps an input fraction to an eased output through a parametric cubic held in a shared config. It
 * also turns elapsed and total time into such a fraction.
 */
package popover.subkeyassign;

import kotlin.ranges.RangesKt;

public final class EasingMath {
    /**
     * The single coefficient set read by every solveCurve call.
     */
    public static final SubkeyCurveConfig cubicSolver = new SubkeyCurveConfig();

    public static float solveCurve(float input) {
        SubkeyCurveConfig curve = EasingMath.cubicSolver;
        // The ends are fixed without solving: an input of 0 or below gives 0, and 1 or above gives
        // 1.
        if (input <= 0.0f) return 0.0f;
        if (input >= 1.0f) return 1.0f;

        // Newton iterations for the t at which x(t) equals the input
        float t = input;
        for (int i = 0; i < 8; i++) {
            float x = ((curve.firstCoefficient * t + curve.secondCoefficient) * t + curve.thirdCoefficient) * t;
            if (Math.abs(x - input) < 1.0E-5f) {
                float y = (curve.fourthCoefficient * t + curve.fifthCoefficient) * t + curve.sixthCoefficient;
                return RangesKt.coerceIn(t * y, curve.minClamp, curve.maxClamp);
            }
            // The derivative of x(t) is 3a t^2 + 2b t + c, where a, b and c are the first three
            // coefficients. A near-flat slope ends Newton and hands over to bisection.
            float dx = (curve.secondCoefficient * 2.0f + 3.0f * curve.firstCoefficient * t) * t + curve.thirdCoefficient;
            if (Math.abs(dx) < 1.0E-6f) break;
            t = RangesKt.coerceIn(t - (x - input) / dx, 0.0f, 1.0f);
        }

        // Bisection when Newton did not converge
        float lower = 0.0f;
        float upper = 1.0f;
        t = input;
        // Bisection assumes x(t) rises with t: an x below the input raises the lower bound,
        // otherwise the upper bound comes down.
        for (int i = 0; i < 32; i++) {
            float x = ((curve.firstCoefficient * t + curve.secondCoefficient) * t + curve.thirdCoefficient) * t;
            if (Math.abs(x - input) < 1.0E-5f) {
                float y = (curve.fourthCoefficient * t + curve.fifthCoefficient) * t + curve.sixthCoefficient;
                return RangesKt.coerceIn(t * y, curve.minClamp, curve.maxClamp);
            }
            if (x < input) {
                lower = t;
            } else {
                upper = t;
            }
            t = (lower + upper) * 0.5f;
        }

        // If 32 halvings never meet the tolerance, the last midpoint is used.
        float y = (curve.fourthCoefficient * t + curve.fifthCoefficient) * t + curve.sixthCoefficient;
        return RangesKt.coerceIn(t * y, curve.minClamp, curve.maxClamp);
    }

    /**
     * Returns elapsed/duration clamped to 0..1 only when complete is true and duration is
     * positive, otherwise 1. For example, 150 of 600 gives 0.25 and 900 of 600 gives 1.
     */
    public static float ratioOrOne(long elapsed, long duration, boolean complete) {
        if (complete && duration > 0L) {
            return RangesKt.coerceIn((float) elapsed / (float) duration, 0.0f, 1.0f);
        }
        return 1.0f;
    }
}
