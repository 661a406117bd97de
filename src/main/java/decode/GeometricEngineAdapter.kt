/*
 * Prepares the inputs of a geometric swipe predictor and post-processes its output. For each
 * language it builds and caches a dictionary from a binary pack in app storage or a bundled asset,
 * merged with the user's custom words, disabled words and priority boosts, plus pairing
 * frequencies for bundled English. It keeps one GeometricSwipePredictor keyed on three clamped
 * config values, and normalized key geometry for the last layout and size requested. predict
 * reorders an existing PredictionResult through CandidateSelector, using a ContractionManager that
 * is reloaded only when the language changes. prewarm can build geometry ahead of time by handing
 * a warm-up task to a single-thread runner; this class uses no locks around its cached fields.
 */
package decode

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.lorritec.keyboard.GermanText
import app.lorritec.keyboard.BoostLevel
import app.lorritec.keyboard.Config
import app.lorritec.keyboard.ContractionManager
import app.lorritec.keyboard.DirectBootAwarePreferences
import app.lorritec.keyboard.KeyValue
import app.lorritec.keyboard.KeyboardData
import app.lorritec.keyboard.PredictionResult
import app.lorritec.keyboard.LanguagePrefs
import app.lorritec.keyboard.MotionSpecs
import app.lorritec.keyboard.SingleThreadTaskRunner
import app.text.measure.TextLayoutUtils
import app.lexicon.WordFrequencyLoader
import app.lexicon.LanguageCodes
import f2.KeyLayout
import f2.KeyLayout.Params as LayoutParams
import app.lorritec.swipe.CkdtLoader
import app.lorritec.swipe.GeometricEngineConfig
import app.lorritec.swipe.GeometricSwipePredictor
import app.lorritec.swipe.KeyboardLayout
import app.lorritec.swipe.SwipeKey
import app.lorritec.swipe.TemplateCache
import app.lorritec.swipe.WordCandidate
import app.entity.ActionDispatcher
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicLong

/**
 * Adapter layer connecting the keyboard infrastructure with the geometric pattern matching system.
 * Handles key extraction, dictionary loading, contraction filtering, and candidate selection.
 */
class GeometricEngineAdapter(private val context: Context) {

    // Cached geometric engine
    internal var geometryEngine: GeometricSwipePredictor? = null
    /**
     * Replaced together with geometryEngine in getGeometryEngine; it is the same instance that was
     * passed into that engine.
     */
    internal var geometryScorer: TemplateCache? = null
    /**
     * The clamped (candidateLimit, temperature, frequencyBias) triple of the current engine; it is
     * null until the first build, so the first getGeometryEngine call always builds.
     */
    private var cachedConfigKey: Triple<Int, Float, Float>? = null

    // Layout cache (weak ref to avoid leaks)
    @Volatile
    internal var layoutCache: LayoutCache? = null

    // Contraction support
    private var contractionManager: ContractionManager? = null
    /**
     * Language whose display mappings were last loaded into contractionManager;
     * contractionManagerFor compares against it to skip reloading.
     */
    private var contractionLanguage: String? = null

    // Dictionary loading
    private val dictionaryFactory = LanguageLookupFunction(context, 1)

    // Single-thread executor for prewarm
    val executor = SingleThreadTaskRunner(ActionDispatcher(3) as Function1<Throwable, Unit>, 1)
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    @JvmField val sequence = AtomicLong(0)

    /**
     * The selector receives mutable copies of the words and scores, so regularPrediction's own
     * lists are not handed over for changes, and the selected pair comes back in a new
     * PredictionResult.
     */
    @Throws(IOException::class)
    fun predict(
        regularPrediction: PredictionResult,
        language: String,
        contractionNonPairings: HashMap<String, Int>,
        contractionPairings: Map<String, Int>,
        contractionDisplays: Map<String, WordForms.Preference>
    ): PredictionResult {
        // With no words there is nothing to reorder, and no contraction data is loaded.
        if (regularPrediction.words.isEmpty()) {
            return regularPrediction
        }

        // Paired and non-paired contraction lookups and variant frequencies come from the manager,
        // while the three maps come from the caller.
        val manager = contractionManagerFor(language)
        val (words, scores) = CandidateSelector.selectCandidates(
            candidates = regularPrediction.words.toMutableList(),
            weights = regularPrediction.scores.toMutableList(),
            getContractions = manager::getPairedContractions,
            getExpansions = manager::getNonPairedMapping,
            getContractionFrequency = contractionNonPairings::get,
            getWordFrequency = manager::getPairedVariantFrequency,
            getBaseFrequency = contractionPairings::get,
            getWordForm = contractionDisplays::get
        )

        return PredictionResult(words, scores)
    }

