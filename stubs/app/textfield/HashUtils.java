package app.textfield;

/** Stands in for the int hashCode steps of a Kotlin data class, under the name app.textfield.HashUtils. */
public final class HashUtils {
    private HashUtils() {}

    public static int mixInt(int value, int hash, int multiplier) { return (hash + Integer.hashCode(value)) * multiplier; }

    public static int mixHash(int value, int hash, int multiplier) { return mixInt(value, hash, multiplier); }
    public static int mix(int value, int hash, int multiplier) { return mixInt(value, hash, multiplier); }

    public static int combineInt(int value, int hash, int multiplier) { return mixInt(value, hash, multiplier); }

    public static int combine(int value, int hash, int multiplier) { return mixInt(value, hash, multiplier); }

    /** The string resource id, read inside a replaceable group with the given key (the compiled form's
     * stringResource in a branch), under the name app.textfield.HashUtils. */
    public static String groupedString(runtime.Composer composer, int key, int id, runtime.Composer same) {
        return B0.d_2.B(composer, id);
    }
}
