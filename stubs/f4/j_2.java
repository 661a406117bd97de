package f4;

/** Stands in for kotlin.sequences.FilteringSequence under its shortened name: the elements that pass the predicate. */
public final class j_2<T> implements kotlin.sequences.Sequence<T> {
    private final kotlin.sequences.Sequence<T> filtered;

    public j_2(kotlin.sequences.Sequence<T> source, kotlin.jvm.functions.Function1<? super T, Boolean> predicate) {
        this.filtered = kotlin.sequences.SequencesKt.filter(source, (kotlin.jvm.functions.Function1<T, Boolean>) predicate);
    }

    @Override
    public java.util.Iterator<T> iterator() {
        return filtered.iterator();
    }
}
