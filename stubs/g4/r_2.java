package g4;

/** Stands in for kotlin.text.StringsKt's startsWith, endsWith and replace under a shortened class. */
public final class r_2 {
    private r_2() {}

    /** startsWith(prefix, ignoreCase). */
    public static boolean M(String s, String prefix, boolean ignoreCase) {
        return ignoreCase ? s.regionMatches(true, 0, prefix, 0, prefix.length()) : s.startsWith(prefix);
    }

    /** endsWith(suffix, ignoreCase). */
    public static boolean F(String s, String suffix, boolean ignoreCase) {
        return ignoreCase ? s.regionMatches(true, s.length() - suffix.length(), suffix, 0, suffix.length()) : s.endsWith(suffix);
    }

    /** replace(old, new): every occurrence. */
    public static String L(String s, String oldValue, String newValue) {
        return s.replace(oldValue, newValue);
    }
}
