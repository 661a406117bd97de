package app.hashing;

/** Stands in for a boolean hashCode step of a Kotlin data class, under the name app.hashing.BoolHashMixer. */
public final class BoolHashMixer {
    private BoolHashMixer() {}

    public static int mixBoolean(int hash, int multiplier, boolean value) { return (hash + Boolean.hashCode(value)) * multiplier; }
}