    /**
     * Keeps a single ContractionManager and reloads that same object on a language change.
     * Example: calls for "en", "en", "de" load mappings twice, on the first call and on the switch
     * to "de".
     */
    fun contractionManagerFor(language: String): ContractionManager {
        val existing = contractionManager
        if (existing != null && contractionLanguage == language) {
            return existing
        }

        val manager = existing ?: ContractionManager(context)
        // The fields are written only after the load returns, so a throwing load leaves
        // contractionLanguage unchanged and the next call tries again.
        manager.loadSwipeDisplayMappings(language)
        contractionManager = manager
        contractionLanguage = language
        return manager
    }

    // ==================== DICTIONARY LOADING ====================

    class CachedDictionary(
        @JvmField val dictionary: WordCandidate,
        @JvmField val wordIndex: HashMap<String, Int>,
        @JvmField val tierMap: Any,
        @JvmField val fallbackMap: Any
    )

    /**
     * Keyed by lowercase language code; loadDictionary uses its items as a mutable map.
     */
    internal val dictionaryCache = DictionaryCache()

    /**
     * CKDT load with custom word support
     */
    @Throws(InterruptedException::class)
    fun loadDictionary(language: String): CachedDictionary? {
        /**
         * Lowercasing makes "EN" and "en" share one cache entry and the same pack paths.
         */
        val code = language.lowercase()
        val ctx = context
        val prefs = DirectBootAwarePreferences.get_shared_preferences(ctx)
        
        val customWords = UserLexiconInputs.Loader.load(prefs, code)

        /**
         * When true, disabled words also get their sharp-s variants and the loaded words pass
         * through foldWordsForGerman.
         */
        val wantSharpSFix = GermanText.isGermanIf(
            code,
            LanguagePrefs.isGermanSwissSpelling(prefs)
        )
        val disabledWords = GermanText.withSharpSVariants(customWords.disabledWords, wantSharpSFix)

        val packs = dictionaryFactory.invoke(code) as WordList

        /**
         * A pack in app storage takes precedence over the bundled asset of the same code.
         */
        val binPackFile = File(ctx.filesDir, "langpacks/$code/dictionary.bin")
        /**
         * Path, size and modification time go into the tag, so replacing the pack file changes the
         * fingerprint below and forces a reload.
         */
        val binPackTag = binPackFile
            .takeIf { it.isFile }
            ?.let { "langpack:${it.path}:${it.length()}:${it.lastModified()}" }
            ?: "asset:dictionaries/${code}_enhanced.bin"

        val isSwissSpelling = GermanText.isGermanIf(code, wantSharpSFix)
        val dialectTag = if (isSwissSpelling) "de-ch-ss" else ""

        /**
         * Fingerprint of every input that shapes the result; it is stored as the dictionary's rank
         * and checked on the next call.
         */
        val instance = TextLayoutUtils.hashToLong(
            binPackTag,
            customWords.customJson,
            disabledWords,
            packs.text(),
            customWords.priorityJson,
            dialectTag
        )
        val cache = dictionaryCache.items as MutableMap<String, CachedDictionary>

        var cached = cache.get(code)
        if (cached != null) {
            val current = cached.dictionary
            // An entry is dropped when its phrase or rank no longer matches. Example: adding a
            // custom word changes customJson, hence the hash, so the next call rebuilds.
            if (current.phrase != code || current.rank != instance) {
                cache.remove(code)
                cached = null
            }
        }

        if (cached != null) {
            return cached
        }

        val transform: ((List<String>) -> List<String>)? = if (wantSharpSFix) {
            ::foldWordsForGerman
        } else {
            null
        }

        /**
         * Checked before the costly load; cancellation surfaces as InterruptedException, while
         * other failures return null.
         */
        if (Thread.currentThread().isInterrupted) {
            throw InterruptedException("CKDT load cancelled")
        }

        val binPackSource = "dictionaries/${code}_enhanced.bin"
        /**
         * English counts as bundled only when no pack file exists in storage.
         */
        val isBundledEnglish = code == "en" && !binPackFile.isFile
        val englishFrequencySource = if (isBundledEnglish) LanguageCodes.lookup("en") else null

        // Pairing frequencies are collected while loading when the dictionary itself is the frequency source
        var pairingUnavailable = false
        /**
         * Set only when the English frequency source is the same asset as the dictionary, so
         * frequencies are gathered during the one read; otherwise it stays null and the source is
         * read separately below.
         */
        var pairingCollector: WordScoreTracker? = null
        var dictionary = try {
            (if (binPackFile.isFile) FileInputStream(binPackFile) else ctx.assets.open(binPackSource)).use { stream ->
                if (isBundledEnglish && englishFrequencySource == binPackSource) {
                    try {
                        pairingCollector = WordScoreTracker(contractionManagerFor(language).pairedFrequencyBases)
                    } catch (e: InterruptedException) {
                        throw e
                    } catch (e: Exception) {
                        Log.w(
                            "GeometricEngineAdapter",
                            "No pairing base frequencies for '$language' \u2014 promotion disabled",
                            e
                        )
                        // Marks that base frequencies are unavailable so no second attempt is made
                        // later; the dictionary still loads without a collector.
                        pairingUnavailable = true
                    }
                }
                CkdtLoader.loadDictionary(stream, code, instance, transform, pairingCollector)
            }
        } catch (e: InterruptedException) {
            // A cancelled load propagates; any other failure returns null without caching, so the
            // next call retries.
            throw e
        } catch (e: Exception) {
            return null
        }

        val customEntries = ArrayList<Pair<String, Int>>()
        /**
         * The JSON maps word to frequency and is not parsed when it is exactly "{}"; blank keys
         * are skipped, a value that is not a number defaults to 1000, and a malformed document is
         * logged and ignored.
         */
        if (customWords.customJson != "{}") {
            try {
                val json = JSONObject(customWords.customJson)
                val keys = json.keys()
                while (keys.hasNext()) {
                    val word = keys.next()
                    if (!word.isBlank()) {
                        customEntries.add(Pair(word, json.optInt(word, 1000)))
                    }
                }
            } catch (e: Exception) {
                Log.w("GeometricEngineAdapter", "Malformed custom-words JSON for '$code' \u2014 ignoring", e)
            }
        }

        val mergedWords = WordList.Builder.merge(customEntries, packs)
        /**
         * Priority levels are resolved against the merged word list and then turned into boosts.
         */
        val priorities = BoostLevel.parse(customWords.priorityJson)
        val levels = BoostLevel.resolve(priorities, mergedWords.map { it.first })
        val boosts = levels.mapValues { (_, level) ->
            when (level.ordinal) {
                0 -> 0f
                1 -> 2f
                2 -> 4f
                else -> throw NoWhenBranchMatchedException()
            }
        }.filter { it.value > 0f }

        val customList = mergedWords.filterTo(ArrayList(mergedWords.size)) { !it.first.isBlank() }
        /**
         * The loaded dictionary is rebuilt only when there are custom words to add or disabled
         * words to remove.
         */
        if (customList.isNotEmpty() || disabledWords.isNotEmpty()) {
            // Highest frequency first; sortWith is stable, so ties keep merge order.
            customList.sortWith(compareByDescending { it.second })
            val customLower = HashSet<String>()
            for (entry in customList) {
                customLower.add(entry.first.lowercase())
            }
            val disabledLower = HashSet<String>()
            for (word in disabledWords) {
                disabledLower.add(word.lowercase())
            }
            val baseWords = dictionary.words
            val combined = ArrayList<String>(customList.size + baseWords.size)
            for (entry in customList) {
                combined.add(entry.first)
            }
            for (word in baseWords) {
                val lower = word.lowercase()
                // A base word matching a custom or disabled word case-insensitively is dropped.
                // Example: custom ["Foo"], disabled ["bar"], base ["foo", "bar", "baz"] gives
                // ["Foo", "baz"].
                if (!customLower.contains(lower) && !disabledLower.contains(lower)) {
                    combined.add(word)
                }
            }
            // Custom words lead the list, so only their slots carry a boost
            val combinedBoosts = if (customList.any { (boosts[it.first] ?: 0f) > 0f }) {
                // The array spans the whole combined list, but only the leading custom slots are
                // set and the rest stay 0; it is null when no custom word has a positive boost.
                FloatArray(combined.size).also { array ->
                    for (i in customList.indices) {
                        array[i] = (boosts[customList[i].first] ?: 0f).coerceAtLeast(0f)
                    }
                }
            } else {
                null
            }
            // Same code and fingerprint as the loaded dictionary, so the staleness check still
            // matches on the next call.
            dictionary = WordCandidate(code, instance, combined.toTypedArray(), combinedBoosts)
        }

        val words = dictionary.words
        /**
         * Only the first 1200 words are indexed; on a case-insensitive duplicate the earlier index
         * wins. Example: "Apple" at 10 and "apple" at 40 give "apple" → 10.
         */
        var scanIndex = minOf(words.size, 1200)
        val wordIndex = HashMap<String, Int>(scanIndex * 2)
        for (i in 0 until scanIndex) {
            val lower = words[i].lowercase()
            if (!wordIndex.containsKey(lower)) {
                wordIndex[lower] = i
            }
        }

        var pairings: Map<String, Int> = emptyMap()
        /**
         * Pairing frequencies exist only for bundled English, and only when the in-load attempt
         * did not fail.
         */
        if (isBundledEnglish && !pairingUnavailable) {
            val collector = pairingCollector
            if (collector != null) {
                pairings = collector.collectScores(mergedWords, disabledWords)
            } else {
                // Otherwise the frequency source is read again: ".bin" sources are streamed
                // through CkdtLoader, others read as a frequency list, both polling the thread's
                // interrupt flag.
                val frequencySource = LanguageCodes.lookup("en")
                if (frequencySource != null) {
                    try {
                        val isCancelled = { Thread.currentThread().isInterrupted }
                        val bases = contractionManagerFor(language).pairedFrequencyBases
                        pairings = ctx.assets.open(frequencySource).use { stream ->
                            if (frequencySource.endsWith(".bin")) {
                                val frequencyCollector = WordScoreTracker(bases)
                                CkdtLoader.streamEntries(stream, frequencyCollector) { isCancelled() }
                                frequencyCollector.collectScores(mergedWords, disabledWords)
                            } else {
                                val frequencies = WordFrequencyLoader.readFrequencyList(stream) { isCancelled() }
                                // With no bases there is nothing to pair, so pairings stays the
                                // empty map.
                                if (bases.isEmpty()) {
                                    pairings
                                } else {
                                    val frequencyCollector = WordScoreTracker(bases)
                                    for ((word, frequency) in frequencies) {
                                        frequencyCollector.recordScore(word, frequency.toDouble())
                                    }
                                    frequencyCollector.collectScores(mergedWords, disabledWords)
                                }
                            }
                        }
                    } catch (e: InterruptedException) {
                        // Cancellation propagates; other errors are logged and leave pairings
                        // empty, so the dictionary is still returned.
                        throw e
                    } catch (e: Exception) {
                        Log.w(
                            "GeometricEngineAdapter",
                            "No pairing base frequencies for '$language' \u2014 promotion disabled",
                            e
                        )
                    }
                }
            }
        }

        // Contraction bases missing from the indexed head of the dictionary
        var missingBases: HashSet<String>? = null
        /**
         * Collects lowercase normalized bases of letter-bearing merged words that are missing from
         * the 1200-word index; the set is created only when the first one turns up.
         */
        for (entry in mergedWords) {
            val word = entry.first
            if (WordForms.hasLetter(word)) {
                val base = WordForms.normalizeWord(word)
                if (base != null) {
                    val lowerBase = base.lowercase()
                    if (!wordIndex.containsKey(lowerBase)) {
                        if (missingBases == null) {
                            missingBases = HashSet()
                        }
                        missingBases.add(lowerBase)
                    }
                }
            }
        }

        val foundBases: Set<String>
        if (missingBases == null) {
            foundBases = emptySet()
        } else {
            // The scan resumes at scanIndex (the end of the indexed head) and moves each base it
            // meets from missingBases to found, stopping once none remain. Bases never met stay
            // out of foundBases.
            val found = HashSet<String>(missingBases.size * 2)
            foundBases = found
            val total = words.size
            while (scanIndex < total) {
                val lower = words[scanIndex].lowercase()
                if (missingBases.remove(lower)) {
                    found.add(lower)
                    if (missingBases.isEmpty()) {
                        break
                    }
                }
                scanIndex++
            }
        }

        /**
         * A base counts as present when it is in the head index or was found in the tail scan.
         */
        val displays = WordForms.buildPreferences(mergedWords, WordForms::normalizeWord) { base: String ->
            wordIndex.containsKey(base) || base in foundBases
        }
        /**
         * tierMap holds the pairing frequencies and fallbackMap the display preferences.
         */
        val result = CachedDictionary(
            dictionary = dictionary,
            wordIndex = wordIndex,
            tierMap = pairings,
            fallbackMap = displays
        )
        /**
         * Cached only after every step has succeeded.
         */
        cache.put(code, result)
        return result
    }

