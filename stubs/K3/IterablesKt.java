package K3;

/** Stands in for kotlin.collections.CollectionsKt's collectionSizeOrDefault under the name K3.IterablesKt. */
public final class IterablesKt {
    private IterablesKt() {}

    public static int collectionSizeOrDefault(Iterable<?> iterable, int defaultSize) {
        return r_2.m(iterable, defaultSize);
    }
}
