package K3;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stands in for kotlin.collections.MapsKt's mapOf under its shortened name, over this code's pairs (J3.g_2). */
public final class K_2 {
    private K_2() {}

    /** mapOf(vararg pairs). */
    @SafeVarargs
    public static <K, V> Map<K, V> o0(J3.g_2<? extends K, ? extends V>... pairs) {
        LinkedHashMap<K, V> out = new LinkedHashMap<>();
        for (J3.g_2<? extends K, ? extends V> p : pairs) out.put(p.e, p.f);
        return out;
    }
}
