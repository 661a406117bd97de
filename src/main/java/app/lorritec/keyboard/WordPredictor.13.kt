package app.lorritec.keyboard

import android.content.Context
import android.util.Log
import app.autocorrect.WordOrigins
import app.bigram.BigramEntry
import app.bigram.BigramStore
import app.bigram.ContextContinuation
import app.bigram.ContextScorer
import app.bigram.NgramEntry
import bigram.TrigramStore
import decode.Evidence
import langpack.AndroidLanguagePackManager
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.text.Normalizer
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

/**
 * Holds the primary word-frequency map with its prefix index, an optional secondary index, learned
 * context and user word lists; most fields are volatile because loads run off the caller's thread.
 */
class WordPredictor : WordPredictor2 {
    // Dictionary storage - can be loaded asynchronously
    val dictionary: AtomicReference<MutableMap<String?, Int?>> =
        AtomicReference(LinkedHashMap<String?, Int?>()) // Starts as an empty map until a load publishes one
    @Volatile
    var closed: Boolean = false

    internal val asyncLoader: WordLoader

    private var contextModel: ContextScorer? = null

    @Volatile
    var dictionaryMutationRevision: Long = 0L

    private var bigramModel: BigramModel? = BigramModel.getInstance(null)
    private var currentLanguage: String? = "en"

    // Recent words for context
    private val recentWords = ArrayList<String?>()

    @Volatile
    private var disabledWords: MutableSet<String?> = mutableSetOf<String?>()

    @Volatile
    var customAndUserWords: Set<String>

    // Secondary dictionary index; null when none is loaded
    @Volatile
    var secondaryIndex: WordIndex? = null

    @Volatile
    private var pendingSecondaryCallback: Runnable? = null

    @JvmField
    @Volatile
    var isLoadingState: Boolean = false

    @JvmField
    @Volatile
    var secondarySharesPrimaryBase: Boolean = false

    // Secondary language last requested; "none" when unloaded
    @JvmField
    @Volatile
    var requestedSecondaryLanguageCode: String? = null

    @JvmField
    val userWordOriginalCase: MutableMap<String?, String?>

    // ── Learning Pipeline state ──
    private var exactLearningCommit: ExactLearningCommit? = null

    val shadowedBaseFrequencies: MutableMap<String?, Int?>

    @Volatile
    var primarySwissSpelling = false

    // State handed from the primary load to the base publication
    @Volatile
    var workerPrimaryBaseSource: String? = null

    @Volatile
    var workerPrimaryLanguage: String? = null

    @Volatile
    var workerSharedAccentedEnEntries: List<Pair<String, Int>>? = null

    @Volatile
    var workerSharedAccentedEnTieOrders: List<List<WordIndex.CanonicalEntry>>? = null

    @JvmField
    @Volatile
    var wordOrigins: WordOrigins? = null

    val prefixIndex: AtomicReference<MutableMap<String?, MutableSet<String?>?>> =
        AtomicReference<MutableMap<String?, MutableSet<String?>?>>(CompactPrefixIndex.empty())

