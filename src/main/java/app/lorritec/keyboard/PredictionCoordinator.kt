package app.lorritec.keyboard

import android.content.Context
import android.util.Log
import app.lorritec.keyboard.ml.CaptureSessionGuard
import java.lang.ref.WeakReference

/**
 * Owns the typing engine of one keyboard service: the [WordPredictor] that suggests and corrects,
 * and the [DictionaryManager] of the user's own words. [initialize] builds both and starts the
 * dictionary load for the configured languages; the suggestion code reaches the predictor
 * through [getWordPredictor].
 */
class PredictionCoordinator(private val context: Context?, private val config: Config?) {
    constructor() : this(null, null)

    @Volatile
    private var wordPredictor: WordPredictor? = null

    @Volatile
    var dictionaryManager: DictionaryManager? = null
        private set

    /** Guards ML capture of swipe traces; one per service. */
    val captureSessionGuard = CaptureSessionGuard()

    /** Where the captured swipe traces are kept (the app's store), or null without a context. */
    fun getMlDataStore(): app.lorritec.keyboard.ml.SwipeMLDataStore? =
        context?.let { app.lorritec.keyboard.ml.SwipeMLDataStore.getInstance(it) }

    /** The user's tap offsets, which the letter scores of autocorrect take off the taps. */
    val adaptiveTouchOffsetModel = touch.AdaptiveTouchOffsetModel()

    /** The tap offsets changed since they were last saved. */
    @Volatile var adaptiveTouchOffsetsDirty = false
        private set

    fun markAdaptiveTouchOffsetsDirty() { adaptiveTouchOffsetsDirty = true }

    private var contractionDemotions: WordDemotionStore? = null

    /** Set before [initialize], which hands it to the predictor. */
    fun setContractionDemotions(demotions: WordDemotionStore?) {
        contractionDemotions = demotions
        wordPredictor?.setContractionDemotions(demotions)
    }

    /** Builds the predictor and dictionary manager and loads the configured languages. */
    fun initialize() {
        val ctx = context ?: return
        val manager = DictionaryManager(ctx)
        val predictor = WordPredictor()
        predictor.setContext(ctx)
        config?.let { predictor.setConfig(it) }
        predictor.setContractionDemotions(contractionDemotions)
        val primary = config?.primary_language?.takeIf { it.isNotEmpty() } ?: "en"
        manager.setLanguage(primary)
        dictionaryManager = manager
        wordPredictor = predictor
        live = WeakReference(this)
        predictor.loadDictionaryAsync(ctx, primary) { Log.i(TAG, "Dictionary ready for '$primary'") }
        val secondary = config?.active_secondary_language
        if (secondary != null && secondary != "none") predictor.loadSecondaryDictionaryAsync(secondary, null)
    }

    fun getWordPredictor(): WordPredictor? = wordPredictor

    /** The word predictor, built first when it is not yet (SwitchedCallable kind 7). */
    fun resolve(): WordPredictor? = wordPredictor ?: run { initialize(); wordPredictor }

    /** The replacements the user undid, by the word as typed; kept while the service runs. */
    val rejectedReplacements = HashMap<String, String>()

    /**
     * The user undid [replacement] for [typed] ([context] the text before it): remembered unless the
     * field is [incognito] or not [learnable]; [fromUndo] says the rejection came from an undo.
     */
    fun recordPersonalizationRejection(typed: String, replacement: String, context: String?, incognito: Boolean, learnable: Boolean, fromUndo: Boolean) {
        if (incognito || !learnable) return
        synchronized(rejectedReplacements) { rejectedReplacements[typed] = replacement }
    }

    /** The configured primary language ("en" when none is set) and the secondary one (null for "none"). */
    val primaryLanguage: String get() = config?.primary_language?.takeIf { it.isNotEmpty() } ?: "en"
    val secondaryLanguage: String? get() = config?.active_secondary_language?.takeIf { it != "none" }

    /** Re-reads the user's custom and system-dictionary words into the predictor. */
    fun refreshCustomWords() {
        wordPredictor?.reloadCustomAndUserWords()
    }

    fun shutdown() {
        wordPredictor?.shutdown()
        wordPredictor = null
        if (live?.get() === this) live = null
    }

    companion object {
        private const val TAG = "PredictionCoordinator"

        @Volatile
        private var live: WeakReference<PredictionCoordinator>? = null

        /** A background thread for prediction work, below the UI thread's priority. */
        @JvmStatic
        fun createWorkerThread(runnable: Runnable): Thread =
            Thread(runnable, "PredictionWorker").apply {
                isDaemon = true
                priority = Thread.NORM_PRIORITY - 1
            }

        /** The languages that PredictionCoordinatorSupplier hands out (mode 0 the primary, else the secondary). */
        @JvmStatic
        fun supplyPrimary(coordinator: PredictionCoordinator): String = coordinator.primaryLanguage

        @JvmStatic
        fun supplySecondary(coordinator: PredictionCoordinator): String? = coordinator.secondaryLanguage

        /** Posted after the user's words changed: the predictor reads them again. */
        @JvmStatic
        fun runPendingPrediction(coordinator: PredictionCoordinator) = coordinator.refreshCustomWords()

        /** A word of the user's, taken in on a background thread: the live predictor reads the user's words again. */
        @JvmStatic
        fun process(word: String) {
            live?.get()?.refreshCustomWords()
        }

        /** Loads [language]'s words ahead of use (TaskRunnable kind 3): the live coordinator's predictor, when it is not built yet. */
        @JvmStatic
        fun preload(language: String) {
            live?.get()?.resolve()
        }

        /** The same as [process], under the name the posted task calls. */
        @JvmStatic
        fun onPostedWord(word: String) = process(word)

        /** Writes [words] to the learned-word store [store], each as one explicit use now. */
        @JvmStatic
        fun learnWords(store: app.lorritec.keyboard.personalization.PersonalizationSqliteStore, words: List<String>): Any {
            val now = System.currentTimeMillis()
            val normalizer = app.lorritec.keyboard.personalization.PersonalizationModel.StoreKeyNormalizer
            val unigrams = words.filter { it.isNotBlank() }.map { word ->
                val proper = word.first().isUpperCase()
                app.lorritec.keyboard.personalization.PersonalizationModel.StoreWordUsage(
                    word.lowercase(), word, normalizer.foldKey(word), null, 1,
                    if (proper) 1 else 0, if (proper) 0 else 1, now, now, "", 1,
                )
            }
            store.writeDelta(app.lorritec.keyboard.personalization.PersonalizationModel.Delta(unigrams = unigrams))
            return Unit
        }

        /** After learned data was cleared: the live predictor drops what it had read of it. */
        @JvmStatic
        fun reset(context: Context) {
            val predictor = live?.get()?.wordPredictor ?: return
            predictor.forgetLearnWindow()
            predictor.reloadCustomAndUserWords()
            predictor.reloadDisabledWords()
        }
    }
}
