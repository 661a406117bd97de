// Stands in for the hashCode step that the Kotlin compiler writes for a Boolean property of a data class
// (result = (result + Boolean.hashCode(b)) * 31), named hashing.BoolHashMixer by the code.
package hashing;

public final class BoolHashMixer {
    private BoolHashMixer() {}

    /** Adds the hash of [b] to [h] and multiplies by [multiplier], as a data class hashCode does. */
    public static int mix(int h, int multiplier, boolean b) {
        return (h + Boolean.hashCode(b)) * multiplier;
    }
}
