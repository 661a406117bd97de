package math;

/** Stands in for kotlin.ranges.RangesKt's coerceIn (clamp) and coerceAtLeast (clampNonNegative) under the name math.MathUtils. */
public final class MathUtils {
    private MathUtils() {}

    public static float clamp(float value, float min, float max) { return kotlin.ranges.RangesKt.coerceIn(value, min, max); }
    public static long clampNonNegative(long value, long min) { return Math.max(value, min); }
}
