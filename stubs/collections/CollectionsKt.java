package collections;

import java.util.List;

/** Stands in for kotlin.collections.CollectionsKt under the name collections.CollectionsKt. */
public final class CollectionsKt {
    private CollectionsKt() {}

    public static <T> List<List<T>> chunked(Iterable<? extends T> iterable, int size) {
        return kotlin.collections.CollectionsKt.chunked((Iterable<T>) iterable, size);
    }

    public static int collectionSizeOrDefault(Iterable<?> iterable, int defaultSize) { return kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, defaultSize); }

    public static <T> T first(List<? extends T> list) { return K3.w_2.G(list); }

    public static <T> T last(List<? extends T> list) {
        if (list.isEmpty()) throw new java.util.NoSuchElementException("List is empty.");
        return list.get(list.size() - 1);
    }

    public static <T> T firstOrNull(List<? extends T> list) { return K3.w_2.I(list); }

    public static <T> T getOrNull(List<? extends T> list, int index) { return K3.w_2.J(list, index); }
}
