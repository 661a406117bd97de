package app.lorritec.keyboard

import android.content.Context
import android.view.inputmethod.EditorInfo
import app.entity.DeferredAction
import app.lorritec.keyboard.ml.CaptureSessionGuard
import app.lorritec.keyboard.ml.PlaygroundTraceRecorder
import app.lorritec.keyboard.ml.SwipeMLData
import app.lorritec.keyboard.ml.SwipeTraceLogger
import app.lexicon.WordFrequencyLoader
import app.lorritec.swipe.GeometricSwipeRequest
import app.lorritec.swipe.TracePoint
import app.lorritec.swipe.WordCandidate
import app.storage.PreferenceStorage
import f2.KeyLayout

/**
 * Follows the first finger on the key view and tells gesture typing from a tap or a short swipe on
 * one key: the trace starts on a letter key and crosses into another letter key. The trace then
 * goes to the geometric predictor over the layout's letter keys and the language's word list.
 */
class ImprovedSwipeGestureRecognizer {
    /** The trace, in view pixels. */
    val points = ArrayList<TracePoint>()

    /**
     * The letter keys crossed, in order, as the gesture trail takes them: under the thresholds of
     * the swipe settings (swipe_min_key_distance, swipe_min_dwell_time, swipe_high_velocity_threshold).
     */
    private var trail = newTrail()
    val keys: ArrayList<KeyboardData.Key> get() = trail.keys
    private var keyTime = 0L

    private var pointerId = -1

    /** The last swiped word and the strip it came with, until the user takes another word from it. */
    val corrections = SwipeCorrectionTracker()
    private var store: CorrectionStore? = null

    /** The traces kept when the user's privacy choices and the field allow it. */
    private var traceLogger: SwipeTraceLogger? = null
    private val captureGuard = CaptureSessionGuard()
    private var capturedField: EditorInfo? = null

    /** The corrections learned from picks after a swipe, in the prefs swipe_corrections. */
    fun correctionStore(context: Context): CorrectionStore = store
        ?: CorrectionStore(PreferenceStorage(context.getSharedPreferences("swipe_corrections", Context.MODE_PRIVATE)))
            .also { store = it }

    fun begin(x: Float, y: Float, time: Long, id: Int, key: KeyboardData.Key) {
        reset()
        if (!isLetterKey(key)) return
        pointerId = id
        addPoint(x, y, time, id, key)
    }

    fun addPoint(x: Float, y: Float, time: Long, id: Int, key: KeyboardData.Key?) {
        if (id != pointerId) return
        val last = points.lastOrNull()
        points.add(TracePoint(x, y, time))
        if (key == null || !isLetterKey(key)) return
        if (last == null) {
            trail.addKey(x, y, key)
            keyTime = time
            return
        }
        // The finger's speed since the last sample, in pixels a second
        val dt = (time - last.timeMillis).coerceAtLeast(1L)
        val velocity = kotlin.math.hypot(x - last.x, y - last.y) * 1000f / dt
        val before = keys.size
        trail.maybeAddKey(key, x, y, time - keyTime, velocity)
        if (keys.size > before) keyTime = time
    }

    /** Whether the finger [id] drew a word over the letters rather than pressing one key. */
    fun isSwipeTyping(id: Int): Boolean = id == pointerId && keys.size >= 2

    /** The trace drawn so far: its points, in order. */
    fun currentState(): List<TracePoint> = points.toList()

    /** A trail for one gesture, its thresholds read from the swipe settings. */
    private fun newTrail() = GestureTrail<KeyboardData.Key>(ActionThunk(5, this), DeferredAction(6, this), ActionDispatcher3(5, this))

    fun reset() {
        points.clear()
        trail = newTrail()
        pointerId = -1
    }

    /** Ranked words for the trace over [kw] laid out with [params] in a view of [width] by [height]. */
    fun decode(context: Context, kw: KeyboardData, params: KeyLayout.Params, width: Float, height: Float,
               language: String): PredictionResult {
        // The keyboard's geometric adapter: the layout geometry its warm-up built for this layout and size, and the
        // engine of the geometric settings
        val adapter = LorriTecService._instance?.predictionController()?.getPredictionExecutor()
            ?: return PredictionResult(emptyList(), emptyList())
        val layout = adapter.getLayoutGeometry(kw, params, width, height)?.geometry ?: return PredictionResult(emptyList(), emptyList())
        // With no language chosen yet the keyboard types English
        val words = dictionary(context, language.ifEmpty { "en" }) ?: return PredictionResult(emptyList(), emptyList())
        val result = adapter.getGeometryEngine().predict(GeometricSwipeRequest(ArrayList(points), width, height, layout, words))
        // A word the user picked before in place of the best one goes first
        val learned = correctionStore(context).loadLanguage(words.phrase).corrections
        val picked = result.words.firstOrNull { learned[it]?.sources?.containsKey(result.words.firstOrNull()) == true }
        return if (picked == null) result else result.words.indexOf(picked).let { i ->
            PredictionResult(listOf(picked) + result.words.filterIndexed { j, _ -> j != i },
                listOf(result.scores[i]) + result.scores.filterIndexed { j, _ -> j != i })
        }
    }

