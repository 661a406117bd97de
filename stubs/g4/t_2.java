package g4;

/** Stands in for kotlin.text.StringsKt's take, drop and char lookups under a shortened class (counts come first). */
public final class t_2 {
    private t_2() {}

    /** takeLast(n). */
    public static String L0(int n, String s) {
        if (n < 0) throw new IllegalArgumentException("Requested character count " + n + " is less than zero.");
        return s.substring(s.length() - Math.min(n, s.length()));
    }

    /** dropLast(n). */
    public static String D0(int n, String s) {
        if (n < 0) throw new IllegalArgumentException("Requested character count " + n + " is less than zero.");
        return s.substring(0, Math.max(s.length() - n, 0));
    }

    /** take(n). */
    public static String K0(int n, String s) {
        if (n < 0) throw new IllegalArgumentException("Requested character count " + n + " is less than zero.");
        return s.substring(0, Math.min(n, s.length()));
    }

    /** singleOrNull. */
    public static Character J0(CharSequence s) {
        return s.length() == 1 ? s.charAt(0) : null;
    }

    /** firstOrNull. */
    public static Character F0(CharSequence s) {
        return s.length() == 0 ? null : s.charAt(0);
    }

    /** last. */
    public static char H0(CharSequence s) {
        if (s.length() == 0) throw new java.util.NoSuchElementException("Char sequence is empty.");
        return s.charAt(s.length() - 1);
    }

    /** getOrNull(index). */
    public static Character G0(CharSequence s, int index) {
        return index >= 0 && index < s.length() ? s.charAt(index) : null;
    }
}
