package g4;

/** Stands in for kotlin.text.CharsKt's isWhitespace under its shortened name. */
public final class c_2 {
    private c_2() {}

    public static boolean b(char c) {
        return kotlin.text.CharsKt.isWhitespace(c);
    }
}
