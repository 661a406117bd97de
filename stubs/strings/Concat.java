package strings;

/** Stands in for the compiled form's string concatenation helper under the name strings.Concat: the parts' texts, joined. */
public final class Concat {
    private Concat() {}

    public static String of(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) sb.append(part);
        return sb.toString();
    }
}