    /**
     * Returns one Evidence per raw word, in the same order, or null when the caller should keep
     * its own scoring (no words, no context, learned data unreadable, or no cache bucket for the
     * default context key).
     */
    override fun getSwipeContextEvidence(
        rawWords: List<String>,
        context: List<String>
    ): List<Evidence>? {
        if (rawWords.isEmpty() || context.isEmpty()) return null
        if (!canReadLearnedForCompletions()) return null

        // No model or no bigram data → caller keeps its legacy behavior.
        val contextModel = this.contextModel ?: return null
        // A model whose bigram cache lacks the default context bucket is treated like no model at
        // all.
        if (!contextModel.bigramCache.buckets.containsKey(BigramStore.languageKey(contextModel.defaultContextKey))) return null
        // A loaded trigram cache must also hold the context key; an absent
        // trigram cache leaves the bigram path intact.
        val trigramSlot = contextModel.trigramCache
        if (trigramSlot != null && !trigramSlot.buckets.containsKey(BigramStore.languageKey(contextModel.defaultContextKey))) return null

        // No context words yet (sentence start / empty field) → every
        // candidate is neutral.
        val learnedContext = learnedContextOf(context)
        if (learnedContext.isEmpty()) {
            // One neutral entry per word keeps the caller's per-index alignment.
            return rawWords.map { Evidence.NEUTRAL }
        }

        return rawWords.map { word ->
            if (!isInCombinedDictionary(word)) {
                Evidence.NEUTRAL
            } else {
                val logicalWrite = word.lowercase(Locale.ROOT)
                val continuation: ContextContinuation? = run {
                    // An empty logical write can never match a stored entry, so it goes straight
                    // to neutral.
                    if (learnedContext.isEmpty() || logicalWrite.isEmpty()) return@run null

                    // Trigram first when two context words are available,
                    // then the bigram from the last context word.
                    val trigramSlot = contextModel.trigramCache
                    if (trigramSlot != null && learnedContext.size >= 2) {
                        val x = learnedContext[learnedContext.size - 2]
                        val y = learnedContext.last()
                        val triRequestKeys = listOf(x, y, logicalWrite)
                        val triContextKey =
                            contextModel.resolveContextKey(contextModel.defaultContextKey, triRequestKeys)
                        val triBucket = trigramSlot.buckets[BigramStore.languageKey(triContextKey)]
                        val hit: NgramEntry? = if (triBucket != null) {
                            val pairKey = TrigramStore.pairKey(
                                NgramEntry.normalizeWord(x),
                                NgramEntry.normalizeWord(y)
                            )
                            val wordKey = NgramEntry.normalizeWord(logicalWrite)
                            // Entries below the store's minimum frequency are no hit.
                            synchronized(trigramSlot) {
                                triBucket.entries[pairKey]
                                    ?.firstOrNull { it.word == wordKey }
                                    ?.takeUnless { it.frequency < trigramSlot.minFrequency }
                            }
                        } else {
                            null
                        }
                        // A trigram only wins at probability 0.001 or more; a weaker or missing
                        // trigram falls through to the bigram, which needs at least 0.01.
                        if (hit != null && hit.probability >= 0.001f) {
                            return@run ContextContinuation(
                                logicalWrite,
                                hit.frequency,
                                hit.probability,
                                trigram = true
                            )
                        }
                    }

                    val bigramSlot = contextModel.bigramCache
                    // Selected context bigram: the last context word predicting
                    // the exact logical write.
                    val biRequestKeys = listOf(learnedContext.last(), logicalWrite)
                    val biContextKey = contextModel.resolveContextKey(contextModel.defaultContextKey, biRequestKeys)
                    val previous = learnedContext.last()
                    val biBucket = bigramSlot.buckets[BigramStore.languageKey(biContextKey)]
                    val hit: BigramEntry? = if (biBucket != null) {
                        val previousKey = BigramEntry.normalizeWord(previous)
                        val wordKey = BigramEntry.normalizeWord(logicalWrite)
                        synchronized(bigramSlot) {
                            biBucket.entries[previousKey]
                                ?.firstOrNull { it.word == wordKey }
                                ?.takeUnless { it.frequency < bigramSlot.minFrequency }
                        }
                    } else {
                        null
                    }
                    // Below 0.01 the bigram is dropped and the word is neutral, even when the pair
                    // exists in the bucket.
                    hit
                        ?.takeUnless { it.probability < 0.01f }
                        ?.let { ContextContinuation(logicalWrite, it.frequency, it.probability, false) }
                }
                if (continuation == null) Evidence.NEUTRAL
                else Evidence(
                    ContextScorer.boostFactor(continuation.probability),
                    continuation.frequency,
                    continuation.probability
                )
            }
        }
    }

    fun hasSecondaryDictionary(): Boolean {
        return secondaryIndex != null
    }

    override fun isInCombinedDictionary(word: String): Boolean {
        return getLearnableWordPolicy().isValidInput(word)
    }

