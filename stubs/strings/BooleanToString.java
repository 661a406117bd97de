package strings;

/** Stands in for the StringBuilder append chain of a data class's toString under the name strings.BooleanToString. */
public final class BooleanToString {
    private BooleanToString() {}

    /** Appends the last value and the closing text, and gives the whole string. */
    public static String appendLast(StringBuilder sb, boolean value, String end) { return sb.append(value).append(end).toString(); }
}
