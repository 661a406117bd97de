package text;

/** Stands in for kotlin.text.StringsKt's startsWith under the name text.StringUtils. */
public final class StringUtils {
    private StringUtils() {}

    public static boolean startsWith(String s, String prefix, boolean ignoreCase) { return g4.r_2.M(s, prefix, ignoreCase); }
}