    fun isInDictionary(word: String): Boolean {
        return isInDictionary(word, true)
    }

    override fun isKnownElision(word: String): Boolean {
        // True only when the word reads as itself after elision removal.
        return elisionReading(word) == word
    }

    fun isLanguageSupported(languageCode: String): Boolean {
        return bigramModel?.isLanguageSupported(languageCode) ?: false
    }

    fun isLoading(): Boolean {
        return isLoadingState
    }

    fun isReady(): Boolean {
        // Ready needs both a finished load and a non-empty dictionary.
        return !isLoadingState && !dictionary.get().isEmpty()
    }

    override fun isWordDisabled(word: String): Boolean {
        val normalized = Normalizer.normalize(word, Normalizer.Form.NFC).lowercase(Locale.ROOT)
        // Matching uses NFC and root lowercase, so composed and decomposed spellings match alike;
        // a word also present in custom or user words is never reported as disabled.
        return disabledWords.contains(normalized) && !customAndUserWords.contains(normalized)
    }

    override fun latestLearningCommit(): LearningCommitHandle? {
        // The epoch is refreshed before reading, so the returned handle reflects the current
        // learning state.
        refreshLearningEpoch()
        val commit = exactLearningCommit ?: return null
        // A commit recorded for another language is not reported.
        return commit.takeIf { it.language == currentLanguage }?.handle
    }

    override fun learnWindowEndsWith(word: String): Boolean {
        refreshLearningEpoch()
        val lastWord = recentWords.lastOrNull()
        // Only a window word stored lowercase and trimmed can match.
        return lastWord == word.lowercase(Locale.ROOT).trim()
    }

    override fun learnWindowLastWord(): String? {
        refreshLearningEpoch()
        return recentWords.lastOrNull()
    }

    fun loadDictionary(context: Context, workerPrimaryLanguage: String) {
        if (closed) return
        val asyncLoader = this.asyncLoader
        val cacheLoader = asyncLoader.cacheLoader
        synchronized(cacheLoader.lock) { cacheLoader.prioritize(CacheLoader.LoadPriority.PRIMARY) }
        // The flag is read once and cleared, and the snapshot is what the final publish step
        // receives, so a concurrent set during the load does not change this run.
        val secondarySharesPrimaryBase = this.secondarySharesPrimaryBase
        var loaded = false
        if (secondarySharesPrimaryBase) {
            this.secondarySharesPrimaryBase = false
        }
        // Sources are tried in order: downloaded pack, bundled binary, bundled JSON. Each failure
        // clears map and tieOrders, so the next source starts from empty.
        val baseAssetLanguage = resolveTapBaseAssetLanguage(context, workerPrimaryLanguage)
        // Vietnamese typed over another bundled base asset
        val vietlishTapBase = workerPrimaryLanguage == "vi" && baseAssetLanguage != workerPrimaryLanguage
        val tieOrders = ArrayList<List<WordIndex.CanonicalEntry>>(0)
        val map = LinkedHashMap<String?, Int?>()
        var baseSource: String? = null

        // 1. Downloaded language pack
        try {
            val file = AndroidLanguagePackManager.getInstance(context).findDictionaryFile(workerPrimaryLanguage)
            if (file != null) {
                loaded = BinaryDictionaryLoader.loadDictionaryWithPrefixIndexFromFile(
                    file, map, EmptyStringSetMap, false, tieOrders
                )
                if (loaded) {
                    baseSource = "pack:" + file.absolutePath
                    Log.i(
                        "WordPredictor",
                        "Loaded dictionary from language pack: " + workerPrimaryLanguage + " (" + map.size + " words)"
                    )
                } else {
                    map.clear()
                    tieOrders.clear()
                    baseSource = null
                }
            } else {
                baseSource = null
            }
        } catch (e: Exception) {
            map.clear()
            tieOrders.clear()
            Log.w("WordPredictor", "Failed to load from language pack: " + workerPrimaryLanguage, e)
        }

        // 2. Bundled binary asset
        if (!loaded) {
            loaded = BinaryDictionaryLoader.loadDictionaryWithPrefixIndex(
                context, "dictionaries/" + baseAssetLanguage + "_enhanced.bin", map, EmptyStringSetMap, false, tieOrders
            )
            if (loaded) {
                baseSource = "asset:" + baseAssetLanguage
                Log.i(
                    "WordPredictor",
                    "Loaded binary dictionary from assets (" + baseAssetLanguage + " for '" + workerPrimaryLanguage +
                        "') with " + map.size + " words"
                )
            } else {
                map.clear()
                tieOrders.clear()
            }
        }

        // 3. Bundled JSON asset
        if (!loaded) {
            val assetPath = "dictionaries/" + baseAssetLanguage + "_enhanced.json"
            try {
                val reader = BufferedReader(InputStreamReader(context.assets.open(assetPath)))
                val builder = StringBuilder()
                reader.use {
                    // Lines are joined without separators; JSON strings cannot hold raw newlines,
                    // so the parsed object is unchanged.
                    it.lineSequence().forEach { line -> builder.append(line) }
                }
                val json = JSONObject(builder.toString())
                val parsed = LinkedHashMap<String?, Int?>(json.length() * 2)
                val keys = json.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val raw = json.getInt(key)
                    val lowered = key.lowercase(Locale.ROOT)
                    // Stored values 128..255 map onto frequencies 100..10000
                    val frequency = ((raw - 128) / 127.0 * 9900).toInt() + 100
                    // Keys that differ only in case collapse to one lowercase key, and the highest
                    // frequency among them is kept.
                    val existing = parsed[lowered]
                    if (existing == null || frequency > existing) {
                        parsed[lowered] = frequency
                    }
                }
                map.putAll(parsed)
            } catch (e: Exception) {
                map.clear()
                Log.e(
                    "WordPredictor",
                    "Failed to load dictionary for '" + workerPrimaryLanguage + "': no bundled bin/json asset",
                    e
                )
            }
        }

