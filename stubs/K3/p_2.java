package K3;

/** Stands in for kotlin.collections.CollectionsKt's list builder under its shortened names. */
public final class p_2 {
    private p_2() {}

    /** createListBuilder. */
    public static <T> L3.b_2<T> b() {
        return new L3.b_2<>();
    }

    /** build: the builder's list, read-only from now on. */
    public static <T> L3.b_2<T> a(L3.b_2<T> builder) {
        return builder.build();
    }
}
