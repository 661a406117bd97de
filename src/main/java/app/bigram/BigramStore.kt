package app.bigram

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import debounce.DebouncedRunner
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

/**
 * Word pairs the user typed, per language (the context key): for each previous word its
 * followers with counts, kept in shared preferences as JSON under
 * "bigrams_json_<locale>". Writers hold the store's monitor; [version] moves on every change so
 * that a [Token] can tell whether the pair it recorded is still the latest write.
 */
class BigramStore private constructor(context: Context) {
    /** One language's pairs. */
    class Bucket {
        var sequence: Long = 0L
        /** Previous word to how many pairs start with it. */
        val totals: MutableMap<String, Int> = HashMap()
        /** Previous word to its followers, most frequent first. */
        val followers: MutableMap<String, MutableList<BigramEntry>> = HashMap()
        /** Follower word to the previous words it follows. */
        val index: MutableMap<String, MutableSet<String>> = HashMap()

        val entries: Map<String, List<BigramEntry>> get() = followers
        val bigrams: Map<String, List<BigramEntry>> get() = followers
    }

    /** A recorded pair, for rolling it back while no later write came. */
    class Token(
        val store: BigramStore,
        val version: Long,
        @JvmField val value: String,
        @JvmField val firstWord: String,
        @JvmField val secondWord: String,
    ) {
        /** The bucket (language) the pair was counted in. */
        val language: String get() = value

        @Volatile @JvmField
        var invalid = false
    }

    /** Key-value access to the saved buckets. */
    class Storage(private val prefs: SharedPreferences) {
        fun get(key: String): String? = prefs.getString(key, null)
        fun put(key: String, value: String) = prefs.edit().putString(key, value).apply()
        fun remove(key: String) = prefs.edit().remove(key).apply()
    }

