package strings;

/** Stands in for kotlin.text.StringsKt's trim under the name strings.StringUtils2. */
public final class StringUtils2 {
    private StringUtils2() {}

    public static CharSequence trim(CharSequence s) { return kotlin.text.StringsKt.trim(s); }
}
