/*
 * Drives CTC-based swipe decoding: it loads ONNX encoder sessions for each model asset, builds
 * per-language lexicon bundles (trie, frequency, fuzzy, custom and priority indexes) plus one
 * combined "vi+en" bundle, derives normalized key geometry from a keyboard layout, and turns
 * decoded candidates into scored suggestions. A bundle is rebuilt only when a fingerprint over its
 * inputs changes; bundleCache remembers those inputs so the fingerprint can be reused without
 * rehashing, and bundleRegistry holds the built bundles. Encoder sessions are kept in
 * encoderSessions under sessionLock, each model key gets three load attempts that reset when its
 * downloaded file changes, and nothing new is stored once closed is set. predictWords needs a
 * bundle from one of the two loaders and reads its display forms, aliases, fuzzy index and custom
 * data.
 */
package decode

import app.lorritec.keyboard.PrevBranch
import app.lorritec.keyboard.Config
import app.lorritec.keyboard.ContractionManager
import app.lorritec.keyboard.DeviceProfile
import app.lorritec.keyboard.DirectBootAwarePreferences
import app.lorritec.keyboard.KeyValue
import app.lorritec.keyboard.KeyboardData
import app.lorritec.keyboard.MixedVocabulary
import app.lorritec.keyboard.PredictionResult
import app.lorritec.keyboard.SwissGerman
import app.lorritec.keyboard.SwipeHost
import app.lorritec.keyboard.SingleThreadTaskRunner
import app.lorritec.keyboard.VietnameseToneNormalizer
import app.lorritec.keyboard.Dictionary
import app.lorritec.keyboard.ToneStyle
import app.lorritec.keyboard.TraceConfig
import app.lorritec.keyboard.VietDictionary
import app.lorritec.keyboard.VietDictionaryCache
import app.lorritec.keyboard.BoostLevel
import app.lorritec.keyboard.onnx.ModelLoader
import ai.onnxruntime.OrtEnvironment
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import ckdt.CkdtReader
import app.entity.DiagnosticsMapper
import common.LookupFunction
import common.LowercaseIndex
import common.MotionSensor
import common.ScoreOrder
import contraction.ContractionEntries
import hashing.LexiconHasher
import input.ProjectedLookup
import f2.KeyLayout
import app.lexicon.CtcCandidate
import lexicon.CustomLexicon
import app.lexicon.BeamConfig
import lexicon.DecodeResult
import lexicon.DictionaryFormatException
import lexicon.FileFingerprint
import lexicon.FuzzyIndex
import app.lexicon.WordFrequencyLoader
import lexicon.KeyGeometry
import lexicon.LanguagePacks
import lexicon.LexiconCache
import app.lexicon.RescueMatcher
import lexicon.LexiconSources
import app.lexicon.LexiconTrie
import app.lexicon.PackedStringSet
import lexicon.PriorityIndex
import lexicon.Projector
import lexicon.RankedCandidate
import lexicon.ScriptProjector
import lexicon.ScriptTables
import lexicon.SwipeDecoder
import scoring.ScoreModel
import sorting.CompareFunction
import sorting.FunctionComparator
import support.LexiconSupport
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import java.security.MessageDigest
import java.text.Normalizer
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicLong
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.roundToInt
import org.json.JSONObject

/**
 * Needs an Android Context for shared preferences, assets and filesDir. Every cache below is per
 * instance, so two Engine objects load their sessions and bundles separately.
 */
class Engine(context: Context) {

    @JvmField
    val context: Context
    /**
     * Called with a language code ("en", "vi" or a normalized code). The WordList it returns is
     * passed to WordList.Builder.merge with that language's custom words, and its fingerprint() is
     * part of each bundle's cache check.
     */
    val lexiconLoader: (String) -> WordList

    init {
        this.context = context
        @Suppress("UNCHECKED_CAST")
        this.lexiconLoader = LanguageLookupFunction(context, 0) as (String) -> WordList
        // Init blocks and property initializers run in the order written, so this runs before the
        // executor, handler and caches below are created.
        LanguageStore.initialize(context)
    }

    /**
     * Guards encoderSessions and the closed check made just before a freshly loaded session is
     * stored.
     */
    val sessionLock = Any()
    /**
     * One worker thread, so tasks submitted here run one at a time in submission order.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor(CtcSwipeThreadFactory(this))
    @JvmField
    val modelExecutor: SingleThreadTaskRunner = SingleThreadTaskRunner(executor, DiagnosticsMapper(3) as Function1<Throwable, Unit>)
    @JvmField
    val warmupLock = Any()
    /**
     * From API 28 the handler is created with createAsync, so its messages are asynchronous and
     * are not held back by synchronization barriers on the main looper.
     */
    val mainHandler: Handler = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Handler.createAsync(Looper.getMainLooper()) else Handler(Looper.getMainLooper())
    /**
     * The ONNX environment is created on first use, when an encoder is loaded, and then shared by
     * every session.
     */
    val ortEnvironment: Lazy<OrtEnvironment> = lazy(EnvironmentFactory(0))
    @JvmField
    val generation = AtomicLong(0L)
    /**
     * Keyed by model asset path, or by that path with "#cpu" for the CPU-only session. Reads and
     * writes happen under sessionLock.
     */
    val encoderSessions = EngineLruCache(2, 0.75f, true)
    /**
     * Failed load count per model key. At 3, the encoder getters stop trying until modelStates
     * shows the model file has changed.
     */
    val loadAttempts = HashMap<String, Int>()
    /**
     * Last seen fingerprint of the downloaded model file for each key, as returned by
     * modelStateOf. A different value clears that key's attempt count and failure mark.
     */
    val modelStates = ConcurrentHashMap<String, String>()
    /**
     * Model keys that reached three failed loads. isModelFailed reports from this set together
     * with modelStates.
     */
    val failedModels: MutableSet<String> = Collections.synchronizedSet(HashSet())
    /**
     * Built bundles, keyed by normalized language code or by "vi+en".
     */
    val bundleRegistry = FileStore()
    /**
     * Inputs and fingerprint of the last build per key, so an unchanged request can reuse the
     * fingerprint and skip rehashing.
     */
    val bundleCache = LexiconCache()
    /**
     * One ContractionManager per language code, filled by contractionManagerFor.
     */
    val contractionManagers = ContractionManagerLruCache(2, 0.75f, true)

    @Volatile
    var owner: SwipeHost? = null

    @JvmField
    @Volatile
    var closed = false

    @Volatile
    var cachedLayout: LayoutCacheEntry? = null

    @JvmField
    var warmupTask: WarmupTask? = null

    /**
     * Pairs a warm-up Future with the inputs it was started for, so a later request with an equal
     * key can leave it running.
     */
    class WarmupTask(val key: VietlishWarmupKey?) {
        var future: Future<*>? = null
        /** The future, as the keyboard's warm-up task names it. */
        var task: Future<*>?
            get() = future
            set(value) { future = value }
    }

    /**
     * Captures the user inputs that shape the combined vi+en bundle: base asset path, custom-word
     * JSON, disabled words and priority JSON for both languages. Equal keys mean a running warm-up
     * already covers the current settings.
     */
    class VietlishWarmupKey(
        val asset: String,
        val enCustomJson: String,
        val viCustomJson: String,
        val enDisabled: Set<String>,
        val viDisabled: Set<String>,
        val enPriorityJson: String,
        val viPriorityJson: String
    ) {
        /**
         * Compares all seven fields. The language is not stored, so the constant "en" mixed into
         * hashCode is the same for every key and stays consistent with this equality.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is VietlishWarmupKey && this.asset == other.asset && this.enCustomJson == other.enCustomJson && this.viCustomJson == other.viCustomJson && this.enDisabled == other.enDisabled && this.viDisabled == other.viDisabled && this.enPriorityJson == other.enPriorityJson && this.viPriorityJson == other.viPriorityJson
        }

        /**
         * Standard multiply-by-31 chain over the same fields equals compares, so equal keys always
         * hash equally.
         */
        override fun hashCode(): Int {
            // The fixed language "en" takes part in the hash
            var i2 = "en".hashCode()
            i2 = (i2 * 31) + asset.hashCode()
            i2 = (i2 * 31) + this.enCustomJson.hashCode()
            i2 = (i2 * 31) + this.viCustomJson.hashCode()
            i2 = (i2 * 31) + this.enDisabled.hashCode()
            i2 = (i2 * 31) + this.viDisabled.hashCode()
            i2 = (i2 * 31) + this.enPriorityJson.hashCode()
            return (i2 * 31) + this.viPriorityJson.hashCode()
        }

        /**
         * Prints the fixed language "en" first, then every field, including the full JSON strings.
         */
        override fun toString(): String {
            return "VietlishWarmupKey(language=en, asset=$asset, enCustomJson=${this.enCustomJson}, viCustomJson=${this.viCustomJson}, enDisabled=${this.enDisabled}, viDisabled=${this.viDisabled}, enPriorityJson=${this.enPriorityJson}, viPriorityJson=${this.viPriorityJson})"
        }
    }

    /**
     * The KeyboardData is held weakly so the cache does not keep an old layout alive. Once it is
     * collected, get() returns null and never matches. A null layout is cached too, so a failed
     * build is not retried for the same inputs.
     */
    class LayoutCacheEntry(val data: WeakReference<KeyboardData>, val mode: KeyLayout.Params, val width: Float, val height: Float, val alphabet: String, val layout: CtcLayout?)

    /**
     * Key geometry normalized to the 0..1 box around the letter keys. A raw point maps in as (x -
     * originX) * scaleX and (y - originY) * scaleY. keyGap and rowHeight are in raw layout units.
     */
    class CtcLayout(
        val geometry: KeyGeometry,
        val slots: SwipeDecoder.KeySlots,
        val originX: Float,
        val originY: Float,
        val scaleX: Float,
        val scaleY: Float,
        val rowCount: Int,
        val keyGap: Float,
        val rowHeight: Float
    )

    object WordNormalizer {
        @JvmStatic
        fun parseCustomWords(json: String, langCode: String): ArrayList<Pair<String, Int>> {
            val list = ArrayList<Pair<String, Int>>()
            if (json == "{}") {
                return list
            }
            try {
                val obj = JSONObject(json)
                val keys = obj.keys()
                while (keys.hasNext()) {
                    val word = keys.next()
                    list.add(Pair(word, obj.optInt(word, 1000)))
                }
            } catch (e: Exception) {
                Log.w("CtcEngineAdapter", "Malformed custom-words JSON for '$langCode' (${e.javaClass.simpleName}) \u2014 ignoring")
            }
            return list
        }

        @JvmStatic
        fun modelAssetPath(langCode: String): String {
            val manifest = LanguagePacks.manifestOf(langCode)
            return if (manifest != null) manifest.modelAsset else "models/vietlish_ctc_int8.onnx"
        }

        @JvmStatic
        fun normalizeKey(text: String): String {
            val lower = normalizeNfc(text).lowercase(Locale.ROOT)
            return lower.replace('\u2019', '\'').replace('\u2018', '\'')
        }

        @JvmStatic
        fun lettersOnly(text: String): String {
            val builder = StringBuilder(text.length)
            for (char in text) {
                if (char in 'a'..'z') {
                    builder.append(char)
                }
            }
            return builder.toString()
        }

