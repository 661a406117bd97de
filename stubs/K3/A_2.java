package K3;

import java.util.Set;

/** Stands in for kotlin.collections.EmptySet under its shortened name: e is the empty set. */
public final class A_2 {
    private A_2() {}

    @SuppressWarnings("rawtypes")
    public static final Set e = kotlin.collections.SetsKt.emptySet();
}
