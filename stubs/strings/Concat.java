package strings;

/** Stands in for the compiled form's string concatenation helper under the name strings.Concat: util.Strings under one more name. */
public final class Concat {
    private Concat() {}

    public static String of(Object... parts) {
        return util.Strings.concat(parts);
    }
}
