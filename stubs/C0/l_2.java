// Stand-in for Jetpack Compose's SemanticsConfiguration (androidx.compose.ui.semantics.SemanticsConfiguration) under a
// compiled-form name C0.l_2: the properties (e) a semantics node holds, iterated as key/value entries.
package C0;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class l_2 implements Iterable<Map.Entry<Object, Object>> {
    public final LinkedHashMap<Object, Object> e = new LinkedHashMap<>();

    /** get(key): the value, or IllegalStateException when the key is not set */
    @SuppressWarnings("unchecked")
    public final <T> T h(B_2<T> key) {
        if (!e.containsKey(key)) {
            throw new IllegalStateException("Key not present: " + key + " - consider getOrElse or getOrNull");
        }
        return (T) e.get(key);
    }

    @Override
    public Iterator<Map.Entry<Object, Object>> iterator() {
        return e.entrySet().iterator();
    }
}
