package ranges;

/** Stands in for kotlin.ranges.RangesKt's coerceAtLeast under the name ranges.Ranges. */
public final class Ranges {
    private Ranges() {}

    public static float coerceAtLeast(float value, float min) { return Math.max(value, min); }
    public static int coerceAtLeast(int value, int min) { return Math.max(value, min); }
}
