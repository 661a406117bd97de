package a4;

/** Stands in for kotlin.math.MathKt's roundToInt under its shortened name. */
public final class b_2 {
    private b_2() {}

    public static int b(float x) {
        return kotlin.math.MathKt.roundToInt(x);
    }

    public static int b(double x) {
        return kotlin.math.MathKt.roundToInt(x);
    }
}