        @JvmStatic
        fun tiltOffset(reading: MotionSensor.Reading?, width: Float, height: Float): FloatArray {
            val offset = FloatArray(2)
            if (reading != null && width > 0f && height > 0f && !width.isInfinite() && !width.isNaN() && !height.isInfinite() && !height.isNaN()) {
                val x = reading.x
                if (!x.isInfinite() && !x.isNaN()) {
                    offset[0] = -x.coerceIn(-0.3f, 0.3f) * width
                }
                val y = reading.y
                if (!y.isInfinite() && !y.isNaN()) {
                    offset[1] = -y.coerceIn(-0.3f, 0.3f) * height
                }
            }
            return offset
        }
    }

    /**
     * Merges the en and vi custom words, each through its language filter, and records their
     * lower-case NFC forms. The returned set holds the disabled words of both languages that are
     * not also custom words; the index is built over the merged custom list.
     */
    fun collectKnownWords(): Pair<Set<String>, MixedVocabulary.Index> {
        val preferences = DirectBootAwarePreferences.get_shared_preferences(this.context)
        val n0en = UserLexiconInputs.load(preferences, "en")
        val n0vi = UserLexiconInputs.load(preferences, "vi")
        val enFilter = lexiconLoader.invoke("en")
        val viFilter = lexiconLoader.invoke("vi")
        val list = ArrayList<Pair<String, Int>>()
        list.addAll(WordList.Builder.merge(WordNormalizer.parseCustomWords(n0en.customJson, "en"), enFilter))
        list.addAll(WordList.Builder.merge(WordNormalizer.parseCustomWords(n0vi.customJson, "vi"), viFilter))
        val known = HashSet<String>(list.size * 2)
        for ((w, _) in list) {
            // Blank entries add nothing; every other entry is stored in lower-case NFC form, so
            // the check below ignores case.
            if (w.isBlank()) continue
            val nfc = normalizeNfc(w)
            known.add(nfc.lowercase(Locale.ROOT))
        }
        val disabled = HashSet<String>(n0vi.disabledWords.size + n0en.disabledWords.size)
        for (setList in listOf(n0en.disabledWords, n0vi.disabledWords)) {
            for (raw in setList) {
                val lower = normalizeNfc(raw).trim().lowercase(Locale.ROOT)
                // A word that is both custom and disabled stays usable: the custom entry wins. An
                // entry that is empty after trimming is skipped.
                if (lower.isNotEmpty() && lower !in known) disabled.add(lower)
            }
        }
        val vocab = MixedVocabulary.buildIndex(list)
        return Pair(disabled, vocab)
    }

    /**
     * Absent or finished warm-up: the slot is cleared. Running with a key equal to h: left alone.
     * Running with h null or a different key: cancelled with interruption and cleared.
     * cancel(true) interrupts the worker thread, which the bundle loaders check at their
     * cancellation points.
     */
    fun cancelStaleWarmup(h: VietlishWarmupKey?) {
        val i1 = warmupTask ?: return
        val b1 = i1.future
        if (b1 == null || b1.isDone) {
            warmupTask = null
            return
        }
        if (h == null || i1.key != h) {
            b1.cancel(true)
            warmupTask = null
        }
    }

    /**
     * Takes a snapshot and clears the map under sessionLock, then closes outside the lock so a
     * slow close does not block the encoder getters. A failing close is logged and the rest are
     * still closed. An empty map returns at once.
     */
    fun closeSessions() {
        val list: List<CtcEncoderSession>
        synchronized(this.sessionLock) {
            if (encoderSessions.isEmpty()) {
                return
            }
            list = encoderSessions.values.map { it as CtcEncoderSession }
            encoderSessions.clear()
        }
        for (session2 in list) {
            try {
                session2.session.close()
            } catch (e: Exception) {
                Log.w("CtcEngineAdapter", "Failed to close CTC emission session during shutdown", e)
            }
        }
    }

    /**
     * On a miss, a new manager loads the swipe display mappings for langCode before it is cached,
     * so a cached manager always has them.
     */
    fun contractionManagerFor(langCode: String): ContractionManager {
        val existing = contractionManagers[langCode] as ContractionManager?
        if (existing != null) {
            return existing
        }
        val newInstance = ContractionManager(context)
        newInstance.loadSwipeDisplayMappings(langCode)
        contractionManagers[langCode] = newInstance
        return newInstance
    }

    /**
     * Reads "vietlish_tone_style" with default "model" and lets ToneStyle.parse turn the string
     * into a style.
     */
    fun readToneStyle(): ToneStyle {
        val preferences = DirectBootAwarePreferences.get_shared_preferences(context)
        val fallback = Config.Companion.safeGetString(preferences, "vietlish_tone_style", "model")
        return ToneStyle.parse(fallback)
    }

