/*
 * Wraps a collection of entries. Each entry names a key, the script of the subtype that asked for
 * it, its alternative keys and the key it goes next to.
 */
package app.lorritec.keyboard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.EmptyList;

public final class KeyValueSet {
    public static final KeyValueSet EMPTY = new KeyValueSet(EmptyList.INSTANCE);
    /**
     * Second name for EMPTY; both refer to the same instance, so an identity comparison works with
     * either.
     */
    public static final KeyValueSet Empty = EMPTY;
    /**
     * Stored as passed in; EMPTY wraps Kotlin's shared EmptyList.
     */
    public final Collection<Entry> entries;

    public KeyValueSet(Collection<Entry> collection) {
        this.entries = collection;
    }

    public static final class Entry {
        public final KeyValue key;
        /** The script of the subtype that asks for the key. */
        public final String script;
        public final List<KeyValue> alternatives;
        /** The key it goes next to. */
        public final KeyValue anchor;
        public Entry(KeyValue keyValue, String str, List<KeyValue> arrayList, KeyValue keyValue2) {
            this.key = keyValue;
            this.script = str;
            this.alternatives = arrayList;
            this.anchor = keyValue2;
        }
    }
}
