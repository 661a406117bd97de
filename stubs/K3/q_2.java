package K3;

import java.util.Arrays;
import java.util.List;

/** Stands in for kotlin.collections.CollectionsKt's listOf(vararg) under its shortened name. */
public final class q_2 {
    private q_2() {}

    @SafeVarargs
    public static <T> List<T> h(T... elements) {
        return elements.length > 0 ? Arrays.asList(elements) : y_2.e;
    }
}
