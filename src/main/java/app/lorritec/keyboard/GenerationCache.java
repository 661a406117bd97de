package app.lorritec.keyboard;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Holds two cache keys and the concept fingerprints recorded per keyboard tab.
 */
public final class GenerationCache {

    public CacheKey latest;
    public CacheKey previous;

    /** The key whose index is built, and the one being built. */
    public CacheKey getBuiltKey() {
        return latest;
    }

    public CacheKey getPendingKey() {
        return previous;
    }

    /** Row ids that rank higher in a tab's recall. */
    public HashMap<KeyboardTab, HashSet<Long>> getBoostedIds() {
        return conceptsByTab;
    }

    /** The recall query last ranked, the key of a ranking under way, and the rankings by query. */
    public String query;
    public CacheKey pending;
    public final HashMap<String, java.util.List<Long>> results = new HashMap<>();

    /** Concept fingerprints recorded for each tab. */
    public final HashMap<KeyboardTab, HashSet<Long>> conceptsByTab =
            new HashMap<KeyboardTab, HashSet<Long>>();

    /**
     * Identifies a cached result by tab, source generation and concept fingerprint.
     * Tabs are compared by identity.
     */
    public static final class CacheKey {
        public final KeyboardTab tab;
        public final long sourceGeneration;
        public final long conceptFingerprint;

        /**
         * tab must not be null, since hashCode dereferences it.
         */
        public CacheKey(KeyboardTab tab, long sourceGeneration, long conceptFingerprint) {
            this.tab = tab;
            this.sourceGeneration = sourceGeneration;
            this.conceptFingerprint = conceptFingerprint;
        }

        @Override
        public int hashCode() {
            // Identical tabs always share a hash code, so hashing with tab.hashCode() stays
            // consistent with the identity check in equals.
            int result = I.m_2.a(tab.hashCode() * 31, 31, sourceGeneration);
            return Long.hashCode(conceptFingerprint) + result;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof CacheKey)) return false;
            CacheKey that = (CacheKey) o;
            // Tabs compare by reference: two distinct tab objects give different keys even if they
            // look alike.
            if (tab != that.tab) return false;
            if (sourceGeneration != that.sourceGeneration) return false;
            return conceptFingerprint == that.conceptFingerprint;
        }

        @Override
        public String toString() {
            return "Key(tab=" + tab + ", sourceGeneration=" + sourceGeneration
                    + ", conceptFingerprint=" + conceptFingerprint + ")";
        }
    }
}
