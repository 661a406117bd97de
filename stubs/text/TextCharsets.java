package text;

/** Stands in for kotlin.text.Charsets under its shortened name: DEFAULT is Charsets.UTF_8. */
public final class TextCharsets {
    private TextCharsets() {}

    public static final java.nio.charset.Charset DEFAULT = kotlin.text.Charsets.UTF_8;
}
