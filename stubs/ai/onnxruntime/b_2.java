package ai.onnxruntime;

/** Stands in for the inlined linear interpolation that the compiled code calls as ai.onnxruntime.b_2.a: (to - from) * t + base. */
public final class b_2 {
    private b_2() {}

    public static double a(double to, double from, double t, double base) { return (to - from) * t + base; }
}
