package app.lorritec.keyboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import kotlin.collections.CollectionsKt;

/**
 * Lock-guarded, generation-scoped cache of rows per key. A write is dropped when its
 * generation is below [minGeneration] or older than the entry already stored for the key.
 */
public final class GenerationalRowCache {

    /**
     * A generation plus its rows. Equality and hashing cover both fields, so equal entries need
     * the same generation and equal row lists.
     */
    public static final class Entry {
        public final long generation;
        public final List<kotlin.Pair<String, Integer>> rows;

        public Entry(long generation, List<kotlin.Pair<String, Integer>> rows) {
            this.generation = generation;
            this.rows       = rows;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Entry)) {
                return false;
            }
            Entry other = (Entry) o;
            if (generation != other.generation) {
                return false;
            }
            return rows.equals(other.rows);
        }

        @Override
        public final int hashCode() {
            // Generation hash times 31 plus the rows hash, consistent with equals.
            int result = Long.hashCode(generation) * 31;
            return rows.hashCode() + result;
        }

        @Override
        public final String toString() {
            return "Entry(generation=" + generation + ", rows=" + rows + ")";
        }
    }

    /** Lowest generation whose results are still accepted. */
    public long minGeneration;

    /** Guards all compound read-modify-write operations on [entries]. */
    public final Object lock = new Object();

    /** Current best known result per key. */
    public final HashMap<String, Entry> entries = new HashMap<>();

    /**
     * Publish [rows] for [key] only if [generation] is still current.
     * No-op if a newer generation has already been published.
     */
    public final void put(long generation, String key, ArrayList rows) {
        // The check and the store happen under one lock, so no concurrent put can land between
        // them.
        synchronized (lock) {
            // Generation superseded while we were computing → discard
            if (generation < minGeneration) return;
            Entry prev = entries.get(key);
            // A strictly newer stored generation blocks the write. An equal generation overwrites
            // the stored rows.
            if (prev != null && prev.generation > generation) return;
            // Store a snapshot copy of the caller's list
            List<kotlin.Pair<String, Integer>> stable;
            // Empty input stores CollectionsKt.emptyList() instead of allocating a copy. Later changes to the
            // caller's list never reach the cache.
            if (rows.isEmpty()) {
                stable = (List) CollectionsKt.emptyList();
            } else {
                stable = new ArrayList<kotlin.Pair<String, Integer>>(rows);
            }
            entries.put(key, new Entry(generation, stable));
        }
    }

}
