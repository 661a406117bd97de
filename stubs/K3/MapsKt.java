package K3;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stands in for kotlin.collections.MapsKt's mapOf(pairs) under the name K3.MapsKt, over this code's pairs. */
public final class MapsKt {
    private MapsKt() {}

    @SafeVarargs
    public static <K, V> Map<K, V> mapOf(J3.g_2<? extends K, ? extends V>... pairs) {
        LinkedHashMap<K, V> out = new LinkedHashMap<>();
        for (J3.g_2<? extends K, ? extends V> p : pairs) out.put(p.e, p.f);
        return out;
    }
}
