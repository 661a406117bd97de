package g4;

/** Stands in for kotlin.text.Charsets under its shortened name: a is UTF-8. */
public final class d_2 {
    private d_2() {}

    public static final java.nio.charset.Charset a = java.nio.charset.StandardCharsets.UTF_8;
}
