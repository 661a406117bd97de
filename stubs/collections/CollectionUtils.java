package collections;

/** Stands in for kotlin.collections.CollectionsKt's collectionSizeOrDefault under the name collections.CollectionUtils. */
public final class CollectionUtils {
    private CollectionUtils() {}

    public static int collectionSizeOrDefault(Iterable<?> iterable, int defaultSize) { return K3.r_2.m(iterable, defaultSize); }

    public static int sizeOrDefault(Iterable<?> iterable, int defaultSize) { return K3.r_2.m(iterable, defaultSize); }
}
