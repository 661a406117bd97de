package app.lorritec.keyboard

import android.content.Context
import android.content.SharedPreferences
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import org.json.JSONObject

/**
 * The handler makes change notifications arrive on the main thread.
 */
class UserDictionaryObserver(internal val context: Context) : ContentObserver(Handler(Looper.getMainLooper())) {

    /**
     * Cached word from user or custom dictionary.
     */
    data class StoredWord(val spelling: String, val frequency: Int)

    /**
     * Keys of added keep the stored spelling and its case, while removed holds lowercased keys.
     */
    interface WordChangeListener {
        fun onUserDictionaryChanged(added: Map<String, Int>, removed: Set<String>)
        fun onCustomWordsChanged(added: Map<String, Int>, removed: Set<String>)

        /**
         * Called after every user dictionary change notification, whether or not
         * a delta was found.
         */
        fun onPlatformUserDictionaryNotified()
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    internal var locale: String = "en"
        private set

    /** Maps a language to its paired language. */
    private val pairingFunction: ((String) -> String?)? = BinaryLanguagePairing()

    /** User dictionary words of the current and the paired locale, keyed by lowercased spelling. */
    internal val lastUserWords = LinkedHashMap<String, StoredWord>()

    /** Custom words of the current and the paired locale, keyed by lowercased spelling. */
    private val allCustomWords = LinkedHashMap<String, StoredWord>()

    private val refresher = UserDictionaryRefresher(this)

    var listener: WordChangeListener? = null

    /** Paired locale derived from [locale], or null when there is none. */
    internal var pairedLocale: String? = null

    /** Last locale pair that [lastUserWords] was loaded for. */
    private var lastLoadedLocalePair: Pair<String, String?>? = null

    /** Optional store for the raw provider reads, versioned by its generation. */
    @Volatile var userDictionaryCache: UserDictionaryCache? = null

    /**
     * These stay null until a getter below first touches them; onChange reads the fields directly
     * so the diff never creates a map.
     */
    private var pairedUserWordsMap: LinkedHashMap<String, StoredWord>? = null
    private var userWordsMap: LinkedHashMap<String, StoredWord>? = null
    private var pairedCustomWordsMap: LinkedHashMap<String, StoredWord>? = null
    private var customWordsMap: LinkedHashMap<String, StoredWord>? = null

    internal val customWords: MutableMap<String, StoredWord>
        get() = customWordsMap ?: LinkedHashMap<String, StoredWord>().also { customWordsMap = it }
    internal val userWords: MutableMap<String, StoredWord>
        get() = userWordsMap ?: LinkedHashMap<String, StoredWord>().also { userWordsMap = it }
    internal val pairedCustomWords: MutableMap<String, StoredWord>
        get() = pairedCustomWordsMap ?: LinkedHashMap<String, StoredWord>().also { pairedCustomWordsMap = it }
    /** The paired locale's user dictionary words as last loaded, or null before any load. */
    internal val pairedLastUserWords: Map<String, StoredWord>? get() = pairedUserWordsMap
    internal val pairedUserWords: MutableMap<String, StoredWord>
        get() = pairedUserWordsMap ?: LinkedHashMap<String, StoredWord>().also { pairedUserWordsMap = it }

    /** Use counts per lowercased word. */
    private val wordUseCounts = ConcurrentHashMap<String, AtomicLong>()

    /** Counts change notifications and detected changes. */
    @Volatile var changeCount = 0L; private set

    /** Incremented whenever the cached word sets may have changed. */
    @Volatile var version = 0L; private set

    /**
     * Increments the cache version.
     */
    internal fun bumpVersion() {
        version++
    }

    /**
     * Records one use of a word.
     */
    fun recordUse(word: String) {
        val key = word.lowercase()
        // Threads recording a new word at once end up sharing one counter, since getOrPut on a
        // ConcurrentMap keeps the first value put.
        wordUseCounts.getOrPut(key) { AtomicLong() }.incrementAndGet()
    }

    /**
     * Returns how often a word was recorded via [recordUse].
     */
    fun useCount(word: String): Long {
        val key = word.lowercase()
        return wordUseCounts[key]?.get() ?: 0L
    }

