package text;

/** Stands in for kotlin.text.StringsKt's indexOf and removePrefix under the name text.StringUtils2. */
public final class StringUtils2 {
    private StringUtils2() {}

    /** indexOf(char, startIndex, ignoreCase) with the defaults of the bits of mask (2 startIndex, 4 ignoreCase). */
    public static int indexOf(CharSequence s, char c, int startIndex, boolean ignoreCase, int mask) {
        if ((mask & 2) != 0) startIndex = 0;
        if ((mask & 4) != 0) ignoreCase = false;
        return kotlin.text.StringsKt.indexOf(s, c, startIndex, ignoreCase);
    }

    public static String removePrefix(String s, CharSequence prefix) { return g4.s_2.h0(s, prefix); }
}
