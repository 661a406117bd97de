package app.lorritec.keyboard

import android.content.Context
import android.util.Log
import org.json.JSONObject
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The contractions of the typing languages: apostrophe-less forms that stand for one contraction
 * ("dont" -> "don't", non-paired) and real words that also have a contraction beside them
 * ("well" -> "we'll", paired). English reads the bundled binary and pairing data through
 * [ContractionLoader]; other languages read dictionaries/contractions_<lang>.json.
 */
class ContractionManager(private val context: Context?) : WordDemotionStore {
    constructor() : this(null)

    /** A contraction offered for a base word, with its pairing weight when the data gives one. */
    class ContractionEntry(@JvmField val form: String, @JvmField val weight: Int?)

    @Volatile
    private var nonPaired: Map<String, String> = emptyMap()
    @Volatile
    private var paired: Map<String, List<String>> = emptyMap()
    @Volatile
    private var pairedWeights: Map<String, Map<String, Int>> = emptyMap()
    @Volatile
    private var languages: Pair<String?, String?> = Pair(null, null)

    /** The apostrophe-less keys that stand for a contraction. */
    val aliasKeys: Set<String> get() = nonPaired.keys

    /** Base words that have a paired contraction. */
    val pairedFrequencyBases: Set<String> get() = paired.keys

    /**
     * Loads the mappings of the primary and secondary typing language; [async] runs the read on
     * the manager's worker thread, as at startup.
     */
    fun loadTypingMappings(primary: String?, secondary: String?, async: Boolean) {
        languages = Pair(primary, secondary)
        if (async) executor.execute { load(primary, secondary) } else load(primary, secondary)
    }

    /** Loads the mappings of the one language that swipe results are shown in. */
    fun loadSwipeDisplayMappings(language: String) = load(language, null)

    /** Loads the typing mappings again once the user first unlocks the device, for the languages [languages]
     *  gives then (the active primary and secondary), since the files may not have been readable before. */
    fun reloadAfterFirstUnlock(monitor: UnlockMonitor, languages: () -> Any?) = monitor.runAfterUnlock {
        val active = languages() as? ActiveLanguages
        loadTypingMappings(active?.primary, active?.secondary, true)
    }

    private fun load(primary: String?, secondary: String?) {
        val ctx = context ?: return
        val nonPaired = HashMap<String, String>()
        val paired = HashMap<String, List<String>>()
        val weights = HashMap<String, Map<String, Int>>()
        for (language in listOfNotNull(primary, secondary).map { it.lowercase(Locale.ROOT).substringBefore('_') }.distinct()) {
            if (language == "en") {
                val data = ContractionLoader.INSTANCE.loadContractions(ctx)
                nonPaired.putAll(data.replacements)
                paired.putAll(data.pairings)
                weights.putAll(data.pairingWeights)
            } else {
                for ((key, form) in readLanguageFile(ctx, language)) nonPaired.putIfAbsent(key, form)
            }
        }
        this.nonPaired = nonPaired
        this.paired = paired
        this.pairedWeights = weights
    }

    private fun readLanguageFile(ctx: Context, language: String): Map<String, String> = try {
        val json = JSONObject(ctx.assets.open("dictionaries/contractions_$language.json").bufferedReader().use { it.readText() })
        val out = HashMap<String, String>(json.length() * 2)
        for (key in json.keys()) out[key.lowercase(Locale.ROOT)] = json.getString(key)
        out
    } catch (e: java.io.IOException) {
        emptyMap()
    } catch (e: org.json.JSONException) {
        Log.e("ContractionManager", "Malformed contractions for $language", e)
        emptyMap()
    }

    /** The contractions offered beside the real word [base], or null. */
    fun getPairedContractions(base: String): List<String>? = paired[base.lowercase(Locale.ROOT)]

    /** The contraction that an apostrophe-less form stands for, or null. */
    fun getNonPairedMapping(word: String): String? = nonPaired[word.lowercase(Locale.ROOT)]

    /** The pairing weight of [variant] under [base], or null when the data gives none. */
    fun getPairedVariantFrequency(base: String, variant: String): Int? =
        pairedWeights[base.lowercase(Locale.ROOT)]?.get(variant.lowercase(Locale.ROOT))

    /** Apostrophe-less key to the contraction it stands for. */
    override fun apostropheForms(): Map<String, String> = nonPaired

    /** A real word with a contraction beside it ("well", "we'll") is not replaced by its contraction. */
    override fun isDemoted(word: String): Boolean = paired.containsKey(word.lowercase(Locale.ROOT))

    companion object {
        private val executor: ExecutorService = Executors.newSingleThreadExecutor { newWorkerThread(it) }

        @JvmStatic
        fun createDefault(): ContractionManager = ContractionManager()

        @JvmStatic
        fun newWorkerThread(runnable: Runnable): Thread =
            Thread(runnable, "ContractionManager").apply { isDaemon = true }

        /** Reloads [manager]'s mappings for its languages, then runs [callback]. */
        @JvmStatic
        fun runCallback(callback: () -> Unit, manager: ContractionManager) {
            val (primary, secondary) = manager.languages
            manager.load(primary, secondary)
            callback()
        }
    }
}
