package text;

/** Stands in for kotlin.text.StringsKt's equals and startsWith under the name text.StringChecks. */
public final class StringChecks {
    private StringChecks() {}

    /** equals(a, b) */
    public static boolean matchesExact(String a, String b) { return a == null ? b == null : a.equals(b); }

    /** startsWith(s, prefix, ignoreCase) */
    public static boolean matchesLoosely(String s, String prefix, boolean ignoreCase) { return g4.r_2.M(s, prefix, ignoreCase); }
}