    val storage = Storage(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE))

    /** Context key to its bucket. Guarded by the store's monitor. */
    val buckets: MutableMap<String, Bucket> = HashMap()
    val caches: Map<String, Bucket> get() = buckets

    /** Buckets changed since the last save. */
    val dirtyKeys: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()
    val pendingLocales: MutableSet<String> get() = dirtyKeys

    var version: Long = 0L

    /** Pairs seen fewer times than this are not used for prediction. */
    val minFrequency: Int = 1

    /** Saves the changed buckets a short while after the last change. */
    inner class SaveSignal {
        private val runner = DebouncedRunner(DebouncedRunner.sharedExecutor()) { save() }
        fun requestSave() = runner.schedule()
    }

    val saveSignal = SaveSignal()

    init {
        for (key in context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).all.keys) {
            if (key.startsWith(KEY_PREFIX)) load(key.removePrefix(KEY_PREFIX))
        }
    }

    /** The bucket of [key], created empty when missing. */
    fun bucketFor(key: String): Bucket = synchronized(this) { buckets.getOrPut(key) { Bucket() } }

    fun partitionFor(contextKey: String): Bucket = bucketFor(languageKey(contextKey))

    fun getLocales(): Set<String> = synchronized(this) { buckets.keys.toSet() }

    fun countEntries(locale: String): Int = synchronized(this) { buckets[locale]?.followers?.values?.sumOf { it.size } ?: 0 }

    /** Each language's pairs as they are saved: a full backup's "bigrams" section. */
    fun exportJson(): Map<String, String> = synchronized(this) {
        buckets.filterValues { it.followers.isNotEmpty() }.mapValues { serialize(it.value) }
    }

    /** Puts a backup's pairs of [locale] ([json] as exportJson wrote it) in place of its own; returns how many it holds. */
    fun restore(locale: String, json: String): Int {
        org.json.JSONArray(json)
        storage.put(KEY_PREFIX + locale, json)
        load(locale)
        return countEntries(locale)
    }

    /** Every pair of [locale], most used first. */
    fun getSortedEntries(locale: String): List<BigramEntry> = synchronized(this) {
        buckets[locale]?.followers?.values?.flatten()?.sortedByDescending { it.freq } ?: emptyList()
    }

    /** Whether [token] is still the latest write. */
    fun isCurrent(token: Token): Boolean = !token.invalid && token.version == version

    /** Takes one use of the pair back; the pair goes when its count reaches 0. */
    fun removeBigram(first: String, second: String, bucketKey: String): Boolean {
        val removed = synchronized(this) {
            val bucket = buckets[bucketKey] ?: return false
            val list = bucket.followers[first] ?: return false
            val entry = list.firstOrNull { it.to == second } ?: return false
            list.remove(entry)
            val total = ((bucket.totals[first] ?: 1) - 1).coerceAtLeast(0)
            if (total == 0) bucket.totals.remove(first) else bucket.totals[first] = total
            if (entry.freq > 1) list.add(entry.copy(freq = entry.freq - 1))
            if (list.isEmpty()) {
                bucket.followers.remove(first)
                bucket.index[second]?.remove(first)
            } else {
                val rescored = list.map { it.copy(prob = if (total == 0) 0f else it.freq.toFloat() / total) }
                    .sortedByDescending { it.freq }
                list.clear()
                list.addAll(rescored)
            }
            version += 1L
            true
        }
        dirtyKeys.add(bucketKey)
        saveSignal.requestSave()
        return removed
    }

    /** Counts one use of [second] after [first] in [bucketKey]; the token can take it back. */
    fun addBigram(first: String, second: String, bucketKey: String): Token {
        val token = synchronized(this) {
            val bucket = bucketFor(bucketKey)
            val list = bucket.followers.getOrPut(first) { ArrayList() }
            val total = addCount(bucket.totals[first] ?: 0, 1)
            bucket.totals[first] = total
            val old = list.firstOrNull { it.to == second }
            if (old != null) list.remove(old)
            bucket.sequence += 1L
            list.add(BigramEntry(first, second, addCount(old?.freq ?: 0, 1), 0f, total, bucket.sequence))
            val rescored = list.map { it.copy(prob = it.freq.toFloat() / total, position = total) }
                .sortedByDescending { it.freq }.take(MAX_FOLLOWERS)
            list.clear()
            list.addAll(rescored)
            updateIndex(bucket, first, second)
            version += 1L
            Token(this, version, bucketKey, first, second)
        }
        dirtyKeys.add(bucketKey)
        saveSignal.requestSave()
        return token
    }

    /** The followers of [previous] in [contextKey], best first. */
    fun getSuggestions(contextKey: String, limit: Int, previous: String): List<BigramEntry> = synchronized(this) {
        buckets[languageKey(contextKey)]?.followers?.get(BigramEntry.normalizeWord(previous)).orEmpty()
            .filter { it.freq >= minFrequency }.take(limit.coerceAtLeast(0))
    }

    /** Takes one use of a pair back, by its context key and plain words. */
    fun unlearn(contextKey: String, first: String, second: String): Boolean =
        removeBigram(BigramEntry.normalizeWord(first), BigramEntry.normalizeWord(second), languageKey(contextKey))

    val store: BigramStore get() = this

    /** Saves the changed buckets now. */
    fun flush() = save()

    fun clearAll() {
        val keys = synchronized(this) {
            val all = buckets.keys.toList()
            buckets.clear()
            version += 1L
            all
        }
        for (key in keys) storage.remove(KEY_PREFIX + Factory.bigramsPrefsKey(key))
    }

    private fun save() {
        val pending = dirtyKeys.toList()
        dirtyKeys.removeAll(pending.toSet())
        for (locale in pending) {
            synchronized(this) {
                val bucket = buckets[locale]
                if (bucket == null || bucket.followers.isEmpty()) storage.remove(KEY_PREFIX + Factory.bigramsPrefsKey(locale))
                else storage.put(KEY_PREFIX + Factory.bigramsPrefsKey(locale), serialize(bucket))
            }
        }
    }

    private fun load(locale: String) {
        val json = storage.get(KEY_PREFIX + locale) ?: return
        try {
            val bucket = Bucket()
            val array = JSONArray(json)
            for (i in 0 until array.length()) {
                val o = array.getJSONObject(i)
                val entry = BigramEntry(o.getString("from"), o.getString("to"), o.getInt("freq"), o.getDouble("prob").toFloat(), o.optInt("total"), o.optLong("seen"))
                bucket.followers.getOrPut(entry.from) { ArrayList() }.add(entry)
                bucket.totals[entry.from] = maxOf(bucket.totals[entry.from] ?: 0, entry.position)
                bucket.index.getOrPut(entry.to) { HashSet() }.add(entry.from)
                bucket.sequence = maxOf(bucket.sequence, entry.timestamp)
            }
            synchronized(this) { buckets[locale] = bucket }
        } catch (e: org.json.JSONException) {
            Log.w("BigramStore", "Saved pairs of $locale unreadable; dropped")
        }
    }

    object Factory {
        @JvmStatic
        fun getInstance(context: Context): BigramStore = BigramStore.getInstance(context)

        @JvmStatic
        fun normalizeLocale(locale: String): String = BigramStore.normalizeLocale(locale)

        /** The preference key part of a locale. */
        @JvmStatic
        fun bigramsPrefsKey(locale: String): String = normalizeLocale(locale)
    }

    companion object {
        private const val PREFS = "bigram_store"
        private const val KEY_PREFIX = "bigrams_json_"
        const val MAX_FOLLOWERS = 32

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: BigramStore? = null

        @JvmStatic
        fun getInstance(context: Context): BigramStore =
            instance ?: synchronized(this) { instance ?: BigramStore(context.applicationContext ?: context).also { instance = it } }

        @JvmStatic
        fun get(context: Context): BigramStore = getInstance(context)

        /** "en-US", "en_us" and "EN" all give "en_us" or "en": lowercase, underscore-separated. */
        @JvmStatic
        fun normalizeLocale(locale: String): String = locale.trim().replace('-', '_').lowercase(Locale.ROOT)

        /** The bucket key of a context key. */
        @JvmStatic
        fun languageKey(contextKey: String): String = normalizeLocale(contextKey)

        /** The language the learned pairs of [language] are kept under. */
        @JvmStatic
        fun modelLanguage(language: String): String = normalizeLocale(language)

        @JvmStatic
        fun bucketKey(contextKey: String): String = languageKey(contextKey)

        /** Adds without passing Int.MAX_VALUE. */
        @JvmStatic
        fun addCount(count: Int, add: Int): Int = if (count > Int.MAX_VALUE - add) Int.MAX_VALUE else count + add

        /** Notes that [next] follows [previous] in [bucket]. */
        @JvmStatic
        fun updateIndex(bucket: Bucket, previous: String, next: String) {
            bucket.index.getOrPut(next) { HashSet() }.add(previous)
        }

        /** One bucket as a JSON array of its pairs. */
        @JvmStatic
        fun serialize(bucket: Bucket): String {
            val array = JSONArray()
            for (list in bucket.followers.values) for (e in list) {
                array.put(JSONObject().put("from", e.from).put("to", e.to).put("freq", e.freq)
                    .put("prob", e.prob.toDouble()).put("total", e.position).put("seen", e.timestamp))
            }
            return array.toString()
        }
    }
}
