package K3;

/** Stands in for kotlin.collections.CollectionsKt's collectionSizeOrDefault under its shortened name. */
public final class r_2 {
    private r_2() {}

    public static int m(Iterable<?> iterable, int defaultSize) {
        return iterable instanceof java.util.Collection ? ((java.util.Collection<?>) iterable).size() : defaultSize;
    }
}
