package app.textfield;

/** Stands in for a float hashCode step of a Kotlin data class, under the name app.textfield.StringFormatter;
 * closeWithInt finishes a toString with an int and its tail. */
public final class StringFormatter {
    private StringFormatter() {}

    /** builder.append(value).append(end).toString() */
    public static String closeWithInt(StringBuilder builder, int value, String end) { return builder.append(value).append(end).toString(); }

    public static String buildPattern(StringBuilder builder, int value, String end) { return closeWithInt(builder, value, end); }

    public static String format(StringBuilder builder, int value, String end) { return closeWithInt(builder, value, end); }

    /** (hash + value.hashCode()) * multiplier, the same step as mixFloat */
    public static int combineHash(int hash, float value, int multiplier) { return mixFloat(hash, value, multiplier); }

    public static String appendTail(StringBuilder builder, int value, String end) { return closeWithInt(builder, value, end); }

    public static int mixFloat(int hash, float value, int multiplier) { return (hash + Float.hashCode(value)) * multiplier; }

    /** Whether the char [count] before [end] in [text] is whitespace (a range's end may move back over it). */
    public static boolean isTrimmableAt(int end, int count, String text) { return Character.isWhitespace(text.charAt(end - count)); }

    /** A slider's value label: the value rounded to a whole number, a space, then the unit ("120 ms"). */
    public static String formatWithUnit(float value, String unit) { return Math.round(value) + " " + unit; }
}
