package strings;

/** Stands in for kotlin.text.StringsKt's startsWith and endsWith under the name strings.StringUtils. */
public final class StringUtils {
    private StringUtils() {}

    public static boolean startsWith(String s, String prefix, boolean ignoreCase) { return g4.r_2.M(s, prefix, ignoreCase); }
    public static boolean endsWith(String s, String suffix, boolean ignoreCase) { return g4.r_2.F(s, suffix, ignoreCase); }
}
