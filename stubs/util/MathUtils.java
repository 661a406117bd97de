package util;

/** Stands in for kotlin.ranges.RangesKt's coerceIn (clamp) and coerceAtLeast (atLeast) under the name util.MathUtils. */
public final class MathUtils {
    private MathUtils() {}

    public static float clamp(float value, float min, float max) { return kotlin.ranges.RangesKt.coerceIn(value, min, max); }
    public static float atLeast(float value, float min) { return kotlin.ranges.RangesKt.coerceAtLeast(value, min); }
}