    /**
     * Snapshot of the user and custom word lists for a locale and its paired locale.
     */
    class DictionarySnapshot(
        val locale: String,
        val pairedLocale: String?,
        val userWords: List<Pair<String, Int>>,
        val pairedUserWords: List<Pair<String, Int>>,
        val customWords: List<Pair<String, Int>>,
        val pairedCustomWords: List<Pair<String, Int>>,
        val changed: Boolean
    ) {
        val primaryLocale: String get() = locale

        /** An unchanged snapshot lets the loaded custom words stay. */
        val keepLoadedCustomWords: Boolean get() = !changed
    }

    /** The current locale, under the predictor's names. */
    internal var primaryLocale: String
        get() = locale
        set(value) { locale = value }
    internal val language: String get() = locale
    internal val loadedUserWordsSnapshot: MutableMap<String, StoredWord> get() = lastUserWords
    internal val allDictionaryWords: MutableMap<String, StoredWord> get() = allCustomWords
    internal var lastLocaleKey: Pair<String, String?>?
        get() = lastLoadedLocalePair
        set(value) { lastLoadedLocalePair = value }

    /** Custom words last seen in the preferences, diffed against on each change. */
    internal var customWordsSnapshot: Map<String, StoredWord> = emptyMap()

    /** A change to the custom words of the current or paired locale is diffed and reported. */
    internal val preferenceListener: SharedPreferences.OnSharedPreferenceChangeListener = CustomWordsObserver(this)

    fun getPairedLocale(language: String): String? = pairedLocaleFor(language)

    fun incrementDictionaryGeneration() = bumpVersion()

    fun setLocale(language: String?) {
        if (language != null) setLanguage(language)
    }

    /** The custom words of [language] and its paired locale, as stored in the preferences. */
    internal fun readCustomWords(language: String): Map<String, StoredWord> {
        val prefs = DirectBootAwarePreferences.get_shared_preferences(context)
        val paired = pairedLocaleFor(language)
        return (if (paired != null) loadWords(prefs, paired) else emptyMap()) + loadWords(prefs, language)
    }

    /** Reads the system user dictionary again and reports what changed. */
    internal fun syncUserDictionary() = onChange(false, null)

    /** Reads the custom words again and reports what was added and removed since the last read. */
    internal fun syncCustomWords() {
        val next = try { readCustomWords(locale) } catch (e: Exception) { return }
        val before = customWordsSnapshot
        customWordsSnapshot = next
        reloadCustomWords()
        val added = LinkedHashMap<String, Int>()
        for ((key, w) in next) if (before[key] != w) added[w.spelling] = w.frequency
        val removed = before.keys.filterTo(LinkedHashSet()) { it !in next }
        if (added.isEmpty() && removed.isEmpty()) return
        bumpVersion()
        listener?.onCustomWordsChanged(added, removed)
    }

