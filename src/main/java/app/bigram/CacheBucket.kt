package app.bigram

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import debounce.DebouncedRunner
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * Word triples the user typed, per language (the context key): for each pair of words the words
 * that followed it, with counts, kept in shared preferences as JSON under "trigrams_json_<locale>".
 * The trigram counterpart of [BigramStore]; writers hold the store's monitor and [version] moves
 * on every change.
 */
class CacheBucket private constructor(context: Context) {
    /** One language's triples. */
    class Bucket {
        var sequence: Long = 0L
        /** Pair key to how many triples start with the pair. */
        val totals: MutableMap<String, Int> = HashMap()
        /** Pair key to its followers, most frequent first. */
        val followers: MutableMap<String, MutableList<NgramEntry>> = HashMap()
        /** Follower word to the pair keys it follows. */
        val index: MutableMap<String, MutableSet<String>> = HashMap()

        val entries: Map<String, List<NgramEntry>> get() = followers
    }

    /** A recorded triple, for rolling it back while no later write came. */
    class Token(
        val store: CacheBucket,
        val version: Long,
        @JvmField val value: String,
        @JvmField val firstWord: String,
        @JvmField val secondWord: String,
        @JvmField val thirdWord: String,
    ) {
        @Volatile @JvmField
        var invalid = false
    }

    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** Context key to its bucket. Guarded by the store's monitor. */
    val buckets: MutableMap<String, Bucket> = HashMap()

    val dirtyKeys: MutableSet<String> = ConcurrentHashMap.newKeySet()

    var version: Long = 0L

    /** Triples seen fewer times than this are not used for prediction. */
    val minFrequency: Int = 1

    inner class SaveSignal {
        private val runner = DebouncedRunner(DebouncedRunner.sharedExecutor()) { save() }
        fun requestSave() = runner.schedule()
    }

    val saveSignal = SaveSignal()

    init {
        for (key in prefs.all.keys) if (key.startsWith(KEY_PREFIX)) load(key.removePrefix(KEY_PREFIX))
    }

    fun bucketFor(key: String): Bucket = synchronized(this) { buckets.getOrPut(key) { Bucket() } }

    fun partitionFor(contextKey: String): Bucket = bucketFor(BigramStore.languageKey(contextKey))

    /** The locales that hold triples. */
    fun getCandidates(): Set<String> = synchronized(this) { buckets.keys.toSet() }

    /** The words that followed [first] [second] in [contextKey], best first, at least [minProbability]. */
    fun lookup(contextKey: String, first: String, second: String, limit: Int, minProbability: Float): List<NgramEntry> {
        val bucket = synchronized(this) { buckets[BigramStore.languageKey(contextKey)] } ?: return emptyList()
        val key = pairKey(NgramEntry.WordNormalizer.normalizeWord(first), NgramEntry.WordNormalizer.normalizeWord(second))
        return synchronized(this) {
            bucket.followers[key].orEmpty()
                .filter { it.frequency >= minFrequency && it.probability >= minProbability }
                .take(limit.coerceAtLeast(0))
        }
    }

    /** Counts one use of [third] after [first] [second] in [bucketKey]; the token can take it back. */
    fun addTrigram(first: String, second: String, third: String, bucketKey: String): Token {
        val token = synchronized(this) {
            val bucket = bucketFor(bucketKey)
            val key = pairKey(first, second)
            val list = bucket.followers.getOrPut(key) { ArrayList() }
            val total = BigramStore.addCount(bucket.totals[key] ?: 0, 1)
            bucket.totals[key] = total
            val old = list.firstOrNull { it.nextWord == third }
            if (old != null) list.remove(old)
            bucket.sequence += 1L
            list.add(NgramEntry(first, second, third, BigramStore.addCount(old?.frequency ?: 0, 1), 0f, total, bucket.sequence))
            val rescored = list.map { it.copy(probability = it.frequency.toFloat() / total, flags = total) }
                .sortedByDescending { it.frequency }.take(MAX_FOLLOWERS)
            list.clear()
            list.addAll(rescored)
            updateIndex(bucket, key, third)
            version += 1L
            Token(this, version, bucketKey, first, second, third)
        }
        dirtyKeys.add(bucketKey)
        saveSignal.requestSave()
        return token
    }

    fun findTrigrams(contextKey: String, first: String, second: String, limit: Int, minProbability: Float): List<NgramEntry> =
        lookup(contextKey, first, second, limit, minProbability)

    /** Takes one use of a triple back, by its context key and plain words. */
    fun unlearn(contextKey: String, first: String, second: String, third: String): Boolean =
        removeTrigram(NgramEntry.normalizeWord(first), NgramEntry.normalizeWord(second), NgramEntry.normalizeWord(third),
            BigramStore.languageKey(contextKey))

    val store: CacheBucket get() = this

    fun flush() = save()

    /** Every word that ends a triple, once. */
    fun words(): Set<String> = synchronized(this) {
        buckets.values.flatMapTo(HashSet()) { b -> b.followers.values.flatMap { list -> list.map { it.nextWord } } }
    }

    /** How often [word] ended a triple. */
    fun count(word: String): Int = synchronized(this) {
        buckets.values.sumOf { b -> b.followers.values.sumOf { list -> list.filter { it.nextWord == word }.sumOf { it.frequency } } }
    }

