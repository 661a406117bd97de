package collections;

import java.util.List;

/** Stands in for kotlin.collections.CollectionsKt's listOf and throwCountOverflow under the name collections.ListUtils. */
public final class ListUtils {
    private ListUtils() {}

    @SafeVarargs
    public static <T> List<T> listOf(T... elements) { return K3.q_2.h(elements); }

    /** listOf over an array. */
    public static <T> List<T> registerAll(T[] elements) { return K3.q_2.h(elements); }

    public static void throwCountOverflow() { throw new ArithmeticException("Count overflow has happened."); }
}
