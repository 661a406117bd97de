package K3;

import java.util.Collections;
import java.util.List;

/** Stands in for kotlin.collections.CollectionsKt's listOf(element) and list builder under their shortened names. */
public final class p_2 {
    private p_2() {}

    /** listOf(element). */
    public static <T> List<T> c(T element) {
        return Collections.singletonList(element);
    }

    /** createListBuilder. */
    public static <T> L3.b_2<T> b() {
        return new L3.b_2<>();
    }

    /** build: the builder's list, read-only from now on. */
    public static <T> L3.b_2<T> a(L3.b_2<T> builder) {
        return builder.build();
    }
}
