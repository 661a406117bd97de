package collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/** Stands in for kotlin.collections.CollectionsKt's functions under the name collections.CollectionOps. */
public final class CollectionOps {
    private CollectionOps() {}

    public static <T> kotlin.sequences.Sequence<T> asSequence(Iterable<? extends T> iterable) {
        return kotlin.collections.CollectionsKt.asSequence((Iterable<T>) iterable);
    }

    public static <T> T getOrNull(List<? extends T> list, int index) { return K3.w_2.J(list, index); }

    public static <T> T lastOrNull(List<? extends T> list) { return K3.w_2.P(list); }

    public static <T> List<T> sorted(Iterable<? extends T> iterable) { return K3.w_2.Z(iterable); }

    public static <T> HashSet<T> toHashSet(Iterable<? extends T> iterable) {
        HashSet<T> out = new HashSet<>();
        for (T t : iterable) out.add(t);
        return out;
    }

    public static int[] toIntArray(Collection<? extends Number> collection) {
        int[] out = new int[collection.size()];
        int i = 0;
        for (Number n : collection) out[i++] = n.intValue();
        return out;
    }
}
