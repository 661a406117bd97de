package util;

/**
 * Stands in for the hashCode and toString steps that the Kotlin compiler writes into a data class,
 * under the name util.StringFormatter.
 */
public final class StringFormatter {
    private StringFormatter() {}

    /** One hashCode step: adds the float's hash and multiplies by {@code multiplier}. */
    public static int combine(int hash, float value, int multiplier) { return (hash + Float.hashCode(value)) * multiplier; }

    /** The last toString step: appends the value and the closing text. */
    public static String finish(StringBuilder sb, int value, String end) { return sb.append(value).append(end).toString(); }
}
