/*
 * Keeps a per-language in-memory cache of correction counts and declined words, loading each
 * language lazily from the key-value store and rewriting its whole JSON document after every
 * mutation. The synchronized mutators normalize the word and language, fetch the cached
 * LanguageData through loadLanguage under the instance lock, change it, enforce the caps, then
 * call save. Once a language is cached, the store is not read for it again until clearStored
 * empties the cache.
 */
package app.lorritec.keyboard

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import storage.KeyValueStore
import java.util.Locale

/**
 * Records / queries corrections per language, persisted to [KeyValueStore] under `corrections_<lang>`.
 *
 * JSON shape:
 * {
 *   "words":    { "friend": { "c": 5, "t": 1718000000000, "from": { "frend": 3 } } },
 *   "declined": [ "japan", "internatinal" ]
 * }
 *
 * `words` is capped to 200 entries, evicting from the front of the insertion order; `from` keeps the
 * 8 most frequent inputs; `declined` is a FIFO set capped at 500. All mutations are synchronized;
 * stored data that can't be parsed is replaced by empty data.
 */
class CorrectionStore(private val store: KeyValueStore) {

    /**
     * Invoked in recordCorrection to stamp the entry's timestamp; as a val it is fixed at
     * construction.
     */
    val clock: () -> Long = CurrentTimeMillisFunction.CURRENT_TIME_MILLIS

    /**
     * count is how many times the word was committed as a correction; sources maps each normalized
     * input to how often it was corrected to this word.
     */
    class CorrectionEntry(
        var count: Int,
        var timestamp: Long,
        val sources: LinkedHashMap<String, Int>,
    )

    class LanguageData {
        /**
         * Iteration order is the eviction order: recordCorrection drops the first key when the cap
         * is exceeded.
         */
        val corrections = LinkedHashMap<String, CorrectionEntry>()
        val declined = LinkedHashSet<String>()
    }

    /**
     * Keyed by normalized language; entries live until clearStored.
     */
    private val cache = HashMap<String, LanguageData>()

    /** Loads (and caches) the stored data for [language]; callers hold the instance lock. */
    fun loadLanguage(language: String): LanguageData = cache.getOrPut(language) {
        val raw = store.get(CORRECTIONS_PREFIX + language)
        val parsed = if (raw == null) {
            null
        } else {
            try {
                // Invalid JSON or a root that is not an object lands in the catch and yields empty
                // data, which is cached and overwrites the stored text on the next save.
                val root = JsonParser.parseString(raw).asJsonObject
                LanguageData().apply {
                    // Entries go in by ascending count, so after a reload the least-used words
                    // come first and are evicted first, however recently they were corrected;
                    // entries that parseEntry rejects are skipped.
                    when (val words = root.get("words")) {
                        is JsonObject -> for ((word, entry) in
                            words.entrySet().mapNotNull { (word, entry) -> parseEntry(entry)?.let { Pair(word, it) } }
                                .sortedBy { it.second.count }) {
                            corrections[word] = entry
                        }
                        else -> {}
                    }
                    // Declined words are taken as stored, without normalization or the 500 cap;
                    // repeats collapse in the set.
                    when (val declinedArray = root.get("declined")) {
                        is JsonArray -> declinedArray.asJsonArray
                            .mapNotNull { stringOrNull(it) }
                            .forEach { declined.add(it) }
                        else -> {}
                    }
                }
            } catch (e: Exception) {
                null
            }
        }
        parsed ?: LanguageData()
    }

    /**
     * Writes declined words in set order, so their FIFO order survives a reload.
     */
    private fun save(language: String, data: LanguageData) {
        val root = JsonObject()
        val words = JsonObject()
        for ((word, entry) in data.corrections) {
            val wordObject = JsonObject()
            wordObject.addProperty("c", entry.count)
            wordObject.addProperty("t", entry.timestamp)
            val from = JsonObject()
            for ((input, count) in entry.sources) from.addProperty(input, count)
            wordObject.add("from", from)
            words.add(word, wordObject)
        }
        root.add("words", words)
        val declined = JsonArray()
        for (word in data.declined) declined.add(word)
        root.add("declined", declined)
        store.put(CORRECTIONS_PREFIX + language, root.toString())
    }

