package app.lorritec.keyboard

import android.content.Context
import app.lexicon.WordFrequencyLoader

/**
 * The main dictionary of [language] (assets dictionaries/LANG_enhanced.json, word to frequency), loaded once per
 * language and shared by every source of that language: ActionThunk kind 8 copies a loaded one under the
 * companion's lock, or loads it.
 */
class MainDictionarySource(private val context: Context, val language: String) {
    /** A loaded dictionary: its words, the words under each prefix, and the words under each row spelling. */
    class Loaded(
        val words: Map<String, Double>,
        val prefixIndex: Map<String, Set<String>>,
        val rowSpellings: Map<String, List<String>>,
    )

    var cachedWords: Map<String, Double>? = null
    var prefixIndex: Map<String, Set<String>>? = null
    var rowSpellings: Map<String, List<String>>? = null

    /** The dictionary already loaded for this source's language, or null. */
    fun cachedFor(): Loaded? = cache[language]

    /** Loads the dictionary; when memory runs out, the other languages' copies are dropped and it is read once more. */
    fun loadWithMemoryRetry(): Map<String, Double> {
        val loaded = try {
            load()
        } catch (e: OutOfMemoryError) {
            synchronized(Companion) { cache.clear() }
            load()
        }
        synchronized(Companion) {
            cache[language] = loaded
            cachedWords = loaded.words
            prefixIndex = loaded.prefixIndex
            rowSpellings = loaded.rowSpellings
        }
        return loaded.words
    }

    private fun load(): Loaded {
        val pairs = context.assets.open("dictionaries/${language}_enhanced.json")
            .use { WordFrequencyLoader.readFrequencyList(it) {} }
        val words = LinkedHashMap<String, Double>(pairs.size)
        val prefixes = HashMap<String, MutableSet<String>>()
        val rows = HashMap<String, MutableList<String>>()
        for ((word, frequency) in pairs) {
            val w = word.lowercase()
            words[w] = frequency
            for (len in 1..minOf(w.length, PREFIX_LENGTH)) prefixes.getOrPut(w.substring(0, len)) { LinkedHashSet() }.add(w)
            rows.getOrPut(rowSpelling(w)) { ArrayList() }.add(w)
        }
        return Loaded(words, prefixes, rows)
    }

    companion object {
        /** The longest prefix indexed. */
        const val PREFIX_LENGTH = 3

        private val ROWS = arrayOf("qwertyuiop", "asdfghjkl", "zxcvbnm")

        private val cache = HashMap<String, Loaded>()

        /** The QWERTY row of each letter of [word] (0 top, 1 middle, 2 bottom; - for any other character): "hello" is "10110". */
        @JvmStatic
        fun rowSpelling(word: String): String = buildString {
            for (c in word) {
                val row = ROWS.indexOfFirst { c in it }
                append(if (row < 0) '-' else '0' + row)
            }
        }
    }
}
