package L3;

/** Stands in for kotlin.collections.builders.MapBuilder under its shortened name: h is build, m the size once built. */
public class c_2<K, V> extends java.util.LinkedHashMap<K, V> {
    public int m;

    public c_2() {}

    /** build: the map itself, now complete. */
    public c_2<K, V> h() {
        m = size();
        return this;
    }
}
