package app.textfield;

/** Stands in for a float hashCode step of a Kotlin data class, under the name app.textfield.StringFormatter. */
public final class StringFormatter {
    private StringFormatter() {}

    public static int mixFloat(int hash, float value, int multiplier) { return (hash + Float.hashCode(value)) * multiplier; }
}
