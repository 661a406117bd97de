package app.lorritec.keyboard

/**
 * Index for fast prefix queries against a canonical word list.
 *
 * Storage strategy:
 * - Normalized key → canonical entries
 * - Prefix map (1-3 chars normalized) → set of normalized keys
 */
class WordIndex(private val locale: String? = null, private val prefixEnabled: Boolean = true) {

    @Volatile private var scratch: CharArray? = null

    internal val entriesByKey = LinkedHashMap<String, MutableList<CanonicalEntry>>()
    private val prefixIndex = LinkedHashMap<String, MutableSet<String>>()
    /**
     * Counts stored entries, not keys; a word added twice under one key counts twice.
     */
    var entryCount = 0

    @Volatile private var cachedVersion = -1

    /** A canonical spelling with its frequency rank. */
    data class CanonicalEntry(
        val canonical: String,
        val frequencyRank: Int
    )

    /** Lookup result for dictionary matching. */
    data class LookupResult(
        val normalized: String,
        val canonicals: List<String>,
        val bestCanonical: String,
        val bestFrequencyRank: Int
    ) {
        val key: String get() = normalized
        val word: String get() = bestCanonical
        val rank: Int get() = bestFrequencyRank
    }

    /** A prefix depth of 0 turns the prefix table off. */
    constructor(locale: String?, prefixDepth: Int) : this(locale, prefixDepth > 0)

    /** The canonical spellings stored under one key. */
    class Bucket(val words: List<String>)

    val entries: Map<String, List<CanonicalEntry>> get() = entriesByKey
    val prefixes: Map<String, Set<String>> get() = prefixIndex
    /** Alphabet of the prefix keys, rebuilt by the fuzzy source when the prefix count changes. */
    @Volatile var alphabetCache: CharArray? = null
    @Volatile var alphabetCacheSize = -1
    val indexedDepth: Int get() = 3

    fun normalizedKey(word: String): String = normalize(word)

    fun keyOf(word: String): String = normalize(word)

    fun bucketFor(key: String): Bucket? = entriesByKey[key]?.let { list -> Bucket(list.map { it.canonical }) }

    fun add(frequencyRank: Int, canonical: String) = addEntry(frequencyRank, canonical)

    fun addWord(frequencyRank: Int, canonical: String) = addEntry(frequencyRank, canonical)

    /** Ends a bulk load: the entries are sorted by rank. */
    fun finishWords() = sortEntries()

    fun addGroup(group: List<CanonicalEntry>) = reorderEntries(group)

    fun prefixMatches(query: String): List<LookupResult> = search(query)

    /** Clears all entries and indices. */
    fun clear() {
        entriesByKey.clear()
        prefixIndex.clear()
        entryCount = 0
    }

    /** Adds a canonical entry under its normalized key. */
    fun addEntry(frequencyRank: Int, canonical: String) {
        val normalizedKey = normalize(canonical)
        // Words that normalize to an empty key are dropped and never counted.
        if (normalizedKey.isEmpty()) {
            return
        }
        val entry = CanonicalEntry(canonical = canonical, frequencyRank = frequencyRank)
        // Entries are appended unsorted, while lookup treats the first one as best, so call
        // sortEntries after loading.
        entriesByKey.getOrPut(normalizedKey) { mutableListOf() }.add(entry)
        if (prefixEnabled) {
            // Only 1 to 3 character prefixes are indexed; with prefixEnabled false the prefix map
            // stays empty and search always returns nothing.
            for (len in 1..minOf(3, normalizedKey.length)) {
                prefixIndex.getOrPut(normalizedKey.substring(0, len)) { mutableSetOf() }
                    .add(normalizedKey)
            }
        }
        entryCount++
    }