        // The map is published even when every source failed; it is then empty and isReady() stays
        // false. The prefix index stays empty until buildPrefixIndex() below.
        dictionary.set(map)
        prefixIndex.set(EmptyStringSetMap)
        // The revision is bumped here and again after the folds, so readers can tell both the raw
        // publish and the folded state apart from earlier ones.
        dictionaryMutationRevision += 1L

        // Accented entries and tie orders are shared only when Vietnamese is typed over the
        // bundled English asset; a pack or any other base gives null.
        val sharedAccentedEntries =
            if (vietlishTapBase && baseSource == "asset:en") extractAccentedBaseEntries(dictionary.get()) else null
        val sharedTieOrders =
            if (vietlishTapBase && baseSource == "asset:en" && !tieOrders.isEmpty()) tieOrders else null
        val result: VietlishOverlayResult? = if (vietlishTapBase) {
            overlayBundledVietlishTapEntries(context, dictionary.get(), prefixIndex.get(), !isOnMainThread()).also {
                if (!it.addedWords.isEmpty()) {
                    Log.i(
                        "WordPredictor",
                        "Merged " + it.addedWords.size + " bundled Vietlish tap syllables for '" +
                            workerPrimaryLanguage + "'"
                    )
                }
            }
        } else {
            null
        }

        userWordOriginalCase.clear()
        shadowedBaseFrequencies.clear()
        // Emptied before the Swiss spelling fold, so the previous language's words are not in
        // place while it runs.
        customAndUserWords = emptySet()
        primarySwissSpelling = foldSwissSpelling(context, dictionary.get(), prefixIndex.get(), workerPrimaryLanguage)
        customAndUserWords = loadCustomAndUserWords(context, workerPrimaryLanguage)

        // Add contraction keys to primary prefix index.
        val addedToPrimary = loadPrimaryContractionKeys(context, workerPrimaryLanguage)
        if (addedToPrimary > 0) {
            Log.i(
                "WordPredictor",
                "Added " + addedToPrimary + " contraction keys to primary prefix index for '" + workerPrimaryLanguage + "'"
            )
        }

