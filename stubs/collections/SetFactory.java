package collections;

import java.util.Set;

/** Stands in for kotlin.collections.SetsKt's setOf and plus under the name collections.SetFactory. */
public final class SetFactory {
    private SetFactory() {}

    @SafeVarargs
    public static <T> Set<T> setOf(T... elements) { return K3.S_2.J(elements); }

    public static <T> java.util.LinkedHashSet<T> plus(Set<? extends T> set, Iterable<? extends T> elements) { return new java.util.LinkedHashSet<T>(K3.S_2.I(set, elements)); }
}
