package K3;

import java.util.List;

/** Stands in for kotlin.collections.EmptyList under its shortened name: e is the empty list. */
public final class y_2 {
    private y_2() {}

    @SuppressWarnings("rawtypes")
    public static final List e = kotlin.collections.CollectionsKt.emptyList();
}
