package ai.onnxruntime;

/**
 * Stands in for small inlined helpers that the compiled code calls under the shortened name ai.onnxruntime.b_2:
 * a, the linear interpolation (to - from) * t + base; f, the concatenation of three strings; b, a data class
 * hashCode step for an object property; e, the element fromEnd places from a list's end (1 is the last).
 */
public final class b_2 {
    private b_2() {}

    public static double a(double to, double from, double t, double base) { return (to - from) * t + base; }

    public static int b(Object o, int h, int multiplier) { return (h + o.hashCode()) * multiplier; }

    public static String f(String a, String b, String c) { return a + b + c; }

    public static Object e(int fromEnd, java.util.List<?> list) { return list.get(list.size() - fromEnd); }
}
