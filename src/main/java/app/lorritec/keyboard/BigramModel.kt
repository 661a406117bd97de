package app.lorritec.keyboard

import android.content.Context
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * Static next-word continuations for the current language, loaded once per language off the
 * main thread. One shared instance serves every predictor.
 */
class BigramModel private constructor() {
    @Volatile
    var currentLanguage: String? = null
        private set

    private val tables = ConcurrentHashMap<String, Map<String, List<RankedWord>>>()
    private val loading = ConcurrentHashMap.newKeySet<String>()

    fun setLanguage(language: String) {
        currentLanguage = language
    }

    /** Languages whose continuations are loaded or shipped with the app. */
    fun isLanguageSupported(language: String): Boolean = tables[language]?.isNotEmpty() ?: (language in SHIPPED)

    fun loadStaticContinuationsAsync(context: Context, language: String) {
        if (tables.containsKey(language) || !loading.add(language)) return
        val appContext = context.applicationContext ?: context
        executor.execute {
            try {
                tables[language] = NextWordSeeds.load(appContext, language)
            } finally {
                loading.remove(language)
            }
        }
    }

    /** The continuations of [word] in the current language, best first, at most [limit]. */
    fun getPredictions(word: String, limit: Int): List<RankedWord>? {
        val table = tables[currentLanguage ?: return null] ?: return null
        val list = table[word.lowercase(Locale.ROOT)] ?: return null
        return if (list.size > limit) list.subList(0, limit) else list
    }

    /**
     * A boost above 1 for a word that is a known continuation of the last typed word, growing
     * with its share of that word's continuations; 1 otherwise.
     */
    fun getContextMultiplier(word: String, recentWords: List<String>): Float {
        val previous = recentWords.lastOrNull() ?: return 1.0f
        val list = getPredictions(previous, Int.MAX_VALUE) ?: return 1.0f
        val lower = word.lowercase(Locale.ROOT)
        val hit = list.firstOrNull { it.word.lowercase(Locale.ROOT) == lower } ?: return 1.0f
        return 1.0f + MAX_CONTEXT_BOOST * hit.probability
    }

    companion object {
        private const val MAX_CONTEXT_BOOST = 1.5f
        private val SHIPPED = setOf("en")

        @Volatile
        private var instance: BigramModel? = null

        private val executor = Executors.newSingleThreadExecutor { newWorkerThread(it) }

        /** The shared model; the context is not needed to create it. */
        @JvmStatic
        fun getInstance(context: Context?): BigramModel =
            instance ?: synchronized(this) { instance ?: BigramModel().also { instance = it } }

        /** A low-priority daemon thread for the model's background loads. */
        @JvmStatic
        fun newWorkerThread(runnable: Runnable): Thread =
            Thread(runnable, "BigramModel").apply {
                isDaemon = true
                priority = Thread.MIN_PRIORITY
            }
    }
}