    /** Records a correction to [committedWord] from each of [inputs]; returns the new count. */
    @Synchronized
    fun recordCorrection(language: String, committedWord: String, inputs: ArrayList<String>): Int {
        val word = Normalizer.normalizeWord(committedWord)
        if (word.isEmpty()) return 0
        val lang = Normalizer.normalizeLanguage(language)
        val data = loadLanguage(lang)
        // Remove and re-insert so a re-corrected word moves to the end of the eviction order.
        val entry = data.corrections.remove(word) ?: CorrectionEntry(0, 0, LinkedHashMap())
        entry.count++
        entry.timestamp = clock()
        // Blank inputs and inputs equal to the committed word add nothing; e.g. inputs ["Frend",
        // "friend"] for "friend" only bump "frend".
        for (raw in inputs) {
            val source = Normalizer.normalizeWord(raw)
            if (source.isEmpty() || source == word) continue
            entry.sources[source] = (entry.sources[source] ?: 0) + 1
        }
        // Drops the smallest count, and on ties the earliest inserted; e.g. with 9 sources where
        // "fren" and "frnd" both have count 1, whichever was added first goes.
        while (entry.sources.size > MAX_SOURCES_PER_ENTRY) {
            val low = entry.sources.minByOrNull { it.value } ?: break
            entry.sources.remove(low.key)
        }
        data.corrections[word] = entry
        // The re-inserted word is last, so only older words are evicted.
        while (data.corrections.size > MAX_CORRECTIONS) {
            data.corrections.remove(data.corrections.keys.first())
        }
        save(lang, data)
        return entry.count
    }

    @Synchronized
    fun removeCorrection(language: String, word: String) {
        val lang = Normalizer.normalizeLanguage(language)
        val data = loadLanguage(lang)
        // Saves only when the word was present.
        if (data.corrections.remove(Normalizer.normalizeWord(word)) != null) save(lang, data)
    }

    @Synchronized
    fun decline(language: String, rawWord: String) {
        val word = Normalizer.normalizeWord(rawWord)
        if (word.isEmpty()) return
        val lang = Normalizer.normalizeLanguage(language)
        val data = loadLanguage(lang)
        data.declined.remove(word) // move-to-end for FIFO eviction
        data.declined.add(word)
        while (data.declined.size > MAX_DECLINED) data.declined.remove(data.declined.first())
        // A declined word also loses any recorded correction.
        data.corrections.remove(word)
        save(lang, data)
    }

    @Synchronized
    fun isDeclined(language: String, word: String): Boolean =
        Normalizer.normalizeWord(word) in loadLanguage(Normalizer.normalizeLanguage(language)).declined

    @Synchronized
    fun clearStored() {
        // Clearing the cache first makes later loads read the store again, now without the removed
        // keys, so they start empty.
        cache.clear()
        for (key in store.keys()) if (key.startsWith(CORRECTIONS_PREFIX)) store.remove(key)
    }

    private object Normalizer {
        /**
         * Locale.ROOT keeps case mapping independent of the device locale.
         */
        fun normalizeWord(word: String): String = word.trim().lowercase(Locale.ROOT)
        fun normalizeLanguage(language: String): String =
            language.trim().lowercase(Locale.ROOT).ifEmpty { "en" }
    }

    companion object {
        internal const val MAX_CORRECTIONS = 200
        internal const val MAX_SOURCES_PER_ENTRY = 8
        internal const val MAX_DECLINED = 500
        internal const val CORRECTIONS_PREFIX = "corrections_"

        /** Shared instance. */
        @Volatile
        @JvmField var instance: CorrectionStore? = null

        /**
         * Returns null when the value is not an object or its "c" is missing, non-numeric or not
         * positive; a missing "t" becomes 0, and non-integer "from" values are skipped without
         * capping the map.
         */
        fun parseEntry(element: JsonElement): CorrectionEntry? {
            val entry = element as? JsonObject ?: return null
            val count = intOrNull(entry.get("c")) ?: return null
            if (count <= 0) return null
            val timestamp = longOrNull(entry.get("t")) ?: 0L
            val sources = LinkedHashMap<String, Int>()
            (entry.get("from") as? JsonObject)?.let { from ->
                for ((key, value) in from.entrySet()) {
                    intOrNull(value)?.let { sources[key] = it }
                }
            }
            return CorrectionEntry(count, timestamp, sources)
        }

        // Primitive reads that yield null for non-primitives or values that can't be converted.
        private fun intOrNull(element: JsonElement?): Int? =
            if (element is JsonPrimitive) {
                try {
                    // A non-numeric string such as "abc" throws NumberFormatException, which the
                    // catch turns into null.
                    element.asInt
                } catch (e: RuntimeException) {
                    null
                }
            } else {
                null
            }

        private fun longOrNull(element: JsonElement?): Long? =
            if (element is JsonPrimitive) {
                try {
                    element.asLong
                } catch (e: RuntimeException) {
                    null
                }
            } else {
                null
            }

        private fun stringOrNull(element: JsonElement?): String? =
            if (element is JsonPrimitive) {
                try {
                    // Numbers and booleans come back as their text, e.g. 42 gives "42".
                    element.asString
                } catch (e: RuntimeException) {
                    null
                }
            } else {
                null
            }
    }
}
