/*
 * Keeps a string-keyed map in access order that never holds more than two entries, so putting a
 * third drops whichever entry was touched least recently. The overridden lookups and removals
 * answer "absent" for any non-String key without consulting the map; the owner reference is stored
 * but not read here.
 */
package decode;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BoundedLruMap extends LinkedHashMap<String, Object> {
    public final SpreadBuilder owner;

    public BoundedLruMap(SpreadBuilder boundedCache, int i) {
        // Passing true orders entries by access rather than insertion, so a get also counts as use
        // when picking the entry to evict.
        super(i, 0.75f, true);
        owner = boundedCache;
    }

    @Override
    public final boolean containsKey(Object obj) {
        return obj instanceof String ? super.containsKey((String) obj) : false;
    }

    @Override
    public final Object get(Object obj) {
        return obj instanceof String ? super.get((String) obj) : null;
    }

    @Override
    public final Object getOrDefault(Object obj, Object obj2) {
        return obj instanceof String ? super.getOrDefault((String) obj, obj2) : obj2;
    }

    @Override
    public final Object remove(Object obj) {
        return obj instanceof String ? super.remove((String) obj) : null;
    }

    // Evicts the least recently accessed entry once more than two are held.
    @Override
    public final boolean removeEldestEntry(Map.Entry<String, Object> entry) {
        return super.size() > 2;
    }

    @Override
    public final boolean remove(Object obj, Object obj2) {
        if (!(obj instanceof String)) {
            return false;
        }
        return obj2 == null ? false : super.remove((String) obj, obj2);
    }
}
