package app.lorritec.keyboard;

/** Splits a syllable's spelling into its parts. */
public final class StringParts {
    private StringParts() {}

    /**
     * The rest of [word] after its first [start] letters, the initial [initial]; the two labels name the parts
     * for the reader of the rules.
     */
    public static String remainder(String initial, int start, String initialLabel, String word, String restLabel) {
        return word.substring(start);
    }
}
