package immutable;

import markers.KMappedMarker;
import markers.KMutableMapMarker;

import java.util.Map;

public interface PersistentMap<K, V> extends Map, KMappedMarker {
    PersistentMapBuilder<K, V> builder();

    /**
     * A mutable Map view returned by builder(). build() turns the accumulated contents back into a
     * PersistentMap.
     */
    public interface PersistentMapBuilder<K, V> extends Map<K, V>, KMutableMapMarker {
        PersistentMap<K, V> build();
    }
}
