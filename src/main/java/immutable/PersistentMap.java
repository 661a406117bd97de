/*
 * Declares a read-only map that hands out a builder. The builder is itself a mutable Map, and its
 * build method turns it back into a PersistentMap.
 */
package immutable;

import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.jvm.internal.markers.KMutableMap;

import java.util.Map;

public interface PersistentMap<K, V> extends Map, KMappedMarker {
    PersistentMapBuilder<K, V> builder();

    public interface PersistentMapBuilder<K, V> extends Map<K, V>, KMutableMap {
        PersistentMap<K, V> build();
    }
}
