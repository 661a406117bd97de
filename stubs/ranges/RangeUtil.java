package ranges;

/** Stands in for kotlin.ranges.RangesKt's coerceAtLeast (atLeast), coerceAtMost (atMost) and coerceIn (clamp) under the name ranges.RangeUtil. */
public final class RangeUtil {
    private RangeUtil() {}

    public static float atLeast(float value, float min) { return Math.max(value, min); }
    public static float atMost(float value, float max) { return Math.min(value, max); }
    public static int clamp(int value, int min, int max) { return kotlin.ranges.RangesKt.coerceIn(value, min, max); }
    public static float clamp(float value, float min, float max) { return kotlin.ranges.RangesKt.coerceIn(value, min, max); }
}
