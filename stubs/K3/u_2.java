package K3;

import java.util.Collection;

/** Stands in for kotlin.collections.CollectionsKt's addAll(Iterable) under its shortened name. */
public final class u_2 {
    private u_2() {}

    public static <T> boolean q(Collection<? super T> collection, Iterable<? extends T> elements) {
        boolean changed = false;
        for (T t : elements) changed |= collection.add(t);
        return changed;
    }
}