        foldLoadedKeys(dictionary.get(), prefixIndex.get(), workerPrimaryLanguage)
        // A new set is assigned rather than editing the old one, so a reader holding the previous
        // reference never sees a half-built set.
        customAndUserWords = customAndUserWords
            .mapTo(HashSet<String>()) { ArabicLetterNormalizer.normalize(it, workerPrimaryLanguage) }
        dictionaryMutationRevision += 1L
        buildPrefixIndex()
        wordOrigins = readWordOrigins(context, workerPrimaryLanguage)
        this.workerPrimaryLanguage = workerPrimaryLanguage
        workerPrimaryBaseSource = baseSource
        workerSharedAccentedEnEntries = sharedAccentedEntries
        workerSharedAccentedEnTieOrders = sharedTieOrders
        // The language is switched before publication, so the reconcile step runs with the new
        // language current.
        setLanguage(workerPrimaryLanguage)
        val addedWords = result?.addedWords?.takeIf { !it.isEmpty() }
        val overwrittenBaseFreq = result?.overwrittenBaseFreq?.takeIf { !it.isEmpty() }
        publishPrimaryBaseAndReconcileSecondary(
            context,
            workerPrimaryLanguage,
            baseSource,
            addedWords,
            overwrittenBaseFreq,
            secondarySharesPrimaryBase
        )
    }

    override fun loadDictionaryAsync(
        context: Context, languageCode: String,
        callback: Runnable?
    ) {
        loadDictionaryAsyncInternal(context, languageCode, callback, 0)
    }

    // ==================== SECONDARY DICTIONARY ====================

    fun loadSecondaryDictionary(requestedSecondaryLanguageCode: String): Boolean {
        // "none" or an empty code unloads and counts as success; this happens even after close,
        // since the closed check comes later.
        if (requestedSecondaryLanguageCode == "none" || requestedSecondaryLanguageCode.length == 0) {
            unloadSecondaryDictionary()
            return true
        }
        if (closed) return false
        this.requestedSecondaryLanguageCode = requestedSecondaryLanguageCode
        // A synchronous load drops any callback left by a pending async load.
        pendingSecondaryCallback = null
        val cacheLoader = asyncLoader.cacheLoader
        synchronized(cacheLoader.lock) { cacheLoader.prioritize(CacheLoader.LoadPriority.SECONDARY) }
        // buildSecondaryDictionary fills the single slot, and its value is passed on to
        // publishSecondary.
        val buildFlags = BooleanArray(1)
        val index = buildSecondaryDictionary(requestedSecondaryLanguageCode, buildFlags)
        if (index == null) {
            // Only reset the request if no newer language was requested meanwhile
            if (this.requestedSecondaryLanguageCode == requestedSecondaryLanguageCode) {
                this.requestedSecondaryLanguageCode = "none"
            }
            // On failure the secondary is always published as absent, whether or not a newer
            // request came in.
            publishSecondary(null, "none", emptySet(), false)
            return false
        }
        publishSecondary(
            index,
            requestedSecondaryLanguageCode,
            readSecondaryDisabledWords(requestedSecondaryLanguageCode),
            buildFlags[0]
        )
        return true
    }

    override fun loadSecondaryDictionaryAsync(
        secondaryLanguageCode: String,
        callback: Runnable?
    ) {
        // Unlike the synchronous path, a closed predictor ignores even an unload request, and the
        // callback does not run.
        if (closed) return
        if (secondaryLanguageCode == "none" || secondaryLanguageCode.length == 0) {
            unloadSecondaryDictionary()
            // On unload the callback runs at once on the calling thread.
            callback?.run()
            return
        }
        this.requestedSecondaryLanguageCode = secondaryLanguageCode
        this.pendingSecondaryCallback = callback
        loadSecondaryDictionaryAsyncInternal(secondaryLanguageCode, callback, 0)
    }
}