    fun isCurrent(token: Token): Boolean = !token.invalid && token.version == version

    /** Each language's triples as they are saved: a full backup's "trigrams" section. */
    fun exportJson(): Map<String, String> = synchronized(this) {
        buckets.filterValues { it.followers.isNotEmpty() }.mapValues { serialize(it.value) }
    }

    /** Puts a backup's triples of [locale] ([json] as exportJson wrote it) in place of its own; returns how many it holds. */
    fun restore(locale: String, json: String): Int {
        org.json.JSONArray(json)
        prefs.edit().putString(KEY_PREFIX + locale, json).apply()
        load(locale)
        return synchronized(this) { buckets[locale]?.followers?.values?.sumOf { it.size } ?: 0 }
    }

    /** Takes one use of the triple back; the triple goes when its count reaches 0. */
    fun removeTrigram(first: String, second: String, third: String, bucketKey: String): Boolean {
        val removed = synchronized(this) {
            val bucket = buckets[bucketKey] ?: return false
            val key = pairKey(first, second)
            val list = bucket.followers[key] ?: return false
            val entry = list.firstOrNull { it.nextWord == third } ?: return false
            list.remove(entry)
            val total = ((bucket.totals[key] ?: 1) - 1).coerceAtLeast(0)
            if (total == 0) bucket.totals.remove(key) else bucket.totals[key] = total
            if (entry.frequency > 1) list.add(entry.copy(frequency = entry.frequency - 1))
            if (list.isEmpty()) {
                bucket.followers.remove(key)
                bucket.index[third]?.remove(key)
            } else {
                val rescored = list.map { it.copy(probability = if (total == 0) 0f else it.frequency.toFloat() / total) }
                    .sortedByDescending { it.frequency }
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

    fun clearAll() {
        val keys = synchronized(this) {
            val all = buckets.keys.toList()
            buckets.clear()
            version += 1L
            all
        }
        val edit = prefs.edit()
        for (key in keys) edit.remove(KEY_PREFIX + key)
        edit.apply()
    }

    private fun save() {
        val pending = dirtyKeys.toList()
        dirtyKeys.removeAll(pending.toSet())
        for (locale in pending) {
            synchronized(this) {
                val bucket = buckets[locale]
                val json = if (bucket == null || bucket.followers.isEmpty()) null else serialize(bucket)
                if (json == null) prefs.edit().remove(KEY_PREFIX + locale).apply()
                else prefs.edit().putString(KEY_PREFIX + locale, json).apply()
            }
        }
    }

    private fun load(locale: String) {
        val json = prefs.getString(KEY_PREFIX + locale, null) ?: return
        try {
            val bucket = Bucket()
            val array = JSONArray(json)
            for (i in 0 until array.length()) {
                val o = array.getJSONObject(i)
                val entry = NgramEntry(o.getString("first"), o.getString("second"), o.getString("next"),
                    o.getInt("freq"), o.getDouble("prob").toFloat(), o.optInt("total"), o.optLong("seen"))
                val key = pairKey(entry.firstWord, entry.secondWord)
                bucket.followers.getOrPut(key) { ArrayList() }.add(entry)
                bucket.totals[key] = maxOf(bucket.totals[key] ?: 0, entry.flags)
                bucket.index.getOrPut(entry.nextWord) { HashSet() }.add(key)
                bucket.sequence = maxOf(bucket.sequence, entry.timestamp)
            }
            synchronized(this) { buckets[locale] = bucket }
        } catch (e: org.json.JSONException) {
            Log.w("CacheBucket", "Saved triples of $locale unreadable; dropped")
        }
    }

    object Factory {
        @JvmStatic
        fun getInstance(context: Context): CacheBucket = CacheBucket.getInstance(context)

        /** The key of a word pair. */
        @JvmStatic
        fun contextKey(first: String, second: String): String = pairKey(first, second)
    }

    companion object {
        private const val PREFS = "trigram_store"
        private const val KEY_PREFIX = "trigrams_json_"
        const val MAX_FOLLOWERS = 16

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: CacheBucket? = null

        @JvmStatic
        fun getInstance(context: Context): CacheBucket =
            instance ?: synchronized(this) { instance ?: CacheBucket(context.applicationContext ?: context).also { instance = it } }

        @JvmStatic
        fun get(context: Context): CacheBucket = getInstance(context)

        /** "good" and "morning" give "good\u0001morning"; the separator never occurs in words. */
        @JvmStatic
        fun pairKey(first: String, second: String): String = first + '\u0001' + second

        @JvmStatic
        fun updateIndex(bucket: Bucket, pairKey: String, next: String) {
            bucket.index.getOrPut(next) { HashSet() }.add(pairKey)
        }

        @JvmStatic
        fun serialize(bucket: Bucket): String {
            val array = JSONArray()
            for (list in bucket.followers.values) for (e in list) {
                array.put(JSONObject().put("first", e.firstWord).put("second", e.secondWord).put("next", e.nextWord)
                    .put("freq", e.frequency).put("prob", e.probability.toDouble()).put("total", e.flags).put("seen", e.timestamp))
            }
            return array.toString()
        }
    }
}
