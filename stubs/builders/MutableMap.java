// Stands in for kotlin.collections.builders.MapBuilder (the map buildMap fills), called under a
// shortened name: a map that keeps insertion order; build() hands back the filled map.
package builders;

public class MutableMap<K, V> extends java.util.LinkedHashMap<K, V> {
    public MutableMap<K, V> build() {
        return this;
    }
}
