// Stands in for the hashCode step that the Kotlin compiler writes for a String property of a data class
// (result = (result + s.hashCode()) * 31), named hashing.HashCombiner by the code.
package hashing;

public final class HashCombiner {
    private HashCombiner() {}

    public static int combineString(int h, int multiplier, String s) {
        return (h + s.hashCode()) * multiplier;
    }
}
