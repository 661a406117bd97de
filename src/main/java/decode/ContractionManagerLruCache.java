/*
 * A LinkedHashMap from String keys to ContractionManager values that holds at most two entries and
 * drops the eldest when a third is added. If the constructor is given accessOrder true, the eldest
 * entry is the least recently accessed, which gives LRU behaviour; with false it is the oldest
 * insertion. The lookup and removal overrides reject a key or value of the wrong type at once and
 * return false, null or the given default without consulting the map.
 */
package decode;

import app.lorritec.keyboard.ContractionManager;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ContractionManagerLruCache extends LinkedHashMap {
    @Override
    public final boolean containsKey(Object obj) {
        if (!(obj instanceof String)) {
            return false;
        }
        return super.containsKey((String) obj);
    }

    @Override
    public final boolean containsValue(Object obj) {
        if (!(obj instanceof ContractionManager)) {
            return false;
        }
        return super.containsValue((ContractionManager) obj);
    }

    @Override
    public final Object get(Object obj) {
        if (!(obj instanceof String)) {
            return null;
        }
        return (ContractionManager) super.get((String) obj);
    }

    @Override
    public final Object getOrDefault(Object obj, Object obj2) {
        if (!(obj instanceof String)) {
            return obj2;
        }
        // A non-String key returns the default uncast. A String key casts the default first, so a
        // default that is not a ContractionManager throws here.
        return (ContractionManager) super.getOrDefault((String) obj, (ContractionManager) obj2);
    }

    @Override
    public final Object remove(Object obj) {
        if (!(obj instanceof String)) {
            return null;
        }
        return (ContractionManager) super.remove((String) obj);
    }

    @Override
    public final boolean removeEldestEntry(Map.Entry entry) {
        // LinkedHashMap calls this after each insertion. When a third distinct key arrives the
        // size is 3, so the eldest entry is removed and two remain.
        return super.size() > 2;
    }

    @Override
    public final boolean remove(Object obj, Object obj2) {
        if (!(obj instanceof String)) {
            return false;
        }
        if (!(obj2 instanceof ContractionManager)) {
            return false;
        }
        return super.remove((String) obj, (ContractionManager) obj2);
    }

    public ContractionManagerLruCache(int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
    }
}