    /**
     * Reloads the custom word caches from SharedPreferences.
     */
    private fun reloadCustomWords() {
        /**
         * Cleared before loading, so a failed or malformed load leaves the custom caches empty
         * instead of holding the previous locale's words.
         */
        allCustomWords.clear()
        pairedCustomWords.clear()
        customWords.clear()
        try {
            val (pairedCustomLoaded, customLoaded) = loadCustomWords()
            pairedCustomWords.putAll(pairedCustomLoaded)
            customWords.putAll(customLoaded)
            allCustomWords.putAll(pairedCustomLoaded)
            // Current-locale words go in last and win over paired-locale words with the same
            // lowercased spelling.
            allCustomWords.putAll(customLoaded)
            if (allCustomWords.isNotEmpty()) {
                Log.d(TAG, "Loaded ${allCustomWords.size} custom words for '$locale' into cache")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to load custom words cache for '$locale' (${e.javaClass.simpleName})")
        }
    }

    /**
     * Loads the custom words of the paired locale (first) and the current locale (second).
     */
    internal fun loadCustomWords(): Pair<Map<String, StoredWord>, Map<String, StoredWord>> {
        val prefs = DirectBootAwarePreferences.get_shared_preferences(context)
        val paired = pairedLocale
        val pairedCustomLoaded = if (paired != null) loadWords(prefs, paired) else LinkedHashMap()
        val customLoaded = loadWords(prefs, locale)
        return Pair(pairedCustomLoaded, customLoaded)
    }

    /**
     * Reloads the user dictionary caches from the system provider.
     *
     * On a failed read the caches are only kept if they belong to the current locale pair.
     */
    private fun reloadUserDictionary() {
        val localePair = Pair(locale, pairedLocale)
        val loaded = loadUserDictionaries()
        if (loaded == null) {
            // Words read for another locale pair are dropped, and resetting the pair makes the
            // next onChange treat the old words as not comparable, so it reports no removals.
            if (lastLoadedLocalePair != localePair) {
                lastUserWords.clear()
                pairedUserWords.clear()
                userWords.clear()
                lastLoadedLocalePair = null
            }
            Log.w(TAG, "User dictionary read failed; cache kept for its own sources only")
            return
        }
        val (pairedUserLoaded, userLoaded) = loaded
        val pairedTarget = pairedUserWords
        pairedTarget.clear()
        pairedTarget.putAll(pairedUserLoaded)
        val userTarget = userWords
        userTarget.clear()
        userTarget.putAll(userLoaded)
        lastUserWords.clear()
        lastUserWords.putAll(pairedUserLoaded)
        lastUserWords.putAll(userLoaded)
        lastLoadedLocalePair = localePair
        Log.d(TAG, "Loaded ${lastUserWords.size} user dictionary words for locale '$locale' (paired: $pairedLocale) into cache")
    }

    private fun pairedLocaleFor(language: String): String? =
        pairingFunction?.invoke(language)?.takeIf { it != language }

    fun setLanguage(newLocale: String) {
        val candidatePaired = pairedLocaleFor(newLocale)
        // Nothing is reloaded and version is not bumped when neither the locale nor its pair
        // changed.
        if (locale == newLocale && candidatePaired == pairedLocale)
            return

        locale = newLocale
        pairedLocale = candidatePaired
        bumpVersion()
        Log.d(TAG, "Language set to: $newLocale (paired: $pairedLocale) - reloading caches")
        // Reload both caches synchronously
        reloadUserDictionary()
        reloadCustomWords()
    }

    companion object {
        private const val TAG = "UserDictionaryObserver"

        /**
         * Later maps win on shared keys: a current-locale user word overrides a custom word with
         * the same lowercased spelling, which overrides a paired user word, which overrides a
         * paired custom word.
         */
        internal fun mergeAll(
            first: Map<String, StoredWord>,
            second: Map<String, StoredWord>,
            third: Map<String, StoredWord>,
            fourth: Map<String, StoredWord>
        ): HashMap<String, StoredWord> {
            // Presized to the sum of the sizes; overlapping keys only leave spare capacity.
            val result = HashMap<String, StoredWord>(first.size + second.size + third.size + fourth.size)
            result.putAll(first)
            result.putAll(second)
            result.putAll(third)
            result.putAll(fourth)
            return result
        }

        private fun loadWords(prefs: SharedPreferences, locale: String): Map<String, StoredWord> {
            val result = linkedMapOf<String, StoredWord>()

            // The key uses the lowercased locale, so "EN" and "en" share one entry; the "{}"
            // default skips JSON parsing when nothing is stored.
            val encoded = prefs.getString("custom_words_${locale.lowercase()}", "{}") ?: "{}"

            if (encoded != "{}") {
                // Malformed JSON throws here and is caught in reloadCustomWords.
                val json = JSONObject(encoded)
                for (key in json.keys()) {
                    // Values that are not numbers fall back to 1000.
                    val freq = json.optInt(key, 1000)
                    // Keys differing only in case collapse to one entry, the later one replacing
                    // the earlier.
                    result[key.lowercase()] = StoredWord(key, freq)
                }
            }

            return result
        }

    }


    override fun onChange(selfChange: Boolean, uri: Uri?) {
        Log.d(TAG, "UserDictionary changed: $uri")
        changeCount++
        userDictionaryCache?.let { cache ->
            synchronized(cache.lock) { cache.generation++ }
        }
        bumpVersion()
        // Drop the provider read cache before reading again.
        synchronized(UserDictionaryWords) {
            UserDictionaryWords.generation++
            UserDictionaryWords.cache.clear()
        }
        run transform@ {
            try {
                // A failed read leaves all caches and the loaded locale pair untouched and reports
                // no delta.
                val (pairedUserLoaded, newUserWords) = loadUserDictionaries() ?: run {
                    Log.w(TAG, "User dictionary read failed; change check skipped")
                    return@transform
                }

                val nextWords = linkedMapOf<String, StoredWord>()
                nextWords.putAll(pairedUserLoaded)
                nextWords.putAll(newUserWords)
                // After a locale change the old words belong to other locales, so every word of
                // the new read counts as added and none as removed.
                val sameLocales = lastLoadedLocalePair == Pair(locale, pairedLocale)

                val pairedCustom: Map<String, StoredWord> = pairedCustomWordsMap ?: emptyMap()
                val custom: Map<String, StoredWord> = customWordsMap ?: allCustomWords
                // The previous user words only count when they were loaded for the current locale pair.
                val prePaired: Map<String, StoredWord> =
                    if (sameLocales) pairedUserWordsMap ?: emptyMap() else emptyMap()
                val preUser: Map<String, StoredWord> =
                    if (sameLocales) userWordsMap ?: lastUserWords else emptyMap()
                val preWords = mergeAll(pairedCustom, prePaired, custom, preUser)
                val postWords = mergeAll(pairedCustom, pairedUserLoaded, custom, newUserWords)

                val added = linkedMapOf<String, Int>()
                val removed = linkedSetOf<String>()
                // Entries of the new read that differ from what was searched before.
                for (spelling in nextWords.keys) {
                    // Both sides are merged with the same custom maps, so a word whose effective
                    // entry did not change, such as a paired user word overridden by a custom
                    // word, is not reported.
                    val entry = postWords[spelling] ?: continue
                    if (preWords[spelling] == entry) continue
                    added[entry.spelling] = entry.frequency
                }
                // Entries that dropped out of the user dictionary.
                if (sameLocales) {
                    for (spelling in lastUserWords.keys) {
                        if (!nextWords.containsKey(spelling)) {
                            val entry = postWords[spelling]
                            if (entry != null) {
                                // The word left the user dictionary but is still a custom word, so
                                // its custom entry is reported as added rather than as a removal.
                                added[entry.spelling] = entry.frequency
                                continue
                            }
                            removed.add(spelling)
                        }
                    }
                }
                // Update current system dict caches with the new data
                val pairedTarget = pairedUserWords
                pairedTarget.clear()
                pairedTarget.putAll(pairedUserLoaded)
                val userTarget = userWords
                userTarget.clear()
                userTarget.putAll(newUserWords)
                lastUserWords.clear()
                lastUserWords.putAll(nextWords)
                lastLoadedLocalePair = Pair(locale, pairedLocale)
                // Propagate deltas
                if (added.isEmpty() && removed.isEmpty()) return@transform
                changeCount++
                bumpVersion()
                Log.i(TAG, "UserDictionary changed: +${added.size} words, -${removed.size} words")
                listener?.onUserDictionaryChanged(added, removed)
            } catch (e: Exception) {
                Log.e(TAG, "Failed to check user dictionary changes", e)
            }
        }
        listener?.onPlatformUserDictionaryNotified()
    }

    /**
     * Reads the user dictionary words of the paired locale (first) and the current locale
     * (second). Returns null if any provider read fails.
     */
    private fun loadUserDictionaries(): Pair<Map<String, StoredWord>, Map<String, StoredWord>>? {
        val cache = userDictionaryCache
        // Read once, so both stores below carry the generation seen before the provider reads.
        val generation = if (cache != null) synchronized(cache.lock) { cache.generation } else 0L
        val paired = linkedMapOf<String, StoredWord>()
        val pairedCode = pairedLocale
        if (pairedCode != null) {
            // Any failed read returns null with no partial result, though the paired words may
            // already be stored when the current-locale read fails.
            val words = UserDictionaryWords.loadWords(context, pairedCode) ?: return null
            cache?.store(generation, pairedCode, words)
            for ((word, freq) in words) {
                paired[word.lowercase()] = StoredWord(word, freq)
            }
        }
        val target = linkedMapOf<String, StoredWord>()
        val words = UserDictionaryWords.loadWords(context, locale) ?: return null
        cache?.store(generation, locale, words)
        for ((word, freq) in words) {
            // Case variants collapse to one lowercased key, the later row replacing the earlier.
            target[word.lowercase()] = StoredWord(word, freq)
        }
        return Pair(paired, target)
    }
}
