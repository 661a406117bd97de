package util;

/** Stands in for the string concatenation that the compiler writes for `a + b + ...` (the compiled form's util.Strings). */
public final class Strings {
    private Strings() {}

    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) sb.append(p);
        return sb.toString();
    }
}
