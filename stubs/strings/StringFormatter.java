package strings;

/** Stands in for the StringBuilder append chain of a data class's toString under the name strings.StringFormatter. */
public final class StringFormatter {
    private StringFormatter() {}

    public static String appendValue(StringBuilder sb, Object value, String end) { return sb.append(value).append(end).toString(); }
    public static String appendValue(StringBuilder sb, int value, String end) { return sb.append(value).append(end).toString(); }
    public static String appendValue(StringBuilder sb, long value, String end) { return sb.append(value).append(end).toString(); }
}