    /**
     * Returns the same list when no word contains ß or ẞ. Otherwise each word is rewritten and a
     * LinkedHashSet drops repeats, so a word that folds to one already seen keeps only its first
     * position.
     */
    private fun foldWordsForGerman(words: List<String>): List<String> {
        if (
            words.none { '\u00df' in it || '\u1E9E' in it }
        ) {
            return words
        }
        return words.mapTo(LinkedHashSet(words.size * 2)) { word ->
            GermanText.replaceSharpS(word)
        }.toList()
    }

    // ==================== GEOMETRIC ENGINE ====================

    /**
     * Get or create geometric engine with current config
     */
    fun getGeometryEngine(): GeometricSwipePredictor {
        // Each value is clamped to a MotionSpecs range before forming the key, so config changes
        // that clamp to the same values reuse the engine. Example: a geo_max_results above
        // bouncySpring.last is treated as that last value.
        val generation = Config.Companion.globalConfig()
        val candidateLimit = generation.geo_max_results.coerceIn(
            MotionSpecs.bouncySpring.first,
            MotionSpecs.bouncySpring.last
        )
        val temperature = generation.geo_frequency_weight.coerceIn(
            MotionSpecs.lowRange.start,
            MotionSpecs.lowRange.endInclusive
        )
        val frequencyBias = generation.geo_endpoint_inset_kw.coerceIn(
            MotionSpecs.highRange.start,
            MotionSpecs.highRange.endInclusive
        )
        val configKey = Triple(candidateLimit, temperature, frequencyBias)

        // Return cached if config unchanged
        val currentEngine = geometryEngine
        if (currentEngine != null && cachedConfigKey == configKey) {
            return currentEngine
        }

        // Build new config
        val config = GeometricEngineConfig(
            configKey.second,
            configKey.third,
            configKey.first, 0
        )

        val scorer = TemplateCache(config)
        val engine = GeometricSwipePredictor(config, scorer)

        // The fields are assigned only after both objects are built, so a throwing constructor
        // leaves the previous engine and key in place.
        geometryScorer = scorer
        geometryEngine = engine
        cachedConfigKey = configKey

        return engine
    }

