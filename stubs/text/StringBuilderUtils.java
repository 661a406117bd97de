package text;

/** Stands in for the StringBuilder append chain of a data class's toString under the name text.StringBuilderUtils. */
public final class StringBuilderUtils {
    private StringBuilderUtils() {}

    public static String appendAndClose(StringBuilder sb, Object value, String end) { return sb.append(value).append(end).toString(); }
    public static String appendAndClose(StringBuilder sb, int value, String end) { return sb.append(value).append(end).toString(); }
    public static String finish(StringBuilder sb) { return sb.toString(); }
    public static String finish(StringBuilder sb, Object value, String end) { return sb.append(value).append(end).toString(); }
}
