package K3;

import java.util.Map;

/** Stands in for kotlin.collections.EmptyMap under its shortened name: e is the empty map. */
public final class z_2 {
    private z_2() {}

    @SuppressWarnings("rawtypes")
    public static final Map e = kotlin.collections.MapsKt.emptyMap();
}