    // ==================== LAYOUT GEOMETRY ====================

    class GeometryResult(
        @JvmField val geometry: KeyboardLayout,
        @JvmField val extent: Float,
        @JvmField val keyCount: Int
    )

    /**
     * Holds the layout weakly so the cache does not keep a discarded KeyboardData alive; a null
     * geometry is cached too.
     */
    class LayoutCache(
        val sourceRef: WeakReference<KeyboardData>,
        val layoutKey: LayoutParams,
        val width: Float,
        val height: Float,
        val geometry: GeometryResult?
    ) {
        fun matchesLayout(layout: KeyboardData, layoutKey: LayoutParams, width: Float, height: Float): Boolean {
            // The layout must be the same instance, the params equal and the size exactly equal;
            // once the layout is collected, nothing matches.
            return sourceRef.get() === layout &&
                    this.layoutKey == layoutKey &&
                    this.width == width &&
                    this.height == height
        }
    }

    /**
     * Get cached layout geometry or build new one
     */
    fun getLayoutGeometry(
        layout: KeyboardData,
        layoutKey: LayoutParams,
        width: Float,
        height: Float
    ): GeometryResult? {
        // The volatile field is read once, so the check and the return use the same snapshot.
        val current = layoutCache
        if (current != null && current.matchesLayout(layout, layoutKey, width, height)) {
            return current.geometry
        }

        // A failed build is logged and cached as null, so the same inputs are not rebuilt until
        // the layout, params or size change.
        val geometry = try {
            buildGeometry(layout, layoutKey, width, height)
        } catch (e: Exception) {
            Log.e("GeometricEngineAdapter", "LayoutGeometry build failed", e)
            null
        }

        layoutCache = LayoutCache(
            sourceRef = WeakReference(layout),
            layoutKey = layoutKey,
            width = width,
            height = height,
            geometry = geometry
        )

        return geometry
    }

