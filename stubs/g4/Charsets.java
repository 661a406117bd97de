package g4;

/** Stands in for kotlin.text.Charsets under the name g4.Charsets: a and UTF_8 are UTF-8. */
public final class Charsets {
    private Charsets() {}

    public static final java.nio.charset.Charset a = java.nio.charset.StandardCharsets.UTF_8;
    public static final java.nio.charset.Charset UTF_8 = java.nio.charset.StandardCharsets.UTF_8;
}