    /**
     * Replaces the entries of the ordered list's key with that list when both hold the same
     * entries; otherwise re-sorts the stored entries by rank, breaking ties by position in the
     * ordered list.
     */
    fun reorderEntries(ordered: List<CanonicalEntry>) {
        if (ordered.size < 2) {
            return
        }
        val key = normalize(ordered[0].canonical)
        if (key.isEmpty()) {
            return
        }
        val entries = entriesByKey[key] ?: return
        // Multiset check: the same entries with the same duplicate counts, in any order.
        if (entries.size == ordered.size && ordered.all { normalize(it.canonical) == key }) {
            val counts = HashMap<CanonicalEntry, Int>(entries.size * 2)
            for (entry in entries) {
                counts[entry] = (counts[entry] ?: 0) + 1
            }
            var sameEntries = true
            for (entry in ordered) {
                val count = counts[entry] ?: 0
                if (count <= 0) {
                    sameEntries = false
                    break
                }
                counts[entry] = count - 1
            }
            if (sameEntries) {
                entries.clear()
                entries.addAll(ordered)
                return
            }
        }
        val order = HashMap<CanonicalEntry, Int>(ordered.size * 2)
        // Repeated entries keep their first index; stored entries missing from ordered sort after
        // listed ones of equal rank.
        ordered.forEachIndexed { index, entry -> order.putIfAbsent(entry, index) }
        entries.sortWith(
            compareBy<CanonicalEntry> { it.frequencyRank }.thenBy { order[it] ?: Int.MAX_VALUE }
        )
    }

    /** Sorts all canonical lists so better ranks come first. */
    fun sortEntries() {
        for ((_, entries) in entriesByKey) {
            if (entries.size > 1) {
                entries.sortBy { it.frequencyRank }
            }
        }
    }

    /** Normalizes a word into its lookup key. */
    fun normalize(word: String): String {
        return AccentNormalizer.normalize(ArabicLetterNormalizer.normalize(word, locale))
    }

    /** Searches for words whose normalized form starts with the query. Returns sorted by frequency rank. */
    fun search(query: String): List<LookupResult> {
        val normalizedQuery = normalize(query)
        if (normalizedQuery.isEmpty()) {
            return emptyList()
        }

        // Longer queries use their first 3 characters, matching the indexed prefix length, and the
        // filter below drops keys that match only those 3.
        val prefixKey =
            if (normalizedQuery.length > 3) normalizedQuery.substring(0, 3) else normalizedQuery
        val candidates = prefixIndex[prefixKey] ?: return emptyList()

        val matched = candidates
            .filter { it.startsWith(normalizedQuery) }
            .mapNotNull { key -> lookup(key) }

        // sortedBy is stable, so equal ranks keep the prefix set's insertion order.
        return matched.sortedBy { it.bestFrequencyRank }
    }

    /** Looks up canonicals by exact normalized key. */
    fun lookup(normalizedKey: String): LookupResult? {
        val entries = entriesByKey[normalizedKey] ?: return null
        if (entries.isEmpty()) {
            return null
        }
        return LookupResult(
            normalized = normalizedKey,
            canonicals = entries.map { it.canonical },
            bestCanonical = entries.first().canonical,
            bestFrequencyRank = entries.first().frequencyRank
        )
    }

    /**
     * Post-process all entries using the provided normalizer. Rewrites an entry only when the
     * processed form keeps the same normalized key, then re-sorts by frequency rank and drops
     * duplicates. Returns the number of rewritten entries.
     */
    fun rewriteEntries(normalizer: (String) -> String): Int {
        var rewrites = 0

        for ((key, entries) in entriesByKey) {
            var changed = false
            for (i in entries.indices) {
                val entry = entries[i]
                val processed = normalizer(entry.canonical)
                if (processed != entry.canonical) {
                    val normalizedKey = normalize(processed)
                    // Rewrites that would change the key are skipped, so entriesByKey and the
                    // prefix index stay valid.
                    if (normalizedKey == key) {
                        entries[i] = CanonicalEntry(processed, entry.frequencyRank)
                        rewrites++
                        changed = true
                    }
                }
            }
            if (changed) {
                // Re-sort the list if any entries were changed
                if (entries.size > 1) {
                    entries.sortBy { it.frequencyRank }
                }
                // Remove exact duplicates within the list
                val seen = HashSet<CanonicalEntry>(entries.size * 2)
                val before = entries.size
                // Keeps the first of equal entries (same canonical and rank). Only lists that had
                // a rewrite are deduplicated. For example, "Cafe" at rank 5 rewritten to "café"
                // next to an existing "café" at rank 5 leaves one entry and lowers entryCount by
                // 1.
                entries.retainAll { seen.add(it) }
                entryCount -= before - entries.size
            }
        }

        return rewrites
    }
}
