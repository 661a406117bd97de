package sequences;

/** Stands in for kotlin.sequences.SequencesKt's filter, filterNot, map and toList under the name sequences.Sequences. */
public final class Sequences {
    private Sequences() {}

    public static <T> kotlin.sequences.Sequence<T> filter(kotlin.sequences.Sequence<? extends T> s, kotlin.jvm.functions.Function1<? super T, Boolean> predicate) {
        return kotlin.sequences.SequencesKt.filter((kotlin.sequences.Sequence<T>) s, (kotlin.jvm.functions.Function1<T, Boolean>) predicate);
    }

    public static <T> kotlin.sequences.Sequence<T> filterNot(kotlin.sequences.Sequence<? extends T> s, kotlin.jvm.functions.Function1<? super T, Boolean> predicate) {
        return kotlin.sequences.SequencesKt.filterNot((kotlin.sequences.Sequence<T>) s, (kotlin.jvm.functions.Function1<T, Boolean>) predicate);
    }

    public static <T, R> kotlin.sequences.Sequence<R> map(kotlin.sequences.Sequence<? extends T> s, kotlin.jvm.functions.Function1<? super T, ? extends R> transform) {
        return kotlin.sequences.SequencesKt.map((kotlin.sequences.Sequence<T>) s, (kotlin.jvm.functions.Function1<T, R>) transform);
    }

    public static <T> java.util.List<T> toList(kotlin.sequences.Sequence<? extends T> s) {
        return kotlin.sequences.SequencesKt.toList((kotlin.sequences.Sequence<T>) s);
    }
}
