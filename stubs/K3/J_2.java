package K3;

/** Stands in for kotlin.collections.MapsKt's mapCapacity under its shortened name. */
public final class J_2 {
    private J_2() {}

    public static int j0(int expectedSize) {
        if (expectedSize < 0) return expectedSize;
        if (expectedSize < 3) return expectedSize + 1;
        if (expectedSize < (1 << 30)) return (int) (expectedSize / 0.75f + 1.0f);
        return Integer.MAX_VALUE;
    }
}
