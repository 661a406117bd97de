package K3;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stands in for kotlin.collections.MapsKt under its shortened name (getValue takes the key first). */
public final class K_2 {
    private K_2() {}

    /** mapOf(vararg pairs). */
    @SafeVarargs
    public static <K, V> Map<K, V> o0(J3.g_2<? extends K, ? extends V>... pairs) {
        LinkedHashMap<K, V> out = new LinkedHashMap<>();
        for (J3.g_2<? extends K, ? extends V> p : pairs) out.put(p.e, p.f);
        return out;
    }

    /** mapOf(vararg pairs) with kotlin.Pair. */
    @SafeVarargs
    public static <K, V> Map<K, V> o0(kotlin.Pair<? extends K, ? extends V>... pairs) {
        return kotlin.collections.MapsKt.mapOf(pairs);
    }

    /** map.getValue(key): throws when the key is missing. */
    public static <K, V> V m0(K key, Map<K, ? extends V> map) {
        V v = map.get(key);
        if (v == null && !map.containsKey(key)) {
            throw new java.util.NoSuchElementException("Key " + key + " is missing in the map.");
        }
        return v;
    }

    /** map plus map: the second's entries replace the first's. */
    public static <K, V> Map<K, V> q0(Map<? extends K, ? extends V> map, Map<? extends K, ? extends V> other) {
        LinkedHashMap<K, V> out = new LinkedHashMap<>(map);
        out.putAll(other);
        return out;
    }
}
