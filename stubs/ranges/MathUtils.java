package ranges;

/** Stands in for kotlin.ranges.RangesKt's coerce functions and until under the name ranges.MathUtils. */
public final class MathUtils {
    private MathUtils() {}

    /** coerceIn. */
    public static float clamp(float value, float min, float max) { return kotlin.ranges.RangesKt.coerceIn(value, min, max); }
    public static int clamp(int value, int min, int max) { return kotlin.ranges.RangesKt.coerceIn(value, min, max); }
    public static double clamp(double value, double min, double max) { return kotlin.ranges.RangesKt.coerceIn(value, min, max); }
    public static long clampLong(long value, long min, long max) { return kotlin.ranges.RangesKt.coerceIn(value, min, max); }
    public static int coerceIn(int value, int min, int max) { return kotlin.ranges.RangesKt.coerceIn(value, min, max); }
    public static float coerceIn(float value, float min, float max) { return kotlin.ranges.RangesKt.coerceIn(value, min, max); }
    public static Float coerceIn(float value, kotlin.ranges.ClosedFloatingPointRange<Float> range) { return kotlin.ranges.RangesKt.coerceIn(value, range); }
    public static int coerceIn(int value, kotlin.ranges.ClosedRange<Integer> range) { return kotlin.ranges.RangesKt.coerceIn(value, range); }

    /** coerceAtLeast. */
    public static float coerceAtLeast(float value, float min) { return Math.max(value, min); }
    public static int coerceAtLeast(int value, int min) { return Math.max(value, min); }
    public static long coerceAtLeast(long value, long min) { return Math.max(value, min); }
    public static double coerceAtLeast(double value, double min) { return Math.max(value, min); }

    /** coerceAtMost. */
    public static float coerceAtMost(float value, float max) { return Math.min(value, max); }
    public static int coerceAtMost(int value, int max) { return Math.min(value, max); }

    /** until: the ints from start up to, not including, end. */
    public static kotlin.ranges.IntRange until(int start, int end) { return kotlin.ranges.RangesKt.until(start, end); }
}
