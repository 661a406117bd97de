/*
 * A LinkedHashMap from String keys to CtcEncoderSession values, capped at two entries, that closes
 * the session of each entry it evicts. The typed overrides return false, null or the default for a
 * key or value of the wrong type without touching the map. Eviction order follows the accessOrder
 * flag given to the constructor: least recently accessed when it is true, oldest insertion when it
 * is false.
 */
package decode;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EngineLruCache extends LinkedHashMap {
    @Override
    public final boolean containsKey(Object obj) {
        if (!(obj instanceof String)) {
            return false;
        }
        return super.containsKey((String) obj);
    }

    @Override
    public final boolean containsValue(Object obj) {
        if (!(obj instanceof CtcEncoderSession)) {
            return false;
        }
        return super.containsValue((CtcEncoderSession) obj);
    }

    @Override
    public final Object get(Object obj) {
        if (!(obj instanceof String)) {
            return null;
        }
        return (CtcEncoderSession) super.get((String) obj);
    }

    @Override
    public final Object getOrDefault(Object obj, Object obj2) {
        if (!(obj instanceof String)) {
            return obj2;
        }
        // A non-String key returns the default uncast, whereas a String key casts the default to
        // CtcEncoderSession.
        return (CtcEncoderSession) super.getOrDefault((String) obj, (CtcEncoderSession) obj2);
    }

    @Override
    public final Object remove(Object obj) {
        if (!(obj instanceof String)) {
            return null;
        }
        return (CtcEncoderSession) super.remove((String) obj);
    }

    @Override
    public final boolean removeEldestEntry(Map.Entry entry) {
        // Runs after every insertion. At size 3 the eldest entry is removed, leaving two.
        if (super.size() <= 2) {
            return false;
        }
        CtcEncoderSession value = entry != null ? (CtcEncoderSession) entry.getValue() : null;
        if (value != null) {
            try {
                // The evicted session is closed before LinkedHashMap drops the entry. A failure to
                // close is ignored, and the entry is still evicted. Sessions that leave through
                // remove or clear are not closed here.
                value.session.close();
            } catch (Exception ignored) {
            }
        }
        return true;
    }

    @Override
    public final boolean remove(Object obj, Object obj2) {
        if (!(obj instanceof String)) {
            return false;
        }
        if (!(obj2 instanceof CtcEncoderSession)) {
            return false;
        }
        return super.remove((String) obj, (CtcEncoderSession) obj2);
    }

    public EngineLruCache(int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
    }
}