    /**
     * Returns null when "en" has no asset path or when reading the preferences throws. The
     * disabled sets are copied into new HashSets, so later changes to the loaded sets cannot
     * change this key's equality.
     */
    fun buildWarmupKey(): VietlishWarmupKey? {
        val s0 = LexiconSources.assetPathFor("en") ?: return null
        try {
            val preferences = DirectBootAwarePreferences.get_shared_preferences(context)
            val enInputs = UserLexiconInputs.load(preferences, "en")
            val enDisabled = enInputs.disabledWords
            val viInputs = UserLexiconInputs.load(preferences, "vi")
            val viDisabled = viInputs.disabledWords
            return VietlishWarmupKey(s0, enInputs.customJson, viInputs.customJson, if (enDisabled.isEmpty()) emptySet() else HashSet(enDisabled), if (viDisabled.isEmpty()) emptySet() else HashSet(viDisabled), enInputs.priorityJson, viInputs.priorityJson)
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * An unknown source kind gives false. CKDT_LANGPACK also needs its downloaded dictionary file,
     * and every other known kind counts as available.
     */
    fun hasCtcEngine(langCode: String): Boolean {
        val normalised = LexiconSources.normalizeLanguage(langCode)
        val manifest = LexiconSources.sourceKindOf(normalised)
        return when (manifest) {
            null -> false
            LexiconSources.SourceKind.CKDT_LANGPACK -> findLangpackDictionary(normalised) != null
            else -> true
        }
    }

    /**
     * Only CKDT_LANGPACK languages have a file, at filesDir/langpacks/<lang>/dictionary.bin. A
     * missing path or a directory gives null.
     */
    fun findLangpackDictionary(langCode: String): File? {
        val normalised = LexiconSources.normalizeLanguage(langCode)
        val kind = LexiconSources.sourceKindOf(normalised)
        val relative = if (kind == LexiconSources.SourceKind.CKDT_LANGPACK) "langpacks/$normalised/dictionary.bin" else null
        if (relative != null) {
            val file = File(context.filesDir, relative)
            if (file.isFile) {
                return file
            }
        }
        return null
    }

    /**
     * Order: closed check, then cached session, then model-state reset, then the three-attempt
     * cap, then load and store. A downloaded model.onnx is used only if it verifies; otherwise the
     * asset path is loaded, unless missingModelReason reports a marker, which is thrown and
     * counted as a failed attempt.
     */
    fun getCtcEncoder(langCode: String): CtcEncoderSession? {
        if (closed) return null
        val key = WordNormalizer.modelAssetPath(langCode)
        synchronized(sessionLock) { encoderSessions[key] as CtcEncoderSession? }?.let { return it }
        val state = modelStateOf(langCode)
        // put returns the previous state, so both a first call and a changed file fingerprint
        // clear the counters. A new download therefore gets three fresh attempts.
        if (modelStates.put(key, state) != state) {
            loadAttempts.remove(key)
            failedModels.remove(key)
        }
        val attempts = loadAttempts[key] ?: 0
        // After three failures this returns null without trying until the model state changes.
        if (attempts >= 3) return null
        var threads = 2
        // If reading the config throws, the default of 2 threads stays.
        try { threads = Config.Companion.globalConfig().onnx_xnnpack_threads } catch (ignored: Exception) {}
        try {
            // The configured count is capped by the device maximum; a config of 4 on a device
            // allowing 2 gives 2.
            val xnnpack = threads.coerceAtMost(DeviceProfile.maxThreads)
            val filesDir = context.filesDir
            val f: File? = if (LanguagePacks.manifestOf(langCode)?.modelSha256 == null) null else File(filesDir, "langpacks/${LexiconSources.normalizeLanguage(langCode)}/model.onnx")
            val expectedSha = LanguagePacks.manifestOf(langCode)?.modelSha256
            // A downloaded model is used only when its SHA-256 matches the manifest
            val overrideBytes: ByteArray? = if (expectedSha != null && f != null && f.isFile && f.canRead()) {
                val len = f.length()
                // Only files of 1 byte to 8 MiB are read and hashed. An empty or larger file falls
                // back to the asset path, as does a read error.
                if (len in 1L..8_388_608L) {
                    val b = try { f.readBytes() } catch (ignored: Exception) { null }
                    if (b != null) {
                        val digest = MessageDigest.getInstance("SHA-256").digest(b)
                        // The digest bytes are joined into one string and compared with the
                        // manifest value, ignoring case.
                        val hex = digest.joinToString("", transform = DiagnosticsMapper(4) as (Byte) -> CharSequence)
                        if (hex.equals(expectedSha, ignoreCase = true)) b else null
                    } else null
                } else null
            } else null
            if (overrideBytes == null) {
                LexiconSupport.missingModelReason(langCode, context.filesDir)?.let { marker ->
                    throw IllegalStateException("CTC encoder for '$langCode' unavailable: $marker")
                }
            }
            val loader = ModelLoader(context, ortEnvironment.value)
            val result = if (overrideBytes != null) loader.loadModel(overrideBytes, "CtcEncoder", true, xnnpack) else loader.loadModel(key, "CtcEncoder", true, xnnpack)
            val loaded = CtcEncoderSession(ortEnvironment.value, result.session)
            // closed is checked again under the lock so a session that finishes loading during
            // shutdown never lands in a map that closeSessions has already cleared.
            val stored = synchronized(sessionLock) {
                if (closed) {
                    false
                } else {
                    encoderSessions[key] = loaded
                    true
                }
            }
            if (stored) return loaded
            // A session that was not stored is closed here, and errors from that close are
            // ignored.
            try { result.session.close() } catch (ignored: Exception) {}
            return null
        } catch (e: Exception) {
            // Any failure, including the thrown missing-model marker, bumps the count. At the
            // third failure the key is added to failedModels and the log says the geometric engine
            // takes over.
            val attempt = attempts + 1
            loadAttempts[key] = attempt
            val exhausted = attempt >= 3
            if (exhausted) failedModels.add(key)
            Log.e("CtcEngineAdapter", "CTC encoder load failed for $key (attempt $attempt/3)" + (if (exhausted) " \u2014 falling through to the geometric engine for this session" else " \u2014 will retry"), e)
            return null
        }
    }

    /**
     * Same attempt cap and reset scheme as getCtcEncoder, but always loads the built-in model
     * asset under its own "#cpu" key, so this session lives beside the regular one. Its model
     * state is taken from the "en" language pack file. loadModel gets one extra trailing false
     * here.
     */
    fun getCpuCtcEncoder(): CtcEncoderSession? {
        if (closed) return null
        val key = "models/vietlish_ctc_int8.onnx#cpu"
        synchronized(sessionLock) { encoderSessions[key] as CtcEncoderSession? }?.let { return it }
        val state = modelStateOf("en")
        if (modelStates.put(key, state) != state) {
            loadAttempts.remove(key)
            failedModels.remove(key)
        }
        val attempts = loadAttempts[key] ?: 0
        if (attempts >= 3) return null
        var threads = 2
        try { threads = Config.Companion.globalConfig().onnx_xnnpack_threads } catch (ignored: Exception) {}
        try {
            val xnnpack = threads.coerceAtMost(DeviceProfile.maxThreads)
            val result = ModelLoader(context, ortEnvironment.value).loadModel("models/vietlish_ctc_int8.onnx", "CtcEncoderCpuOnly", true, xnnpack, false)
            val loaded = CtcEncoderSession(ortEnvironment.value, result.session)
            val stored = synchronized(sessionLock) {
                if (closed) {
                    false
                } else {
                    encoderSessions[key] = loaded
                    true
                }
            }
            if (stored) return loaded
            try { result.session.close() } catch (ignored: Exception) {}
            return null
        } catch (e: Exception) {
            val attempt = attempts + 1
            loadAttempts[key] = attempt
            val exhausted = attempt >= 3
            if (exhausted) failedModels.add(key)
            Log.e("CtcEngineAdapter", "CTC CPU-only encoder load failed for $key (attempt $attempt/3)" + (if (exhausted) " \u2014 falling through to the geometric engine for this session" else " \u2014 will retry"), e)
            return null
        }
    }

    /**
     * "absent" when the manifest has no SHA-256 or the file is not a regular file. Otherwise the
     * value is the FileFingerprint of length and modification time, so replacing the file changes
     * it.
     */
    fun modelStateOf(langCode: String): String {
        val dir = context.filesDir
        val manifest = LanguagePacks.manifestOf(langCode)
        val modelFile: File? = if (manifest?.modelSha256 != null) File(dir, "langpacks/${LexiconSources.normalizeLanguage(langCode)}/model.onnx") else null
        return if (modelFile != null && modelFile.isFile) FileFingerprint.of(modelFile.length(), modelFile.lastModified()) else "absent"
    }

    /**
     * True only while the key is marked failed and the model state has not changed since then. A
     * new download makes this false even before any retry.
     */
    fun isModelFailed(langCode: String): Boolean {
        val key = WordNormalizer.modelAssetPath(langCode)
        return key in failedModels && modelStates[WordNormalizer.modelAssetPath(langCode)] == modelStateOf(langCode)
    }

    /**
     * The generation is checked when posting; GuardedRunnable is given the same value along with
     * the task.
     */
    fun postIfCurrent(gen: Long, task: () -> Any?) {
        if (!closed && generation.get() == gen) {
            mainHandler.post(GuardedRunnable(this, gen, { task() }))
        }
    }

    /**
     * Uses the precomputed pair or calls collectKnownWords. If that throws, it falls back to the
     * disabled words taken from the raw custom JSON without the language filters, with an empty
     * vocabulary index. A word found in the set gives an empty result. Any other word becomes a
     * single candidate with score 1000 tagged "en" and is passed through MixedVocabulary.filter.
     */
    fun predictSwipe(word: String, preComputed: Pair<Set<String>, MixedVocabulary.Index>?): PredictionResult {
        var known = preComputed
        if (known == null) {
            known = try {
                collectKnownWords()
            } catch (e: Throwable) {
                // Interruption and ThreadDeath are rethrown so that cancelling a worker is never
                // swallowed by the fallback.
                if (e is InterruptedException || e is ThreadDeath) {
                    throw e
                }
                // Fall back to the raw custom words, without the word filters
                val fallbackWords: Set<String> = try {
                    val preferences = DirectBootAwarePreferences.get_shared_preferences(context)
                    val enInputs = UserLexiconInputs.load(preferences, "en")
                    val enDisabled = enInputs.disabledWords
                    val viInputs = UserLexiconInputs.load(preferences, "vi")
                    val viDisabled = viInputs.disabledWords
                    val customKeys = HashSet<String>()
                    for ((w, _) in WordNormalizer.parseCustomWords(enInputs.customJson, "en")) {
                        if (!w.isBlank()) {
                            customKeys.add(normalizeNfc(w).lowercase(Locale.ROOT))
                        }
                    }
                    for ((w, _) in WordNormalizer.parseCustomWords(viInputs.customJson, "vi")) {
                        if (!w.isBlank()) {
                            customKeys.add(normalizeNfc(w).lowercase(Locale.ROOT))
                        }
                    }
                    val disabled = HashSet<String>(enDisabled.size + viDisabled.size)
                    for (raw in enDisabled) {
                        val lower = normalizeNfc(raw).trim().lowercase(Locale.ROOT)
                        if (lower.isNotEmpty() && lower !in customKeys) disabled.add(lower)
                    }
                    for (raw in viDisabled) {
                        val lower = normalizeNfc(raw).trim().lowercase(Locale.ROOT)
                        if (lower.isNotEmpty() && lower !in customKeys) disabled.add(lower)
                    }
                    disabled
                } catch (e2: Throwable) {
                    if (e2 is InterruptedException || e2 is ThreadDeath) {
                        throw e2
                    }
                    emptySet()
                }
                Pair(fallbackWords, MixedVocabulary.Index.EMPTY)
            }
        }
        val knownWords = known.first
        val vocab = known.second
        val normalized = normalizeNfc(word)
        val key = normalized.lowercase(Locale.ROOT)
        // Compared in lower-case NFC form, so typed "PHỞ" matches a disabled "phở".
        if (key in knownWords) return PredictionResult(emptyList(), emptyList(), emptyList())
        return MixedVocabulary.filter(PredictionResult(listOf(word), listOf(1000), listOf("en")), vocab, knownWords)
    }

    /**
     * Builds the combined bundle under the "vi+en" key. It reuses the cached fingerprint and
     * bundle while every input is unchanged. Otherwise it reads the base asset, merges in
     * projected dictionary entries and custom words, drops disabled base forms, and builds the
     * trie on the "en" alphabet together with the custom, priority, vocabulary, contraction and
     * fuzzy data. Interruption is checked before the heavy build and again before publishing.
     */
    fun loadVietlishBundle(): LexiconBundle? {
        val asset = LexiconSources.assetPathFor("en") ?: return null
        val preferences = DirectBootAwarePreferences.get_shared_preferences(context)
        val enInputs = UserLexiconInputs.load(preferences, "en")
        val viInputs = UserLexiconInputs.load(preferences, "vi")
        val enFilter = lexiconLoader.invoke("en")
        val viFilter = lexiconLoader.invoke("vi")
        val dictionary = VietDictionaryCache.dictionaryFor(context)
        val countCache = VietDictionaryCache.countCache
        val entryCount: Int
        // Dictionary entries are counted in steps: the count cache, if it was made for this same
        // dictionary instance; else the soft-cached entry list; else the store is read. New cache
        // values are written under the VietDictionaryCache lock, and only while this dictionary is
        // still the active one, so a dictionary swapped in meanwhile is not tagged with another's
        // count.
        if (countCache != null && countCache.dictionary === dictionary) {
            entryCount = countCache.count
        } else if (dictionary != null) {
            val entryCache = VietDictionaryCache.entryCache
            val cachedEntries = if (entryCache != null && entryCache.dictionary === dictionary) entryCache.entries.get() else null
            if (cachedEntries != null) {
                entryCount = cachedEntries.size
                synchronized(VietDictionaryCache) {
                    if (VietDictionaryCache.active === dictionary) {
                        VietDictionaryCache.countCache = VietDictionaryCache.CountCache(dictionary, entryCount)
                    }
                }
            } else {
                val entries = dictionary.store.entries(true)
                entryCount = entries.size
                synchronized(VietDictionaryCache) {
                    if (VietDictionaryCache.active === dictionary) {
                        // The entry list is held through a SoftReference, so it can be dropped
                        // under memory pressure, after which the next call reads the store again.
                        VietDictionaryCache.entryCache = VietDictionaryCache.EntryCache(dictionary, SoftReference(entries))
                        VietDictionaryCache.countCache = VietDictionaryCache.CountCache(dictionary, entryCount)
                    }
                }
            }
        } else if (VietDictionaryCache.isUnavailable()) {
            entryCount = 0
        } else {
            entryCount = VietDictionaryCache.loadEntries(context).size
        }

        val fingerprints = bundleCache.entries
        val enJson = enInputs.customJson
        val viJson = viInputs.customJson
        val enDisabled = enInputs.disabledWords
        val viDisabled = viInputs.disabledWords
        val enPriority = enInputs.priorityJson
        val viPriority = viInputs.priorityJson
        // Computing the fingerprint hashes every input, so it is invoked only when the cached
        // entry cannot be reused.
        val fingerprintSource = VietlishFingerprint(enInputs, viInputs, asset, entryCount, enFilter, viFilter)
        val cached = fingerprints["vi+en"] as? LexiconCache.VietlishEntry
        var filtersMatch = false
        // Reuse needs the same entry count, asset, custom JSON, priority JSON and disabled sets. A
        // different filter object still matches if its fingerprint equals the stored one; it then
        // replaces the stored object, so the next call passes the cheaper identity check.
        if (cached != null && cached.entryCount == entryCount && cached.asset == asset && cached.enCustomJson == enJson && cached.viCustomJson == viJson && cached.enPriorityJson == enPriority && cached.viPriorityJson == viPriority && cached.enDisabled == enDisabled && cached.viDisabled == viDisabled) {
            filtersMatch = true
            if (cached.enFilter !== enFilter) {
                if (enFilter.fingerprint() == cached.enFilterFingerprint) cached.enFilter = enFilter else filtersMatch = false
            }
            if (filtersMatch && cached.viFilter !== viFilter) {
                if (viFilter.fingerprint() == cached.viFilterFingerprint) cached.viFilter = viFilter else filtersMatch = false
            }
        }
        val fingerprint: Long
        if (cached != null && filtersMatch) {
            fingerprint = cached.fingerprint
        } else {
            // On a miss a new entry is stored, with copies of the disabled sets so later changes
            // to the loaded sets do not affect the comparison.
            fingerprint = fingerprintSource.invoke()
            val enFilterFingerprint = enFilter.fingerprint()
            val viFilterFingerprint = viFilter.fingerprint()
            val enCopy: Set<String> = if (enDisabled.isEmpty()) emptySet() else HashSet(enDisabled)
            val viCopy: Set<String> = if (viDisabled.isEmpty()) emptySet() else HashSet(viDisabled)
            fingerprints.put("vi+en", LexiconCache.VietlishEntry(asset, entryCount, enJson, viJson, enCopy, viCopy, enFilter, enFilterFingerprint, viFilter, viFilterFingerprint, enPriority, viPriority, fingerprint))
        }

        val bundles = bundleRegistry.bundles
        var existing = bundles.get("vi+en") as LexiconBundle?
        if (existing != null && existing.fingerprint != fingerprint) {
            bundles.remove("vi+en")
            existing = null
        }
        if (existing != null) {
            return existing
        }
        System.currentTimeMillis()

        val words: List<Pair<String, Double>>
        try {
            // ".bin" assets are read by CkdtReader, any other asset as a frequency list.
            words = context.assets.open(asset).use { stream ->
                val progress = LoadProgress(1)
                if (asset.endsWith(".bin")) CkdtReader.readWordList(stream, progress) else WordFrequencyLoader.readFrequencyList(stream, progress)
            }
        } catch (e: InterruptedException) {
            // Interruption is rethrown. Any other read failure is logged and yields no bundle.
            throw e
        } catch (e: Exception) {
            Log.e("CtcEngineAdapter", "No Vietlish base lexicon ($asset)", e)
            return null
        }

        // Packs the base words into one byte buffer. A pure-ASCII word is copied byte by byte with
        // A..Z lowered; any word with a character at or above U+0080 is lowered with the root
        // locale and added as UTF-8. For "Pho" the bytes are p, h, o, size goes from 0 to 3, count
        // becomes 1, and offsets[1] = 3, so word i spans offsets[i] to offsets[i + 1].
        val baseWords: PackedStringSet = if (words.isEmpty()) {
            PackedStringSet.EMPTY
        } else {
            val builder = PackedStringSet.Builder(words.size)
            baseLoop@ for ((word, _) in words) {
                // Guards against writing after build().
                check(!builder.built) { "PackedStringSet.Builder already built" }
                val length = word.length
                for (i in 0 until length) {
                    if (word[i] >= '\u0080') {
                        builder.addBytes(word.lowercase(Locale.ROOT).toByteArray(Charsets.UTF_8))
                        continue@baseLoop
                    }
                }
                // Capacity is reserved once per word so the byte loop below can write into data
                // directly.
                builder.ensureDataCapacity(builder.size + length)
                builder.ensureOffsetCapacity(builder.count + 1)
                for (i in 0 until length) {
                    var code = word[i].code
                    val data = builder.data
                    val position = builder.size
                    builder.size = position + 1
                    // ASCII upper case is stored lower case
                    if (code in 65..90) {
                        code += 32
                    }
                    data[position] = code.toByte()
                }
                builder.count = builder.count + 1
                builder.offsets[builder.count] = builder.size
            }
            builder.build()
        }

        // Loaded separately from the count above, and merged into the frequency map after the base
        // words.
        val dictionaryEntries = VietDictionaryCache.loadEntries(context)
        // Keyed by lower case; on duplicates the higher frequency wins and the first-seen order is
        // kept. "The" at 120 and "the" at 200 end as "the" at 200. A NaN frequency never replaces
        // an existing value.
        val frequencies = LinkedHashMap<String, Double>()
        for ((word, frequency) in words) {
            val key = word.lowercase(Locale.ROOT)
            val current = frequencies[key]
            if (current != null && !(frequency > current)) {
                continue
            }
            frequencies[key] = frequency
        }
        val flagged = HashSet<String>()
        for (entry in dictionaryEntries) {
            // Each dictionary word is projected to a key; a null projection skips the entry.
            // Frequencies are clamped to 134..255, so 90 becomes 134 and 300 becomes 255. A
            // flagged entry's key is recorded even when its frequency does not win.
            val key = Projector.project(entry.word) ?: continue
            val frequency = entry.frequency.coerceIn(134.0, 255.0)
            if (entry.flagged) {
                flagged.add(key)
            }
            val current = frequencies[key]
            if (current != null && !(frequency > current)) {
                continue
            }
            frequencies[key] = frequency
        }
        val baseList = ArrayList<Pair<String, Double>>(frequencies.size)
        for ((key, value) in frequencies) {
            baseList.add(Pair(key, value))
        }

        // Same packing as the base words, but without lower-casing, since flagged keys come
        // straight from the projector.
        val flaggedWords: PackedStringSet = if (flagged.size == 0) {
            PackedStringSet.EMPTY
        } else {
            val builder = PackedStringSet.Builder(flagged.size)
            flaggedLoop@ for (word in flagged) {
                check(!builder.built) { "PackedStringSet.Builder already built" }
                val length = word.length
                for (i in 0 until length) {
                    if (word[i] >= '\u0080') {
                        builder.addBytes(word.toByteArray(Charsets.UTF_8))
                        continue@flaggedLoop
                    }
                }
                builder.ensureDataCapacity(builder.size + length)
                builder.ensureOffsetCapacity(builder.count + 1)
                for (i in 0 until length) {
                    val position = builder.size
                    builder.size = position + 1
                    builder.data[position] = word[i].code.toByte()
                }
                builder.count = builder.count + 1
                builder.offsets[builder.count] = builder.size
            }
            builder.build()
        }

        // The custom words pass through the language filters again, as in collectKnownWords.
        val customWords = ArrayList<Pair<String, Int>>()
        customWords.addAll(WordList.Builder.merge(WordNormalizer.parseCustomWords(enInputs.customJson, "en"), enFilter))
        customWords.addAll(WordList.Builder.merge(WordNormalizer.parseCustomWords(viInputs.customJson, "vi"), viFilter))
        val customKeys = HashSet<String>(customWords.size * 2)
        val customSurfaces = HashSet<String>(customWords.size * 2)
        // Holds the keys of custom words that CustomEntries.isSpecial does not mark; it is handed
        // to the word filter for the custom index.
        val regularCustomKeys = HashSet<String>(customWords.size * 2)
        for ((word, _) in customWords) {
            if (word.isBlank()) continue
            val nfc = normalizeNfc(word)
            val lower = nfc.lowercase(Locale.ROOT)
            customSurfaces.add(nfc)
            customKeys.add(lower)
            if (!CustomEntries.isSpecial(nfc)) {
                regularCustomKeys.add(lower)
            }
        }

        // As in collectKnownWords, a custom word overrides a disabled entry for the same key.
        val disabled = HashSet<String>((viInputs.disabledWords.size + enInputs.disabledWords.size) * 2)
        for (raw in enInputs.disabledWords) {
            val lower = normalizeNfc(raw).trim().lowercase(Locale.ROOT)
            if (lower.isNotEmpty() && lower !in customKeys) disabled.add(lower)
        }
        for (raw in viInputs.disabledWords) {
            val lower = normalizeNfc(raw).trim().lowercase(Locale.ROOT)
            if (lower.isNotEmpty() && lower !in customKeys) disabled.add(lower)
        }

        val currentDictionary = VietDictionaryCache.dictionaryFor(context)
        // A base form is disabled only when every tone variant of it is disabled
        val disabledBases: Set<String> = if (disabled.isEmpty()) {
            emptySet()
        } else {
            // Base forms come from VietDictionary.Keys.baseForm, and seen makes each base checked
            // once. When the dictionary has no variants for a base, the base is dropped only if it
            // is itself disabled. For example, base "ma" with variants "má" and "mà" is dropped
            // when both are disabled, unless "ma" is a base word that is not itself disabled.
            val normalizedDisabled = HashSet<String>(disabled.size * 2)
            for (raw in disabled) {
                val lower = normalizeNfc(raw).trim().lowercase(Locale.ROOT)
                if (lower.isNotEmpty()) normalizedDisabled.add(lower)
            }
            val result = HashSet<String>()
            val seen = HashSet<String>()
            for (word in normalizedDisabled) {
                val base = VietDictionary.Keys.baseForm(word)
                if (base.isEmpty() || !seen.add(base)) {
                    continue
                }
                // With no dictionary loaded, every base falls into the no-variants case.
                val variants: List<String> = currentDictionary?.variantsOf(base) ?: emptyList()
                if (variants.isEmpty()) {
                    if (base in normalizedDisabled) {
                        result.add(base)
                    }
                    continue
                }
                val allDisabled = variants.all { normalizedDisabled.contains(normalizeNfc(it).lowercase(Locale.ROOT)) }
                val isBaseWord = baseWords.contains(base) && base !in normalizedDisabled
                if (allDisabled && !isBaseWord) {
                    result.add(base)
                }
            }
            result
        }

        // Keeps one custom entry per lower-case key, the higher count winning and the first
        // winning on ties. A word containing any non-ASCII character other than a curly single
        // quote is projected whole (after ‘ becomes '), and a null projection drops it; a word of
        // only ASCII and quotes stays as typed.
        val customByKey = LinkedHashMap<String, Pair<String, Int>>()
        customLoop@ for ((rawWord, count) in customWords) {
            if (rawWord.isBlank()) continue
            var word = normalizeNfc(rawWord)
            var i = 0
            while (i < word.length) {
                val char = word[i]
                if (char < '\u0080' || char == '\u2019' || char == '\u2018') {
                    i++
                    continue
                }
                word = Projector.project(word.replace('\u2018', '\'')) ?: continue@customLoop
                break
            }
            val key = word.lowercase(Locale.ROOT)
            val current = customByKey[key]
            if (current != null && count <= current.second) {
                continue
            }
            customByKey[key] = Pair(word, count)
        }
        val customList = customByKey.values.toList()
        // Cancellation checkpoint before the score, trie and index builds.
        if (Thread.currentThread().isInterrupted) {
            throw InterruptedException("Vietlish lexicon load cancelled")
        }
        // Only disabledBases goes in here; the full disabled set goes into the bundle itself.
        val merged = RescueMatcher.buildScores(ArrayList(baseList), customList, disabledBases)
        val frequencyIndex = RescueMatcher.buildIndex(merged)
        val priorities = HashMap<String, BoostLevel>()
        // The en priorities come first. A vi priority replaces one only when its level ordinal is
        // higher, so on a tie the en level stays.
        priorities.putAll(BoostLevel.parse(enInputs.priorityJson))
        for ((key, value) in BoostLevel.parse(viInputs.priorityJson)) {
            val current = priorities[key]
            if (current != null && value.ordinal <= current.ordinal) {
                continue
            }
            priorities[key] = value
        }
        // The combined trie is keyed on the "en" alphabet; the same letters drive the custom and
        // priority filters below.
        val alphabet = LanguagePacks.alphabetOf("en")
        val letters = alphabet.toHashSet()
        val trie = LexiconTrie.build(alphabet, merged)
        val alphabetFilter = AlphabetFilter(0, letters)
        val customIndex = CustomEntries.index(customWords, alphabetFilter, VietlishWordFilter(baseWords, flaggedWords, regularCustomKeys, 0))
        val priorityIndex = PriorityIndexBuilder.build(customWords, priorities, alphabetFilter)
        val vocabulary = MixedVocabulary.buildIndex(customWords)
        // The floor is the smallest base frequency, each raised to at least 1.0 and never above
        // 255. Frequencies 180 and 0.5 give 1.0; an empty list gives 1.0.
        var minFrequency = 255.0
        var hasWords = false
        for ((_, frequency) in baseList) {
            val floored = frequency.coerceAtLeast(1.0)
            if (floored < minFrequency) {
                minFrequency = floored
            }
            hasWords = true
        }
        val floor = if (hasWords) minFrequency else 1.0
        val customLexicon = CustomLexicon.build(customWords, disabledBases, floor, customIndex.mapValues { it.value.value })
        // Aliases rank one below the lowest merged score, but never below 1.0; a lowest of 40
        // gives 39, and a lowest of 1.5 gives 1.0.
        val lowest = merged.values.minOrNull()
        val aliasFrequency = if (lowest != null) Math.max(1.0, lowest - 1.0) else 1.0
        val manager = contractionManagerFor("en")
        // Contraction entries and then aliases are inserted before seal(); every insert happens
        // before the trie is sealed.
        for ((key, value) in ContractionEntries.collect(customLexicon.words, baseList, ContractionPairing(manager, 0), alphabetFilter)) {
            trie.insert(key, value)
        }
        LexiconSupport.insertAliases(trie, manager.aliasKeys, aliasFrequency, loadContractionFrequencies("en"))
        trie.seal()
        // Only bases present in the merged scores are kept, truncated to Int; 201.7 becomes 201.
        val bases = manager.pairedFrequencyBases
        val pairedFrequencies = HashMap<String, Int>(bases.size * 2)
        for (base in bases) {
            val frequency = merged[base]
            if (frequency != null) {
                pairedFrequencies[base] = frequency.toInt()
            }
        }
        val fuzzyIndex = FuzzyIndex.build(merged, letters)
        // The combined bundle has no display forms or aliases, but does carry the flagged words,
        // vocabulary index, disabled set, custom surfaces and base words.
        val built = LexiconBundle("en", trie, frequencyIndex, emptyMap(), emptyMap(), fuzzyIndex, fingerprint, pairedFrequencies, customIndex, priorityIndex, customLexicon, flaggedWords, vocabulary, disabled, customSurfaces, baseWords)
        // Checked before publishing, so a cancelled load never replaces the registry entry.
        if (Thread.currentThread().isInterrupted) {
            throw InterruptedException("Vietlish lexicon load cancelled")
        }
        bundleRegistry.bundles.put("vi+en", built)
        return built
    }

    /**
     * Returns null when the source kind is unknown or neither an asset nor a downloaded langpack
     * file exists. The fingerprint covers the langpack path, size and modification time, the asset
     * path, the Swiss spelling variant, custom and priority JSON, the disabled set and the filter
     * fingerprint. A match reuses the registered bundle, and any change rebuilds everything.
     */
    fun loadLexiconBundle(langCode: String): LexiconBundle? {
        val normalized = LexiconSources.normalizeLanguage(langCode)
        val manifest = LexiconSources.sourceKindOf(normalized)
        val assetPath = LexiconSources.assetPathFor(normalized)
        val langpackFile = findLangpackDictionary(normalized)
        if (manifest == null || (assetPath == null && langpackFile == null)) return null
        val preferences = DirectBootAwarePreferences.get_shared_preferences(context)
        val inputs = UserLexiconInputs.load(preferences, normalized)
        val swissSpelling = SwissGerman.usesSwissSpelling(normalized, SwissGerman.isEnabled(preferences))
        // With Swiss spelling on, the disabled words are adjusted to match the folded word list.
        val disabled = SwissGerman.adjustDisabledWords(inputs.disabledWords, swissSpelling)
        val path = langpackFile?.path
        val length = langpackFile?.length() ?: -1L
        val lastModified = langpackFile?.lastModified() ?: -1L
        val filter = lexiconLoader.invoke(normalized)
        // The "de-ch-ss" variant enters the fingerprint, so toggling Swiss spelling rebuilds the
        // bundle.
        val variant = if (SwissGerman.usesSwissSpelling(normalized, swissSpelling)) "de-ch-ss" else ""
        val fingerprints = bundleCache.entries
        val cachedEntry = fingerprints[normalized] as? LexiconCache.LanguageEntry
        val customJson = inputs.customJson
        val priorityJson = inputs.priorityJson
        val fingerprint: Long
        // All stored inputs must match. The filter matches by identity or by equal fingerprint,
        // and the current filter object is then stored for the next identity check.
        if (cachedEntry != null && cachedEntry.length == length && cachedEntry.lastModified == lastModified && cachedEntry.assetPath == assetPath && cachedEntry.path == path && cachedEntry.variant == variant && cachedEntry.customJson == customJson && cachedEntry.priorityJson == priorityJson && cachedEntry.disabledWords == disabled && (cachedEntry.filter === filter || filter.fingerprint() == cachedEntry.filterFingerprint)) {
            cachedEntry.filter = filter
            fingerprint = cachedEntry.fingerprint
        } else {
            // The source string names the langpack path with its file fingerprint, or the asset
            // path.
            val source = if (langpackFile != null) "langpack:$path:${FileFingerprint.of(length, lastModified)}" else "asset:$assetPath"
            fingerprint = LexiconHasher.fingerprint(source, customJson, disabled, filter.fingerprint(), priorityJson, variant)
            val filterFingerprint = filter.fingerprint()
            val disabledCopy: Set<String> = if (disabled.isEmpty()) emptySet() else HashSet(disabled)
            fingerprints[normalized] = LexiconCache.LanguageEntry(assetPath, path, length, lastModified, customJson, disabledCopy, filter, filterFingerprint, priorityJson, variant, fingerprint)
        }

        val bundles = bundleRegistry.bundles
        var impl = bundles.get(normalized) as LexiconBundle?
        if (impl != null && !(impl.language == normalized && impl.fingerprint == fingerprint)) {
            bundles.remove(normalized)
            impl = null
        }
        if (impl != null) {
            return impl
        }
        System.currentTimeMillis()
        val source = if (langpackFile != null) "langpack:$path:${FileFingerprint.of(length, lastModified)}" else "asset:$assetPath"

        var words: List<Pair<String, Double>>
        try {
            // EN_JSON reads an asset word list, CKDT_LANGPACK reads the downloaded file, and every
            // other kind reads CKDT entries from the asset. An empty CKDT list throws
            // DictionaryFormatException, which the catch below turns into a logged null.
            words = when (manifest) {
                LexiconSources.SourceKind.EN_JSON -> context.assets.open(assetPath!!).use { stream ->
                    val progress = LoadProgress(0)
                    if (assetPath.endsWith(".bin")) CkdtReader.readWordList(stream, progress) else WordFrequencyLoader.readFrequencyList(stream, progress)
                }
                LexiconSources.SourceKind.CKDT_LANGPACK -> {
                    val entries = FileInputStream(langpackFile!!).use { CkdtReader.readEntries(it) }
                    if (entries.isEmpty()) {
                        throw DictionaryFormatException("CKDT dictionary holds 0 words")
                    }
                    // Rank is inverted against 255 before coerceAtLeast is applied; for example rank 5
                    // gives 250.
                    entries.map { Pair(it.word, (255.0 - it.rank).coerceAtLeast(1.0)) }
                }
                else -> {
                    val entries = context.assets.open(assetPath!!).use { CkdtReader.readEntries(it) }
                    if (entries.isEmpty()) {
                        throw DictionaryFormatException("CKDT dictionary holds 0 words")
                    }
                    entries.map { Pair(it.word, (255.0 - it.rank).coerceAtLeast(1.0)) }
                }
            }
        } catch (e: InterruptedException) {
            throw e
        } catch (e: Exception) {
            Log.e("CtcEngineAdapter", "No CTC lexicon source ($source)", e)
            return null
        }

        // Swiss spelling folds ß into ss, keeping the highest frequency per folded word
        if (swissSpelling && words.isNotEmpty() && words.any { it.first.indexOf('\u00df') >= 0 || it.first.indexOf('\u1e9e') >= 0 }) {
            val folded = LinkedHashMap<String, Double>(words.size * 2)
            for ((word, frequency) in words) {
                val key = SwissGerman.toSwissSpelling(word)
                val current = folded[key]
                if (current != null && !(frequency > current)) {
                    continue
                }
                folded[key] = frequency
            }
            val foldedList = ArrayList<Pair<String, Double>>(folded.size)
            for ((key, value) in folded) {
                foldedList.add(Pair(key, value))
            }
            words = foldedList
        }

        // Custom words pass through the language filter before scoring.
        val custom = WordNormalizer.parseCustomWords(customJson, normalized)
        val customEntries = WordList.Builder.merge(custom, filter)
        TraceConfig.level
        // Cancellation checkpoint before merging and indexing.
        if (Thread.currentThread().isInterrupted) {
            throw InterruptedException("Lexicon load cancelled")
        }
        val merged = RescueMatcher.buildScores(ArrayList(words), customEntries, disabled)
        val frequencyIndex = RescueMatcher.buildIndex(merged)
        // Built lazily without synchronization, and used only through the resolver within this
        // load.
        val lowercaseIndex = lazy(LazyThreadSafetyMode.NONE, LowercaseIndex(2, merged))
        val frequencyResolver = FrequencyResolver(merged, 0, lowercaseIndex)
        val priorities = BoostLevel.parse(priorityJson)
        val alphabet = LanguagePacks.alphabetOf(normalized)

        val projector: (String) -> String?
        val customIndex: Map<String, CustomEntries.Entry>
        val trie: LexiconTrie
        val frequencies: Map<String, Double>
        val displayForms: Map<String, String>
        val aliases: Map<String, Array<lexicon.Alias>>
        val values: Collection<Double>
        // Languages other than EN_JSON project every scored word to a key. The trie is filled from
        // that projection, and display forms and aliases are kept for mapping keys back to words.
        // EN_JSON builds the trie directly from the scores and only checks letters against the
        // alphabet.
        if (manifest != LexiconSources.SourceKind.EN_JSON) {
            projector = if (LanguagePacks.manifestOf(normalized) != null) {
                val code = LexiconSources.normalizeLanguage(normalized)
                val letters = alphabet.toHashSet()
                val folds = ScriptTables.folds[code] ?: emptyMap()
                // The fold table, the flagged-language flag and the Greek flag come from
                // ScriptTables; only "uk" gets its extra letter table, and every other language
                // gets an empty array.
                ScriptProjector(letters, folds, ScriptTables.flaggedLanguages.contains(code), code == "el", if (code == "uk") ScriptTables.ukrainianLetters else CharArray(0))
            } else {
                Projector::project
            }
            val builder = ProjectionBuilder(0, projector)
            val special = HashSet<String>()
            for ((word, _) in customEntries) {
                if (CustomEntries.isSpecial(word)) {
                    special.add(word.lowercase(Locale.ROOT))
                }
            }
            val projection: Projector.Projection
            // Special entries are held out of the bulk projection and projected one at a time
            // afterwards. A null key counts as dropped; an existing key counts as a collision and
            // is replaced only by a higher frequency. Display forms and aliases come from the bulk
            // pass alone.
            if (special.isNotEmpty()) {
                // Special custom entries are projected one by one after the regular words
                val regular = LinkedHashMap<String, Double>(merged.size * 2)
                val held = ArrayList<Pair<String, Double>>()
                for ((key, value) in merged) {
                    if (key.lowercase(Locale.ROOT) in special) {
                        held.add(Pair(key, value))
                    } else {
                        regular[key] = value
                    }
                }
                val base = builder.invoke(regular)
                var dropped = base.dropped
                var collisions = base.collisions
                val projected = base.frequencies
                for ((word, frequency) in held) {
                    val key = projector(word)
                    if (key == null) {
                        dropped++
                        continue
                    }
                    val current = projected[key]
                    if (current != null) {
                        collisions++
                    }
                    if (current != null && !(frequency > current)) {
                        continue
                    }
                    projected[key] = frequency
                }
                merged.size
                projection = Projector.Projection(projected, base.displayForms, dropped, collisions, base.aliases)
            } else {
                projection = builder.invoke(merged)
            }
            val projected = projection.frequencies
            val size = projected.size
            val interrupted = Thread.currentThread().isInterrupted
            // Sizes the trie from the projected count: nodes are 2n + 16 clamped to 16..262144,
            // words are n clamped to 16..131072, so 50,000 keys give 100,016 nodes. When already
            // interrupted the minimum is used, since the loop below throws on its first key.
            val nodeCapacity = if (interrupted) 16 else (size * 2L + 16L).coerceIn(16L, 262144L).toInt()
            val wordCapacity = if (interrupted) 16 else size.coerceIn(16, 131072)
            val built = LexiconTrie(alphabet, nodeCapacity, wordCapacity)
            for ((key, value) in projected) {
                if (Thread.currentThread().isInterrupted) {
                    throw InterruptedException("Trie load cancelled")
                }
                val lower = key.lowercase(Locale.ROOT)
                if (lower.isEmpty()) {
                    continue
                }
                // Only keys whose every character is in the trie alphabet go in; a zero or
                // negative frequency is stored as 1.0.
                if (lower.all { built.indexOf(it) >= 0 }) {
                    built.insert(lower, if (value > 0.0) value else 1.0)
                }
            }
            customIndex = CustomEntries.index(customEntries, ProjectedLookup(projector, 1, projection), frequencyResolver)
            values = projected.values
            displayForms = projection.displayForms
            aliases = projection.aliases
            trie = built
            frequencies = projected
        } else {
            trie = LexiconTrie.build(alphabet, merged)
            val letters = alphabet.toHashSet()
            projector = AlphabetProjector(0, letters)
            customIndex = CustomEntries.index(customEntries, WordPredicate(0, letters), frequencyResolver)
            values = merged.values
            frequencies = merged
            displayForms = emptyMap()
            aliases = emptyMap()
        }

        // Both branches hand their projector to the priority index, so priority keys match the
        // trie keys.
        val priorityIndex: PriorityIndex = PriorityIndexBuilder.build(customEntries, priorities, projector)
        var minFrequency = 255.0
        var hasWords = false
        // The floor comes from the raw word list (after Swiss folding), not from the merged
        // scores.
        for ((_, frequency) in words) {
            val floored = frequency.coerceAtLeast(1.0)
            if (floored < minFrequency) {
                minFrequency = floored
            }
            hasWords = true
        }
        val floor = if (hasWords) minFrequency else 1.0
        val customLexicon = CustomLexicon.build(customEntries, disabled, floor, customIndex.mapValues { it.value.value })
        // Taken over the projected values, or the merged values for EN_JSON.
        val lowest = values.minOrNull()
        val aliasFrequency = if (lowest != null) Math.max(1.0, lowest - 1.0) else 1.0
        val manager = contractionManagerFor(normalized)
        for ((key, value) in ContractionEntries.collect(customLexicon.words, words, LookupFunction(1, manager), projector)) {
            trie.insert(key, value)
        }
        LexiconSupport.insertAliases(trie, manager.aliasKeys, aliasFrequency, loadContractionFrequencies(normalized))
        trie.seal()
        // Paired frequencies are filled only for EN_JSON sources; other kinds get an empty map.
        val pairedFrequencies: Map<String, Int> = if (manifest == LexiconSources.SourceKind.EN_JSON) {
            val bases = manager.pairedFrequencyBases
            val paired = HashMap<String, Int>(bases.size * 2)
            for (base in bases) {
                val frequency = merged[base]
                if (frequency != null) {
                    paired[base] = frequency.toInt()
                }
            }
            paired
        } else {
            emptyMap()
        }
        TraceConfig.level
        val fuzzyIndex = FuzzyIndex.build(frequencies, alphabet.toHashSet())
        // Per-language bundles carry empty flagged words, vocabulary, disabled set, custom
        // surfaces and base words; only the combined bundle fills these.
        val built = LexiconBundle(normalized, trie, frequencyIndex, displayForms, aliases, fuzzyIndex, fingerprint, pairedFrequencies, customIndex, priorityIndex, customLexicon, PackedStringSet.EMPTY, MixedVocabulary.Index.EMPTY, emptySet(), emptySet(), PackedStringSet.EMPTY)
        // Checked before publishing, so a cancelled load leaves the registry unchanged.
        if (Thread.currentThread().isInterrupted) {
            throw InterruptedException("Lexicon load cancelled")
        }
        bundleRegistry.bundles.put(normalized, built)
        return built
    }

    /**
     * A missing asset raises IOException and gives an empty map; only IOException is caught here.
     */
    fun loadContractionFrequencies(langCode: String): Map<String, Double> {
        return try {
            context.assets.open("dictionaries/contraction_frequencies_$langCode.json").use { LexiconSupport.readFrequencyJson(it) }
        } catch (e: IOException) {
            emptyMap()
        }
    }

    /**
     * Reuses the cached layout while the KeyboardData instance, mode, width, height and alphabet
     * all match; the sizes are compared with exact float equality. The projector is passed only
     * for languages without a manifest. A failed build, including the 64-slot require, is logged
     * and cached as null.
     */
    fun layoutFor(data: KeyboardData, mode: KeyLayout.Params, f1: Float, f3: Float, lang: String): CtcLayout? {
        val cs = LanguagePacks.alphabetOf(lang)
        val csStr = String(cs)
        val cached = cachedLayout
        if (cached != null && cached.data.get() === data && cached.mode == mode && cached.width == f1 && cached.height == f3 && cached.alphabet == csStr) return cached.layout
        var built: CtcLayout? = null
        try {
            val k: ((String) -> String?)? = if (LanguagePacks.manifestOf(lang) == null) Projector::project else null
            built = buildCtcLayout(data, mode, cs, k)
        } catch (e: Exception) {
            Log.e("CtcEngineAdapter", "CtcLayout build failed", e)
        }
        cachedLayout = LayoutCacheEntry(WeakReference(data), mode, f1, f3, csStr, built)
        return built
    }

    /**
     * Everything a decode needs for one language or for "vi+en". The fingerprint identifies the
     * inputs the bundle was built from, and the loaders compare it to decide on reuse.
     */
    class LexiconBundle(
        val language: String,
        @JvmField val trie: LexiconTrie,
        val frequencies: HashMap<String, Int>,
        val displayForms: Map<String, String>,
        val aliases: Map<String, Array<lexicon.Alias>>,
        val fuzzyIndex: FuzzyIndex,
        val fingerprint: Long,
        val pairedFrequencies: Map<String, Int>,
        val customEntries: Map<String, CustomEntries.Entry>,
        val priorityIndex: PriorityIndex,
        val customLexicon: CustomLexicon,
        val flaggedWords: PackedStringSet,
        val vocabulary: MixedVocabulary.Index,
        val disabledWords: Set<String>,
        val customSurfaces: Set<String>,
        val baseWords: PackedStringSet
    ) {
        /** The user's custom words (customSurfaces). */
        val customWords: Set<String> get() = customSurfaces
    }

    data class PendingSwipeContextResolution(
        val effectiveContext: List<String>,
        val effectiveNeuralContext: List<String>,
        val resolvedPendingWord: String?
    )

    data class VietlishSwipeOutcome(
        val prediction: PredictionResult,
        val resolvedPendingWord: String? = null,
        val revisedPrevSurface: String? = null,
        val revisionGain: Float = 0.0f,
        val nextBranches: List<PrevBranch> = emptyList(),
        val revisionTargetCurrent: String? = null,
        val acceptedModelSurface: String? = null
    )

    /**
     * Runs in four stages: tokens are mapped to display forms and alias spellings and trimmed to
     * limit; scores become a softmax scaled to 0..1000; if fewer than limit words remain, up to
     * two near spellings of input are merged in; finally the list is reranked with contraction,
     * frequency, custom and priority data. The DecodeResult carries the resolved tokens from the
     * first stage.
     */
    fun predictWords(tokens: List<CtcCandidate>, input: String, bundle: LexiconBundle, specialWords: BeamConfig, limit: Int): DecodeResult {
        var resolved: List<CtcCandidate> = tokens
        val contexts = bundle.displayForms
        if (tokens.isNotEmpty()) {
            val aliases = bundle.aliases
            if (aliases.isNotEmpty() && tokens.any { aliases.containsKey(it.word) }) {
                // Alias spellings compete with their source words, each keeping the source's position
                val expanded = ArrayList<RankedCandidate>(tokens.size * 2)
                for ((index, token) in tokens.withIndex()) {
                    val display = contexts[token.word]
                    val shown = if (display != null) token.copy(word = display) else token
                    expanded.add(RankedCandidate(shown, false, index))
                    val alternatives = aliases[token.word]
                    if (alternatives != null) {
                        for (alias in alternatives) {
                            val prior = alias.prior
                            // An alias swaps the source's log frequency for its own prior. With
                            // finalScore -2.0, logFreq -3, prior -5 and freqWeight 0.5, the alias
                            // scores -2.0 - (2 × 0.5) = -3.0.
                            val adjusted = token.finalScore - (token.logFreq - prior) * specialWords.freqWeight
                            expanded.add(RankedCandidate(token.copy(word = alias.word, finalScore = adjusted, logFreq = prior), true, index))
                        }
                    }
                }
                // After sorting, the first occurrence of each word is kept until limit words are
                // collected.
                expanded.sortWith(FunctionComparator(5, CompareFunction(4, ScoreOrder(1))))
                val deduped = ArrayList<CtcCandidate>(minOf(limit, expanded.size))
                val seen = HashSet<String>()
                for (entry in expanded) {
                    if (deduped.size >= limit) {
                        break
                    }
                    if (seen.add(entry.candidate.word)) {
                        deduped.add(entry.candidate)
                    }
                }
                resolved = deduped
            } else if (contexts.isNotEmpty() && tokens.any { contexts.containsKey(it.word) }) {
                resolved = tokens.take(limit).map { token ->
                    val display = contexts[token.word]
                    if (display != null) token.copy(word = display) else token
                }
            } else {
                resolved = tokens.take(limit)
            }
        }

        var result: PredictionResult
        if (resolved.isEmpty()) {
            result = PredictionResult(emptyList(), emptyList())
        } else {
            val words = resolved.map { it.word }
            val rawScores = resolved.map { it.finalScore }
            // Softmax over the candidate scores, scaled to 0..1000
            val scores: List<Int> = if (rawScores.isEmpty()) {
                emptyList()
            } else {
                // Subtracting the maximum keeps Math.exp from overflowing. Scores [2.0, 1.0, 0.0]
                // give exps 1, 0.368 and 0.135 with sum 1.503, which yields 665, 245 and 90.
                val max = rawScores.reduce { a, b -> Math.max(a, b) }
                val exps = rawScores.map { Math.exp(it - max) }
                var sum = 0.0
                for (value in exps) {
                    sum += value
                }
                exps.map { (it / sum * 1000.0).roundToInt().coerceIn(0, 1000) }
            }
            result = PredictionResult(words, scores)
        }

        /**
         * present holds the decoded token words, so corrections never repeat a word already
         * decoded. A negative limit is treated as 0.
         */
        if (result.words.size < limit) {
            val present = HashSet<String>(tokens.size * 2)
            for (token in tokens) {
                present.add(token.word)
            }
            val words = result.words
            val scores = result.scores
            val fuzzy = bundle.fuzzyIndex
            val wanted = if (limit < 0) 0 else limit
            val merged: Pair<List<String>, List<Int>>
            if (words.size >= wanted) {
                merged = if (words.size == wanted) Pair(words, scores) else FuzzyIndex.mergeCorrections(words, scores, emptyList(), wanted)
            } else {
                // Near spellings of the typed word with the same first letter, within a small edit distance
                val corrections: List<String> = run corrections@{
                    // Inputs shorter than 3 characters, or an empty fuzzy index, get no
                    // corrections.
                    val length = input.length
                    if (length < 3 || fuzzy.wordCount == 0) return@corrections emptyList()
                    val firstChar = input[0]
                    val alphabet = fuzzy.alphabet
                    val alphabetSize = fuzzy.alphabetSize
                    val charLookup = fuzzy.charLookup
                    // Candidates must share the typed first letter, so only that letter's bucket
                    // is searched; a first letter outside the alphabet gives nothing.
                    val bucket = FuzzyIndex.letterIndex(firstChar, alphabet, alphabetSize, charLookup)
                    if (bucket < 0) return@corrections emptyList()
                    val tailLength = length - 1
                    val packed = fuzzy.packedSuffixes
                    var encodedTail: ByteArray? = null
                    // With packed suffixes the rest of the input is encoded to alphabet codes. In
                    // either mode, any character outside the alphabet ends the search with no
                    // corrections.
                    if (packed != null) {
                        val codes = ByteArray(tailLength)
                        for (i in 0 until tailLength) {
                            val code = FuzzyIndex.letterIndex(input[i + 1], alphabet, alphabetSize, charLookup)
                            if (code < 0) return@corrections emptyList()
                            codes[i] = code.toByte()
                        }
                        encodedTail = codes
                    } else {
                        for (i in 1 until length) {
                            if (FuzzyIndex.letterIndex(input[i], alphabet, alphabetSize, charLookup) < 0) return@corrections emptyList()
                        }
                    }
                    // The bucket's groups span bucketStarts[bucket] up to bucketStarts[bucket +
                    // 1], sorted by word length, so each target length is found by binary search.
                    val groupStart = fuzzy.bucketStarts[bucket]
                    val groupEnd = fuzzy.bucketStarts[bucket + 1]
                    if (groupStart >= groupEnd) return@corrections emptyList()
                    // One edit is allowed up to 5 letters and two beyond. "helo" (4) searches
                    // lengths 4, 3 and 5; a 7-letter input searches 7, 6, 8, 5 and 9.
                    val maxDistance = if (length <= 5) 1 else 2
                    val targetLengths = if (maxDistance == 1) intArrayOf(length, tailLength, length + 1) else intArrayOf(length, tailLength, length + 1, length - 2, length + 2)
                    val rowA = IntArray(length)
                    val rowB = IntArray(length)
                    val noExclusions = present.isEmpty()
                    var matches: ArrayList<FuzzyIndex.Match>? = null
                    var buffer: CharArray? = null
                    var visited = 0
                    for (targetLength in targetLengths) {
                        var low = groupStart
                        var high = groupEnd - 1
                        var group = -1
                        while (low <= high) {
                            val mid = (low + high) ushr 1
                            val groupLength = fuzzy.groupLengths[mid]
                            if (groupLength < targetLength) {
                                low = mid + 1
                            } else if (groupLength > targetLength) {
                                high = mid - 1
                            } else {
                                group = mid
                                break
                            }
                        }
                        if (group < 0) {
                            continue
                        }
                        val count = fuzzy.groupCounts[group]
                        val base = fuzzy.groupBase[group]
                        // Distance is computed only on the part after the first letter, because
                        // the first letter is already equal.
                        val suffixLength = targetLength - 1
                        var offset = fuzzy.groupOffsets[group]
                        if (packed != null) {
                            val tail = encodedTail!!
                            for (n in 0 until count) {
                                visited++
                                if (visited > 4096) {
                                    break
                                }
                                var distance = maxDistance + 1
                                // Suffixes whose lengths differ by more than maxDistance skip the
                                // edit-distance table, but offset still advances past them.
                                if (abs(suffixLength - tailLength) <= maxDistance) {
                                    // Row-by-row edit distance: each column is one candidate
                                    // character, and the row holds the distance to each prefix of
                                    // the input tail. Tail "elo" against suffix "ello" gives 1.
                                    for (i in 0..tailLength) {
                                        rowA[i] = i
                                    }
                                    var previous = rowA
                                    var current = rowB
                                    var column = 0
                                    while (true) {
                                        if (column >= suffixLength) {
                                            distance = previous[tailLength]
                                            break
                                        }
                                        val code = packed[offset + column]
                                        column++
                                        current[0] = column
                                        var rowMin = column
                                        for (i in 0 until tailLength) {
                                            val cost = if (code == tail[i]) 0 else 1
                                            var best = current[i] + 1
                                            val up = previous[i + 1] + 1
                                            if (up < best) {
                                                best = up
                                            }
                                            val diagonal = previous[i] + cost
                                            if (diagonal < best) {
                                                best = diagonal
                                            }
                                            current[i + 1] = best
                                            if (best < rowMin) {
                                                rowMin = best
                                            }
                                        }
                                        // Once a whole row exceeds maxDistance no later column can
                                        // bring it back down, so the candidate is dropped with
                                        // distance maxDistance + 1.
                                        if (rowMin > maxDistance) {
                                            break
                                        }
                                        val swap = current
                                        current = previous
                                        previous = swap
                                    }
                                }
                                if (distance <= maxDistance) {
                                    // One buffer is reused for every match; its size length +
                                    // maxDistance fits the longest target length, and the first
                                    // letter is written only once.
                                    var chars = buffer
                                    if (chars == null) {
                                        chars = CharArray(length + maxDistance)
                                        chars[0] = firstChar
                                        buffer = chars
                                    }
                                    for (i in 0 until suffixLength) {
                                        // Packed codes are turned back into letters through the
                                        // alphabet, read as unsigned bytes.
                                        chars[i + 1] = alphabet[packed[offset + i].toInt() and 0xff]
                                    }
                                    val word = String(chars, 0, targetLength)
                                    if (noExclusions || !present.contains(word)) {
                                        var found = matches
                                        if (found == null) {
                                            found = ArrayList(4)
                                            matches = found
                                        }
                                        // Each match keeps its edit distance and the frequency
                                        // stored at its word position.
                                        found.add(FuzzyIndex.Match(word, distance, fuzzy.frequencyAt(base + n)))
                                    }
                                }
                                offset += suffixLength
                            }
                        } else {
                            // Same search over plain suffix characters, compared directly with the
                            // input.
                            val suffixChars = fuzzy.suffixChars!!
                            for (n in 0 until count) {
                                visited++
                                if (visited > 4096) {
                                    break
                                }
                                var distance = maxDistance + 1
                                if (abs(suffixLength - tailLength) <= maxDistance) {
                                    for (i in 0..tailLength) {
                                        rowA[i] = i
                                    }
                                    var previous = rowA
                                    var current = rowB
                                    var column = 0
                                    while (true) {
                                        if (column >= suffixLength) {
                                            distance = previous[tailLength]
                                            break
                                        }
                                        val char = suffixChars[offset + column]
                                        column++
                                        current[0] = column
                                        var rowMin = column
                                        for (i in 0 until tailLength) {
                                            val cost = if (char == input[i + 1]) 0 else 1
                                            var best = current[i] + 1
                                            val up = previous[i + 1] + 1
                                            if (up < best) {
                                                best = up
                                            }
                                            val diagonal = previous[i] + cost
                                            if (diagonal < best) {
                                                best = diagonal
                                            }
                                            current[i + 1] = best
                                            if (best < rowMin) {
                                                rowMin = best
                                            }
                                        }
                                        if (rowMin > maxDistance) {
                                            break
                                        }
                                        val swap = current
                                        current = previous
                                        previous = swap
                                    }
                                }
                                if (distance <= maxDistance) {
                                    var chars = buffer
                                    if (chars == null) {
                                        chars = CharArray(length + maxDistance)
                                        chars[0] = firstChar
                                        buffer = chars
                                    }
                                    suffixChars.copyInto(chars, 1, offset, offset + suffixLength)
                                    val word = String(chars, 0, targetLength)
                                    if (noExclusions || !present.contains(word)) {
                                        var found = matches
                                        if (found == null) {
                                            found = ArrayList(4)
                                            matches = found
                                        }
                                        found.add(FuzzyIndex.Match(word, distance, fuzzy.frequencyAt(base + n)))
                                    }
                                }
                                offset += suffixLength
                            }
                        }
                        if (visited > 4096) {
                            break
                        }
                    }
                    // Matches are sorted by FuzzyIndex.MATCH_ORDER, and at most two distinct words
                    // are taken.
                    val found = matches ?: return@corrections emptyList()
                    if (found.size > 1) {
                        found.sortWith(FuzzyIndex.MATCH_ORDER)
                    }
                    val picked = ArrayList<String>(minOf(2, found.size))
                    var i = 0
                    while (i < found.size && picked.size < 2) {
                        val word = found[i].word
                        if (!picked.contains(word)) {
                            picked.add(word)
                        }
                        i++
                    }
                    picked
                }
                // Corrections are mapped to their display forms before being merged up to the
                // wanted count.
                merged = if (corrections.isEmpty()) {
                    Pair(words, scores)
                } else {
                    FuzzyIndex.mergeCorrections(words, scores, corrections.map { contexts[it] ?: it }, wanted)
                }
            }
            // A new result is made only when merging returned different lists.
            if (merged.first !== result.words || merged.second !== result.scores) {
                result = PredictionResult(merged.first, merged.second)
            }
        }

        val customLexicon = bundle.customLexicon
        val customWords = customLexicon.words
        val language = bundle.language
        /**
         * Reranking runs only on a non-empty list and uses this bundle's language for the
         * contraction manager.
         */
        if (result.words.isNotEmpty()) {
            val manager = contractionManagerFor(language)
            val hybrid = CandidateReranker.rerank(
                result.words,
                result.scores,
                WordPredicate(1, manager),
                ContractionDisplay(0, manager),
                FrequencyLookup(bundle.flaggedWords, 0, bundle.frequencies),
                ContractionExpansion(0, manager),
                LookupFunction(2, bundle.pairedFrequencies),
                ProfileLookup(0, bundle.customEntries),
                AlphabetFilter(1, customWords)
            )
            result = PredictionResult(hybrid.first, hybrid.second)
        }
        return DecodeResult(language, resolved, result.words, result.scores, specialWords, customLexicon)
    }

    /** The context a Vietlish swipe is ranked after: the previous words with the word typed before it, and its correction. */
    data class ContextEdit(val contextWords: List<String>, val secondaryWords: List<String>, val correctedWord: String?)

    companion object {
        /** [words] with [word] added at the end, the oldest dropped beyond [max]. */
        @JvmStatic
        fun appendBounded(words: List<String>, word: String, max: Int): List<String> = (words + word).takeLast(max)

        /** A word's key in the beam: apostrophes and hyphens dropped ("don't" is "dont"). */
        @JvmStatic
        fun foldKey(word: String): String = word.filterNot { it == '\'' || it == '\u2019' || it == '\u2018' || it == '-' }

        /** Two surfaces are one entry when they match lower-cased with curly apostrophes made straight. */
        @JvmStatic
        fun dedupKey(surface: String): String = normalizeNfc(surface).lowercase(Locale.ROOT).replace('\u2019', '\'').replace('\u2018', '\'')

        /** [word] in the user's tone style, as [applyToneStyle] shows a word of [language]. */
        @JvmStatic
        fun selectWordVariant(word: String, language: Dictionary.Language, toneStyle: ToneStyle, fixedWords: Set<String>): String =
            applyToneStyle(word, if (language == Dictionary.Language.EN) VietDictionary.Source.EN else VietDictionary.Source.VI, toneStyle, fixedWords)

        /**
         * Two languages share a layout and encoder only when their alphabets are equal character
         * for character and they resolve to the same model asset.
         */
        @JvmStatic
        fun sameLayoutKey(a: String, b: String): Boolean {
            if (!LanguagePacks.alphabetOf(a).contentEquals(LanguagePacks.alphabetOf(b))) return false
            return WordNormalizer.modelAssetPath(a) == WordNormalizer.modelAssetPath(b)
        }

        /**
         * Keeps the last maxContextLen - 1 tokens and appends f3, made NFC when it holds a
         * non-ASCII character. Tokens [a, b, c, d] with maxContextLen 3 give [c, d, f3]. An empty
         * f3 returns tokens unchanged, even if longer than the limit.
         */
        @JvmStatic
        fun tailWithWord(tokens: List<String>, f3: String, maxContextLen: Int): List<String> {
            if (f3.isEmpty()) return tokens
            val desiredHistory = maxOf(0, tokens.size - (maxContextLen - 1))
            val newTokens = ArrayList<String>(minOf(tokens.size + 1, maxContextLen))
            for (index in desiredHistory until tokens.size) {
                newTokens.add(tokens[index])
            }
            var nfc = f3
            for (char in nfc) {
                if (char.code >= 128) {
                    nfc = Normalizer.normalize(nfc, Normalizer.Form.NFC)
                    break
                }
            }
            newTokens.add(nfc)
            return newTokens
        }

        /**
         * The MODEL style and English words are returned unchanged, as is any word whose
         * lower-case form is in fixedWords; everything else has its tone mark order rewritten to
         * the chosen style.
         */
        @JvmStatic
        fun applyToneStyle(word: String, source: VietDictionary.Source, toneStyle: ToneStyle, fixedWords: Set<String>): String {
            if (toneStyle == ToneStyle.MODEL || source == VietDictionary.Source.EN) return word
            val key = word.lowercase(Locale.ROOT)
            if (key in fixedWords) return word
            return VietnameseToneNormalizer.normalizeToneOrder(word, toneStyle)
        }

        /**
         * Non-finite values become 0; the rest are clamped to ±0.7, so 2.3 becomes 0.7.
         */
        @JvmStatic
        fun clampScore(f: Float): Float {
            if (f.isInfinite() || f.isNaN()) return 0f
            val clampedScore = f.coerceIn(-0.7f, 0.7f)
            return clampedScore
        }

        /**
         * Probabilities outside 1e-6..0.999999 return the fallback. Otherwise the log-odds are
         * clamped: p = 0.6 gives ln 1.5 ≈ 0.405, and p = 0.9 gives ln 9 ≈ 2.197, clamped to 0.7.
         */
        @JvmStatic
        fun logitOrDefault(p: ScoreModel.TokenNormalizer?, fallback: Float): Float {
            if (p == null) return fallback
            if (p.probability !in 1.0E-6..0.999999) return fallback
            val l = Math.log(p.probability / (1.0 - p.probability))
            return clampScore(l.toFloat())
        }

        /**
         * Adds each candidate whose tone-normalized form is already known, so the same word
         * written in another tone order counts as known. An empty set or the MODEL style returns
         * baseKnown itself. Added keys are in lower-case NFC form.
         */
        @JvmStatic
        fun expandToneVariants(baseKnown: Set<String>, toneStyle: ToneStyle, fixedWords: Set<String>, candidates: Collection<String>): Set<String> {
            if (baseKnown.isEmpty() || toneStyle == ToneStyle.MODEL) return baseKnown
            val expanded = HashSet<String>(baseKnown.size * 2 + 4)
            expanded.addAll(baseKnown)
            for (candidate in candidates) {
                val normalized = normalizeNfc(candidate)
                val key = normalized.lowercase(Locale.ROOT)
                if (key.isEmpty() || key in expanded || key in fixedWords) continue
                val toned = VietnameseToneNormalizer.normalizeToneOrder(key, toneStyle).lowercase(Locale.ROOT)
                if (toned in baseKnown) expanded.add(key)
            }
            return expanded
        }

        /**
         * Places each alphabet letter at the centre of its key. A letter key outside the alphabet
         * becomes an alias slot pointing at one or two alphabet letters through the projector k.
         * The layout requires every alphabet letter to be present. Coordinates are normalized to
         * the box around the keys used, then the row count, median key gap and 64-slot position
         * table are derived from them.
         */
        @JvmStatic
        fun buildCtcLayout(data: KeyboardData, mode: KeyLayout.Params, cs: CharArray, k: ((String) -> String?)?): CtcLayout? {
            val items = KeyLayout.layoutKeys(data, mode)
            val scaled: GestureBounds.ScaledLayout = run scaled@{
                if (items.isEmpty()) return@scaled null
                val length = cs.size
                val indexOf = HashMap<Char, Int>(length * 2)
                for (i in 0 until length) {
                    indexOf[cs[i]] = i
                }
                val xs = FloatArray(length)
                val ys = FloatArray(length)
                val seen = BooleanArray(length)
                val aliasChars = HashSet<Char>()
                val aliasFirst = ArrayList<Int>()
                val aliasSecond = ArrayList<Int>()
                val aliasXs = ArrayList<Float>()
                val aliasYs = ArrayList<Float>()
                val minX = Ref.FloatRef()
                minX.element = Float.MAX_VALUE
                val minY = Ref.FloatRef()
                minY.element = Float.MAX_VALUE
                val maxX = Ref.FloatRef()
                maxX.element = -Float.MAX_VALUE
                val maxY = Ref.FloatRef()
                maxY.element = -Float.MAX_VALUE
                for (item in items) {
                    val key = item.kv
                    // Only Char keys and single-character String keys count, and only if they are
                    // letters after lower-casing.
                    val text = when (key.kind) {
                        KeyValue.Kind.Char -> key.char.toString()
                        KeyValue.Kind.String -> key.string
                        else -> continue
                    }
                    if (text.length != 1) {
                        continue
                    }
                    val character = text.lowercase(Locale.ROOT).singleOrNull()
                    if (character == null || !Character.isLetter(character)) {
                        continue
                    }
                    val index = indexOf[character]
                    val bounds = item.bounds
                    if (index == null) {
                        // Letters outside the alphabet map onto one or two alphabet keys through the projector
                        if (k != null && character !in aliasChars && aliasFirst.size + length < 64) {
                            val projected = k(character.toString())
                            val pair: Pair<Int, Int>? = if (projected != null && projected.isNotEmpty()) {
                                // toSet keeps first-seen order, so the first projected letter
                                // becomes the alias's first index.
                                val distinct = projected.toCharArray().toSet().toList()
                                val first = if (distinct.size <= 2) indexOf[distinct[0]] else null
                                if (first == null) {
                                    null
                                } else if (distinct.size == 2) {
                                    val second = indexOf[distinct[1]]
                                    if (second == null) null else Pair(first, second)
                                } else {
                                    Pair(first, -1)
                                }
                            } else {
                                null
                            }
                            if (pair != null) {
                                aliasChars.add(character)
                                aliasFirst.add(pair.first)
                                aliasSecond.add(pair.second)
                                aliasXs.add((bounds.left + bounds.right) / 2.0f)
                                aliasYs.add((bounds.top + bounds.bottom) / 2.0f)
                                GestureBounds.updateBounds(minX, minY, maxX, maxY, bounds)
                            }
                        }
                    } else if (!seen[index]) {
                        seen[index] = true
                        xs[index] = (bounds.left + bounds.right) / 2.0f
                        ys[index] = (bounds.top + bounds.bottom) / 2.0f
                        GestureBounds.updateBounds(minX, minY, maxX, maxY, bounds)
                    }
                }
                // Any alphabet letter missing from the layout gives no layout at all.
                for (i in 0 until length) {
                    if (!seen[i]) return@scaled null
                }
                val width = maxX.element - minX.element
                val height = maxY.element - minY.element
                // A box of zero width or height gives no layout, which also avoids dividing by
                // zero below.
                if (width <= 0.0f || height <= 0.0f) return@scaled null
                val scaleX = 1.0f / width
                val scaleY = 1.0f / height
                val chars = cs.copyOf()
                // With minX 10 and width 1000, a key centred at 510 maps to 0.5.
                val normXs = FloatArray(length) { (xs[it] - minX.element) * scaleX }
                val normYs = FloatArray(length) { (ys[it] - minY.element) * scaleY }
                val firstIndices = aliasFirst.toIntArray()
                val aliasNormXs = FloatArray(aliasXs.size) { (aliasXs[it] - minX.element) * scaleX }
                val aliasNormYs = FloatArray(aliasYs.size) { (aliasYs[it] - minY.element) * scaleY }
                // The second-index array is empty when no alias has a second letter.
                val secondIndices = if (aliasSecond.isNotEmpty() && aliasSecond.any { it >= 0 }) aliasSecond.toIntArray() else IntArray(0)
                val geometry = KeyGeometry(chars, normXs, normYs, firstIndices, aliasNormXs, aliasNormYs, secondIndices)
                val rows = TreeSet<Float>()
                for (i in 0 until length) {
                    rows.add(ys[i])
                }
                // Rows are counted as distinct raw y centres of alphabet keys, compared exactly.
                val rowCount = if (rows.size < 1) 1 else rows.size
                GestureBounds.ScaledLayout(geometry, minX.element, minY.element, scaleX, scaleY, rowCount)
            } ?: return null

            val geometry = scaled.geometry
            val xs = geometry.xs
            val ys = geometry.ys
            // Median horizontal distance to the nearest key in the same row
            val gaps = ArrayList<Float>(xs.size)
            // Keys count as one row when their normalized y values differ by at most 0.0001;
            // coincident keys (dx ≤ 1e-6) are skipped.
            for (i in xs.indices) {
                var nearest = Float.POSITIVE_INFINITY
                for (j in xs.indices) {
                    if (i != j && !(abs(ys[i] - ys[j]) > 0.0001f)) {
                        val dx = abs(xs[i] - xs[j])
                        if (dx > 1e-6f && dx < nearest) {
                            nearest = dx
                        }
                    }
                }
                if (!nearest.isInfinite() && !nearest.isNaN()) {
                    gaps.add(nearest)
                }
            }
            val medianGap = if (gaps.isEmpty()) {
                0.0f
            } else {
                if (gaps.size > 1) {
                    gaps.sort()
                }
                // With an even count this takes the upper median; four gaps give index 2.
                gaps[gaps.size / 2]
            }
            val keyCount = geometry.chars.size
            val aliasIndices = geometry.aliasFirst
            val aliasCount = aliasIndices.size
            // Throws IllegalArgumentException beyond 64 slots; layoutFor catches it and caches a
            // null layout.
            require(keyCount + aliasCount <= 64) { "layout has $keyCount keys + $aliasCount aliases, exceeds MAX_KEYS=64" }
            // 64 slots of (x, y): alphabet keys first, then aliases, so 26 letters with 2 aliases
            // fill slots 0..27.
            val positions = FloatArray(128)
            val present = BooleanArray(64)
            for (i in 0 until keyCount) {
                positions[i * 2] = geometry.xs[i]
                positions[i * 2 + 1] = geometry.ys[i]
                present[i] = true
            }
            for (i in 0 until aliasCount) {
                val slot = keyCount + i
                positions[slot * 2] = geometry.aliasXs[i]
                positions[slot * 2 + 1] = geometry.aliasYs[i]
                present[slot] = true
            }
            val slots = SwipeDecoder.KeySlots(positions, present, keyCount, aliasIndices.copyOf(), geometry.aliasSecond.copyOf())
            val scaleX = scaled.scaleX
            // The median gap is converted back to raw units; 0.1 with a width of 1000 gives 100.
            val keyGap = if (medianGap > 0.0f && scaleX > 0.0f) medianGap / scaleX else 0.0f
            val scaleY = scaled.scaleY
            val rowCount = scaled.rowCount
            // Raw box height split evenly across rows; a height of 300 with 3 rows gives 100.
            val rowHeight = if (scaleY > 0.0f) 1.0f / scaleY / rowCount else 0.0f
            return CtcLayout(geometry, slots, scaled.originX, scaled.originY, scaleX, scaleY, rowCount, keyGap, rowHeight)
        }

        /**
         * Pure-ASCII strings are returned as they are, because ASCII text is already in NFC form;
         * only strings with a non-ASCII character are normalized.
         */
        private fun normalizeNfc(it: String): String {
            for (char in it) {
                if (char.code >= 128) {
                    val normalized = Normalizer.normalize(it, Normalizer.Form.NFC)
                    return normalized
                }
            }
            return it
        }
    }
}
