package app.lorritec.keyboard;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.collections.EmptyList;

public final class KeyValueSet {
    /**
     * Shared empty instance.
     */
    public static final KeyValueSet EMPTY = new KeyValueSet(EmptyList.INSTANCE);
    public final Collection<KeyValueEntry> entries;

    public KeyValueSet(Collection<KeyValueEntry> collection) {
        this.entries = collection;
    }

    /**
     * Fields hold the given references; the list is stored directly, not copied.
     */
    public static final class KeyValueEntry {
        public final KeyValue key;
        public final String label;
        public final ArrayList values;
        public final KeyValue fallback;
        public KeyValueEntry(KeyValue keyValue, String str, ArrayList arrayList, KeyValue keyValue2) {
            this.key = keyValue;
            this.label = str;
            this.values = arrayList;
            this.fallback = keyValue2;
        }
    }
}
