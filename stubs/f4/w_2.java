package f4;

/** Stands in for kotlin.sequences.SequencesKt under its shortened name: O is filter, Q take, J count. */
public final class w_2 {
    private w_2() {}

    @SuppressWarnings("unchecked")
    public static <T> j_2<T> O(kotlin.sequences.Sequence<? extends T> source, kotlin.jvm.functions.Function1<? super T, Boolean> predicate) {
        return new j_2<>((kotlin.sequences.Sequence<T>) source, predicate);
    }

    @SuppressWarnings("unchecked")
    public static <T> kotlin.sequences.Sequence<T> Q(kotlin.sequences.Sequence<? extends T> source, int n) {
        return kotlin.sequences.SequencesKt.take((kotlin.sequences.Sequence<T>) source, n);
    }

    public static int J(kotlin.sequences.Sequence<?> source) {
        int n = 0;
        for (java.util.Iterator<?> it = source.iterator(); it.hasNext(); it.next()) n++;
        return n;
    }
}