    /**
     * Prewarm layout geometry on background thread
     */
    fun prewarm(
        layout: KeyboardData,
        layoutKey: LayoutParams,
        width: Float,
        height: Float,
        reason: String
    ) {
        // Non-positive sizes are skipped, since buildGeometry divides by width and height.
        if (width <= 0f || height <= 0f) return

        // The task runs on the adapter's single-thread runner and receives this adapter.
        executor.submitSecondary(GeometricWarmUpTask(this, layout, layoutKey, width, height, reason))
    }

    companion object {
        /**
         * Divides key centers and sizes by width and height, so keys inside the area get
         * coordinates in 0..1. It returns null when there are no extracted keys or no letter keys.
         */
        fun buildGeometry(
            layout: KeyboardData,
            layoutKey: LayoutParams,
            width: Float,
            height: Float
        ): GeometryResult? {
            // Extract all keys
            val extractedKeys = KeyLayout.layoutKeys(layout, layoutKey)
            if (extractedKeys.isEmpty()) return null

            val swipeKeys = ArrayList<SwipeKey>(extractedKeys.size)
            val keyIndexMap = HashMap<Int, MutableList<Int>>()
            val variantMap = HashMap<Int, Int>()
            val rowsSeen = HashSet<Int>(4)

            var totalActualKeyWidth = 0f
            var geometricKeyCount = 0
            var minY = Float.MAX_VALUE
            var maxY = -Float.MAX_VALUE
            var rowIndex = 0
            var extractIndex = 0

            for (row in layout.rows) {
                // Position among the active keys of this row
                var keyIndexInRow = -1
                for (key in row.keys) {
                    // Skip inactive keys
                    if (key.keys[0] == null) continue
                    // Only keys whose first value is non-null are counted; extractedKeys must list
                    // these same keys in the same order, because extractIndex advances once per
                    // such key.
                    keyIndexInRow++

                    // Get extracted key info
                    val extracted = extractedKeys[extractIndex++]

                    // Resolve base character
                    val baseChar = toText(extracted.kv)
                    // A key is a letter node only when its primary value is made of letters.
                    val isGeometric = baseChar != null

                    // Collect variant codepoints
                    val variants = ArrayList<Int>(2)
                    // Slots 1 to 8 are read; a variant is kept only when its text is a single code
                    // point. Example: "é" is kept, "ss" is dropped.
                    for (i in 1..8) {
                        val variant = key.keys.getOrNull(i) ?: continue
                        val text = toText(variant)
                        if (text != null && Character.charCount(text.codePointAt(0)) == text.length) {
                            variants.add(text.codePointAt(0))
                        }
                    }

                    // Skip if no geometric chars and no variants
                    if (!isGeometric && variants.isEmpty()) continue

                    // Skipped keys take no id, so ids are dense indices into swipeKeys and can
                    // differ from extraction positions.
                    val keyIndex = swipeKeys.size
                    val bounds = extracted.bounds

                    // Calculate geometric center and size
                    val centerX = ((bounds.left + bounds.right) / 2f) / width
                    // Example: bounds 100 to 200 with width 1000 give cx 0.15 and w 0.1.
                    val centerY = ((bounds.top + bounds.bottom) / 2f) / height
                    val keyWidth = (bounds.right - bounds.left) / width
                    val keyHeight = (bounds.bottom - bounds.top) / height

                    swipeKeys.add(
                        SwipeKey(
                            id = keyIndex,
                            label = baseChar ?: "",
                            cx = centerX,
                            cy = centerY,
                            w = keyWidth,
                            h = keyHeight,
                            row = rowIndex,
                            col = keyIndexInRow,
                            isLetterNode = isGeometric
                        )
                    )

                    // Track geometry
                    if (isGeometric) {
                        // Mean width and vertical extent come only from letter keys; minY and maxY
                        // stay in unscaled units.
                        totalActualKeyWidth += keyWidth
                        geometricKeyCount++
                        if (bounds.top < minY) minY = bounds.top
                        if (bounds.bottom > maxY) maxY = bounds.bottom
                        rowsSeen.add(rowIndex)

                        // Build key index for characters
                        var offset = 0
                        // Each code point of a label maps to this key, and one code point can map
                        // to several keys.
                        while (offset < baseChar!!.length) {
                            val cp = baseChar.codePointAt(offset)
                            keyIndexMap.getOrPut(cp) { ArrayList(1) }.add(keyIndex)
                            offset += Character.charCount(cp)
                        }
                    }

                    // Build variant map
                    for (cp in variants) {
                        // The first key carrying a variant keeps it.
                        if (!variantMap.containsKey(cp)) {
                            variantMap[cp] = keyIndex
                        }
                    }
                }
                rowIndex++
            }

            if (geometricKeyCount == 0) return null

            // Freeze key index map
            val finalKeyIndexMap = keyIndexMap.mapValuesTo(LinkedHashMap()) { it.value.toIntArray() }

            // Example: three letter keys of normalized width 0.1 give meanKeyWidth 0.1.
            val geometry = KeyboardLayout(
                keys = swipeKeys,
                charToKeys = finalKeyIndexMap,
                groupByKey = variantMap,
                aspect = width / height,
                meanKeyWidth = totalActualKeyWidth / geometricKeyCount
            )

            // The extent is in unscaled units, and the third field receives the number of distinct
            // rows holding a letter key.
            val extent = maxY - minY
            return GeometryResult(geometry, extent, rowsSeen.size)
        }

        /**
         * Convert KeyValue to lowercase letter text, or null if it is not made of letters only
         */
        fun toText(keyValue: KeyValue): String? {
            // Only Char and String values can give text; every other kind returns null.
            val raw = when (keyValue.kind) {
                KeyValue.Kind.Char -> keyValue.char.toString()
                KeyValue.Kind.String -> keyValue.string
                else -> return null
            }
            if (raw.isEmpty()) return null

            // Lowercased first; any non-letter code point rejects the whole value. Example: "A"
            // gives "a", "a'" gives null.
            val normalized = raw.lowercase()
            var index = 0
            while (index < normalized.length) {
                val codePoint = normalized.codePointAt(index)
                if (!Character.isLetter(codePoint)) return null
                index += Character.charCount(codePoint)
            }
            return normalized
        }
    }
}
