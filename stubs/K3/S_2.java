package K3;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/** Stands in for kotlin.collections.SetsKt under its shortened name (plus and minus take the element first). */
public final class S_2 {
    private S_2() {}

    /** set plus element. */
    public static <T> Set<T> H(T element, Set<? extends T> set) {
        LinkedHashSet<T> out = new LinkedHashSet<>(set);
        out.add(element);
        return out;
    }

    /** set minus element. */
    public static <T> Set<T> F(T element, Set<? extends T> set) {
        LinkedHashSet<T> out = new LinkedHashSet<>(set);
        out.remove(element);
        return out;
    }

    /** set plus the elements. */
    public static <T> Set<T> I(Set<? extends T> set, Iterable<? extends T> elements) {
        LinkedHashSet<T> out = new LinkedHashSet<>(set);
        for (T t : elements) out.add(t);
        return out;
    }

    /** setOf(vararg). */
    @SafeVarargs
    public static <T> Set<T> J(T... elements) {
        return new LinkedHashSet<>(Arrays.asList(elements));
    }
}
