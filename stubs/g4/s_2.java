package g4;

import java.util.List;

/** Stands in for kotlin.text.StringsKt's CharSequence functions under a shortened class; each as its callers use it. */
public final class s_2 {
    private s_2() {}

    /** contains(char, ignoreCase). */
    public static boolean O(CharSequence s, char c, boolean ignoreCase) {
        return kotlin.text.StringsKt.contains(s, c, ignoreCase);
    }

    /** contains(other, ignoreCase). */
    public static boolean P(CharSequence s, CharSequence other, boolean ignoreCase) {
        return kotlin.text.StringsKt.contains(s, other, ignoreCase);
    }

    /** isBlank. */
    public static boolean a0(CharSequence s) {
        return kotlin.text.StringsKt.isBlank(s);
    }

    /** trim. */
    public static CharSequence v0(CharSequence s) {
        return kotlin.text.StringsKt.trim(s);
    }

    /** trimStart. */
    public static CharSequence z0(CharSequence s) {
        return kotlin.text.StringsKt.trimStart(s);
    }

    /** substringBefore(delimiter): the whole string when the delimiter is missing. */
    public static String u0(char delimiter, String s) {
        int i = s.indexOf(delimiter);
        return i < 0 ? s : s.substring(0, i);
    }

    /** substringBefore(delimiter, missingDelimiterValue). */
    public static String t0(String s, char delimiter, String missing) {
        int i = s.indexOf(delimiter);
        return i < 0 ? missing : s.substring(0, i);
    }

    /** startsWith(char). */
    public static boolean p0(char c, CharSequence s) {
        return s.length() > 0 && s.charAt(0) == c;
    }

    /** removePrefix. */
    public static String h0(String s, CharSequence prefix) {
        return s.startsWith(prefix.toString()) ? s.substring(prefix.length()) : s;
    }

    /** split(vararg delimiters: Char). */
    public static List<String> n0(CharSequence s, char[] delimiters) {
        return kotlin.text.StringsKt.split(s, delimiters, false, 0);
    }

    /** split(vararg delimiters: String) with the defaults of the bits of mask (2 ignoreCase, 4 limit). */
    public static List<String> o0(CharSequence s, String[] delimiters, int mask) {
        return kotlin.text.StringsKt.split(s, delimiters, false, 0);
    }

    /** replaceRange(start, end, replacement). */
    public static CharSequence k0(CharSequence s, int start, int end, CharSequence replacement) {
        return kotlin.text.StringsKt.replaceRange(s, start, end, replacement);
    }

    /** lastIndex. */
    public static int U(CharSequence s) {
        return s.length() - 1;
    }
}