    /**
     * Keeps the trace with the committed word [best] and the decoder's [words] when the user opted
     * in, or the swipe playground's session runs, and [field] allows learning; returns the trace id, else null.
     */
    fun capture(context: Context, field: EditorInfo?, kw: KeyboardData, params: KeyLayout.Params, viewHeight: Int,
                best: String, words: List<String>): String? {
        val logger = traceLogger ?: SwipeTraceLogger(context).also { traceLogger = it }
        if (field !== capturedField) {
            // A new field starts a new capture session under its own policy
            capturedField = field
            val p = logger.fieldPolicyFor(field)
            captureGuard.onFieldStarted(p.isPasswordField, p.fieldAllowsPersonalizedLearning, p.fieldAllowsLearning, p.editorPackage)
        }
        val dm = context.resources.displayMetrics
        val geometry = KeyLayout.layoutKeys(kw, params).filter { isLetterKey(it.key) }.map {
            SwipeMLData.KeyGeom(it.kv.char.toString(), it.bounds.left, it.bounds.top, it.bounds.right, it.bounds.bottom)
        }
        val trace = logger.beginTrace(captureGuard, field, dm.widthPixels, dm.heightPixels, viewHeight, kw.name, "geometric",
            points.map { it.x to it.y }, points.map { it.timeMillis },
            registeredKeys = keys.map { it.keys[0]!!.char.toString() }, keyGeometry = geometry,
            isPlaygroundSession = PlaygroundTraceRecorder.isSessionActive()) ?: return null
        return logger.recordCommittedSurface(trace, best, captureGuard, field, words, words.indices.toList())
    }

    /**
     * The user took [picked] from the strip: when the last swiped word was offered with it, that word
     * is the one to replace, and the pick is learned as its correction; else null.
     */
    fun pickAlternative(context: Context, picked: String, language: String): String? {
        val swiped = corrections.lastRecord?.takeIf { picked in it.slate }?.word ?: return null
        val correction = corrections.takeCorrection(swiped, picked, false) ?: return null
        correctionStore(context).recordCorrection(language.ifEmpty { "en" }, correction.chosen,
            ArrayList(correction.rejected.map { it.word }))
        return swiped
    }

    companion object {
        /**
         * The gesture trail's three thresholds, read from the swipe settings as keys come (the trail calls them
         * through ActionThunk kind 5, app.entity.DeferredAction kind 6 and ActionDispatcher3 kind 5): the least
         * distance in pixels between two keys taken, swipe_min_key_distance ...
         */
        @JvmStatic
        fun finish(recognizer: ImprovedSwipeGestureRecognizer): Any =
            Config.globalConfigOrNull()?.swipe_min_key_distance ?: 15f

        /** ... the time in ms on a key below which a fast pass takes no key, swipe_min_dwell_time ... */
        @JvmStatic
        fun currentState(recognizer: ImprovedSwipeGestureRecognizer): Any =
            Config.globalConfigOrNull()?.swipe_min_dwell_time ?: 7L

        /** ... and the speed in pixels a second above which a pass is fast, swipe_high_velocity_threshold. */
        @JvmStatic
        fun runDeferred(recognizer: ImprovedSwipeGestureRecognizer): Any? =
            Config.globalConfigOrNull()?.swipe_high_velocity_threshold ?: 1000f

        private val dictionaries = HashMap<String, WordCandidate>()

        @JvmStatic
        fun isLetterKey(key: KeyboardData.Key): Boolean {
            val kv = key.keys[0] ?: return false
            return kv.kind == KeyValue.Kind.Char && Character.isLetter(kv.char)
        }

        /**
         * The word list of [language] (dictionaries/LANG_enhanced.json, word to frequency), most
         * frequent first as the predictor's frequency term reads the word index; null when the
         * language has none.
         */
        @JvmStatic
        fun dictionary(context: Context, language: String): WordCandidate? = synchronized(dictionaries) {
            dictionaries[language] ?: try {
                val pairs = context.assets.open("dictionaries/${language}_enhanced.json")
                    .use { WordFrequencyLoader.readFrequencyList(it) {} }
                val words = pairs.sortedByDescending { it.second }.map { it.first }.toTypedArray()
                WordCandidate(language, 1L, words, null).also { dictionaries[language] = it }
            } catch (e: java.io.IOException) {
                null
            }
        }
    }
}
