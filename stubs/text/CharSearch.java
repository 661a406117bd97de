package text;

/** Stands in for kotlin.text.StringsKt's indexOf(char) under the name text.CharSearch. */
public final class CharSearch {
    private CharSearch() {}

    public static int indexOf(CharSequence s, char c, int startIndex, boolean ignoreCase, int mask) {
        return StringUtils2.indexOf(s, c, startIndex, ignoreCase, mask);
    }
}
