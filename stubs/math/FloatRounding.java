package math;

/** Stands in for kotlin.math.MathKt's roundToInt (round) and roundToLong under the name math.FloatRounding. */
public final class FloatRounding {
    private FloatRounding() {}

    public static int round(float x) { return kotlin.math.MathKt.roundToInt(x); }
    public static int roundToInt(float x) { return kotlin.math.MathKt.roundToInt(x); }
    public static long roundToLong(float x) { return kotlin.math.MathKt.roundToLong(x); }
}
