package app.lorritec.keyboard.personalization

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.lorritec.keyboard.DirectBootAwarePreferences
import debounce.DebouncedRunner
import app.entity.SwitchCallback
import app.storage.PreferenceStorage
import storage.KeyValueStore

/**
 * The user's own vocabulary: a usage per word, kept in shared preferences as JSON under
 * "vocabulary_data". Writers lock the store; every change bumps [version] so that receipts of
 * earlier writes can tell they are no longer current.
 */
class PersonalizationStore private constructor(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** Where the vocabulary is kept, as the save (SwitchCallback kind 0) writes it. */
    val storage: KeyValueStore = PreferenceStorage(prefs)

    /** Turns the vocabulary into its stored JSON. */
    val codec = UsageCodec
    private val settings: SharedPreferences = DirectBootAwarePreferences.get_shared_preferences(context)

    /** Normalized word to its usage. Guarded by the store's monitor. */
    val usages: MutableMap<String, UserWordUsage> = LinkedHashMap()

    /** Uses counted past Int.MAX_VALUE, per word; null until a count saturates. */
    var saturatedCounts: HashMap<String, Int>? = null

    var version: Long = 0L

    var lastMaintenanceAt: Long = 0L
        private set

    /** Saves a short while after the last change. */
    val saveTask = DebouncedRunner(DebouncedRunner.sharedExecutor()) { save() }

    init {
        load()
    }

    /** The names the learned-word sweep (SwitchedCallable kind 1) reads the store under. */
    val words: MutableMap<String, UserWordUsage> get() = usages

    var revision: Long
        get() = version
        set(value) { version = value }

    /** A use before this time counts as at this time in the sweep; 0 leaves every use as it is. */
    @Volatile var staleFloor: Long = 0L

    val wordIndex: HashMap<String, Int>? get() = saturatedCounts

    var lastCleanup: Long
        get() = lastMaintenanceAt
        set(value) { lastMaintenanceAt = value }

    val logger: (String, Throwable?) -> Unit = { message, error -> Log.i("PersonalizationStore", message, error) }

    val saveRunner: DebouncedRunner get() = saveTask
    /** The same runner under the names the forget uses. */
    val saver: DebouncedRunner get() = saveTask
    /** The usages by normalized word (usages). */
    val usageMap: MutableMap<String, UserWordUsage> get() = usages
    /** The per-word counts kept past Int.MAX_VALUE (saturatedCounts), which go with their word. */
    val rankCache: HashMap<String, Int>? get() = saturatedCounts

    /** A write that counted [key]; current while the store's version is still [version]. */
    class UsageReceipt(
        val store: PersonalizationStore,
        val version: Long,
        val key: String,
        val counted: Boolean,
    )

    /** Whether no write came after [receipt]. */
    fun isReceiptCurrent(receipt: UsageReceipt): Boolean = receipt.store === this && receipt.version == version

    /** How many words are kept. */
    fun capacity(): Int = PersonalizationSettings.learnedWordCapacity(settings).coerceAtLeast(100)

    /** Drops the [count] least recently used words. Call with the monitor held. */
    fun evictOldest(count: Int, now: Long) {
        if (count <= 0) return
        val oldest = usages.values.sortedBy { it.lastUsed }.take(count)
        for (usage in oldest) {
            usages.remove(usage.word)
            saturatedCounts?.remove(usage.word)
        }
        version += 1L
    }

    /** Drops stale words, at most once a day. */
    fun runMaintenance() {
        val now = System.currentTimeMillis()
        val removed = synchronized(this) {
            lastMaintenanceAt = now
            val stale = usages.values.filter { it.isStale(now) }.map { it.word }
            stale.forEach { usages.remove(it); saturatedCounts?.remove(it) }
            if (stale.isNotEmpty()) version += 1L
            stale.size
        }
        if (removed > 0) saveTask.schedule()
    }

    /** Every usage, a snapshot. */
    fun usages(): List<UserWordUsage> = synchronized(this) { usages.values.toList() }

    fun getWordUsages(): List<UserWordUsage> = usages()

    fun clear() {
        synchronized(this) {
            usages.clear()
            saturatedCounts = null
            version += 1L
        }
        save()
    }

    fun clearAll() = clear()

    /** Writes a pending save now. */
    fun flush() = saveTask.flush()

    private fun load() {
        val json = storage.get(KEY) ?: return
        try {
            val list: List<UserWordUsage> = Gson().fromJson(json, object : TypeToken<List<UserWordUsage>>() {}.type)
            synchronized(this) { for (usage in list) usages[usage.word] = usage }
        } catch (e: RuntimeException) {
            Log.w("PersonalizationStore", "Stored vocabulary unreadable (${e.javaClass.simpleName}); starting empty")
        }
    }

    /** Merges the usages of a vocabulary [json] as [UsageCodec] writes it (a backup's), keeping each word's higher count; how many it read. */
    fun importUsages(json: String): Int {
        val list: List<UserWordUsage> = Gson().fromJson(json, object : TypeToken<List<UserWordUsage>>() {}.type)
        synchronized(this) {
            for (usage in list) if ((usages[usage.word]?.usageCount ?: -1) < usage.usageCount) usages[usage.word] = usage
            version += 1L
        }
        save()
        return list.size
    }

    /** The vocabulary as it is now, a copy taken under the store's monitor (the save already holds it). */
    fun snapshot(): List<UserWordUsage> = synchronized(this) { usages.values.toList() }

    fun log(message: String, error: Throwable?) = logger(message, error)

    private fun save() {
        SwitchCallback(0, this).invoke()
    }

    object UsageCodec {
        fun encode(usages: List<UserWordUsage>): String = Gson().toJson(usages)
    }

    companion object {
        private const val PREFS = "personalization"
        private const val KEY = "vocabulary_data"

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: PersonalizationStore? = null

        @JvmStatic
        fun get(context: Context): PersonalizationStore =
            instance ?: synchronized(this) {
                instance ?: PersonalizationStore(context.applicationContext ?: context).also { instance = it }
            }

        @JvmStatic
        fun getInstance(context: Context): PersonalizationStore = get(context)
    }
}
