package app.lorritec.keyboard

import android.content.Context
import app.lorritec.keyboard.personalization.PersonalizationEngine
import autocorrect.CorrectionGate
import autocorrect.CorrectionTargetsCache
import autocorrect.FuzzyMatcher
import app.autocorrect.WordOrigins
import app.bigram.ContextScorer
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import android.util.Log
import autocorrect.apostropheVariants
import autocorrect.isApostrophe
import autocorrect.parseContraction
import app.autocorrect.AutocorrectTuning
import app.autocorrect.ChannelCandidate
import autocorrect.CorrectionTargets
import app.autocorrect.KeyboardDistance
import app.autocorrect.LayoutPreset
import app.autocorrect.LetterScores
import autocorrect.LexiconScope
import scoring.EditCosts
import app.autocorrect.ArgumentChecks
import app.autocorrect.WordsImportStats as SettingsItemState
import app.bigram.BigramStore
import java.util.LinkedHashSet
import autocorrect.CandidateIndex
import autocorrect.FuzzyPrefixDistance
import elision.ElisionText
import app.lexicon.LanguageCodes
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import android.os.Looper
import cylebex.LanguagePackManager
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.text.Normalizer
import java.util.concurrent.CancellationException
import kotlin.math.roundToInt
import android.annotation.SuppressLint
import android.os.Trace
import elision.Elision
import fuzzy.FuzzyAlphabet
import kotlin.math.ln1p
import app.bigram.ContextScorer as ContextModel
import app.lorritec.keyboard.DictionaryAssets.checkInterrupted
import app.lorritec.keyboard.personalization.PersonalizationStore
import app.lorritec.keyboard.personalization.UserWordUsage
import app.scheduling.DebouncedRunner
import java.io.FileNotFoundException
import java.io.IOException
import kotlin.concurrent.thread
import app.autocorrect.FuzzySearch
import autocorrect.CorrectionTargets as PrimaryRanks
import java.util.Arrays
import java.util.LinkedHashMap
import autocorrect.CompletionMode
import autocorrect.CorrectionIndex
import app.autocorrect.DictionarySource
import matching.WordMatch
import scoring.ChannelScoring
import app.lorritec.keyboard.personalization.BoostExplanation
import app.bigram.ContextContinuation
import app.lorritec.keyboard.RankedWord
import app.bigram.BigramEntry
import app.bigram.NgramEntry
import bigram.TrigramStore
import decode.Evidence
import cylebex.LanguagePackManager as AndroidLanguagePackManager
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import app.bigram.BigramStore as NgramTable
import java.util.HashMap
import java.util.HashSet
import android.provider.UserDictionary
import org.json.JSONException
import app.lorritec.keyboard.UserDictionaryObserver.DictionarySnapshot
import java.util.AbstractMap
import java.util.Collections
import app.lorritec.keyboard.personalization.PersonalizationEngine as LanguageVocabularyStore

class WordPredictor : PredictionEngine, WordPredictor2 {

    class CompletionScoring(
        val canReadLearned: Boolean,
        val contextBoost: ((String) -> Float)?
    )

    class PrimaryFuzzySource(
        /** Prefix -> full words, keyed by 1- to PREFIX_INDEX_MAX_LENGTH-char prefixes. */
        private val index: Map<String, Set<String>>,
        private val chars: CharArray
    ) : FuzzyMatcher.FuzzySource {
        override fun alphabet(): CharArray = chars

        /**
         * Returns null for prefixes longer than the indexed depth or not present.
         */
        override fun wordsWithPrefix(prefix: String): Collection<String>? = index[prefix]

        /**
         * Tells the matcher how many leading characters the index is keyed on.
         */
        override val indexedDepth: Int
            get() = PREFIX_INDEX_MAX_LENGTH
    }

    class RecordedCommit(
        val word: String,
        val window: List<String>,
        val language: String,
        val dictionaryLanguage: String?
    )

    class SecondaryFuzzySource(private val index: WordIndex) : FuzzyMatcher.FuzzySource {
        /**
         * Rebuilt only when the prefix count changes, so a key change that keeps the count equal
         * reuses the cached alphabet.
         */
        override fun alphabet(): CharArray {
            val index = this.index
            var chars = index.alphabetCache
            // Rebuild the cached alphabet whenever the prefix table has changed size.
            if (chars == null || index.alphabetCacheSize != index.prefixes.size) {
                chars = FuzzyMatcher.alphabetOf(index.prefixes.keys)
                index.alphabetCache = chars
                index.alphabetCacheSize = index.prefixes.size
            }
            return chars
        }

        override val indexedDepth: Int
            get() = index.indexedDepth

        override fun wordsWithPrefix(prefix: String): Collection<String>? = index.prefixes[prefix]
    }

    private var adaptationManager: AdaptationManager? = null
    @Volatile
    private var cachedMaxFreq = 0
    @Volatile
    private var cachedMaxFreqDictRef: WeakReference<Map<String, Int>>? = null
    @Volatile
    private var cachedMaxFreqRevision = 0L
    @Volatile
    private var cachedStrongExactDictRef: WeakReference<Map<String, Int>>? = null
    @Volatile
    private var cachedStrongExactFrequency = 0
    @Volatile
    private var cachedStrongExactRevision = 0L
    @Volatile
    internal var closed = false
    private var config: Config? = null
    private var context: Context? = null
    private var contextModel: ContextScorer? = null
    @Volatile
    private var contractionDemotions: WordDemotionStore? = null
    @Volatile
    internal var correctionTargetsCache: CorrectionTargetsCache? = null
    @Volatile
    private var detectedDisabledCache: Pair<String, Set<String>>? = null
    private var detectionWords: MutableList<String>? = null
    @Volatile
    private var dictionaryLanguageOrNull: String? = null
    @Volatile
    internal var dictionaryMutationRevision = 0L
    private var dictionaryObserver: DictionaryObserver? = null
    private var exactLearningCommit: ExactLearningCommit? = null
    @Volatile
    private var fuzzyAlphabetCache: CharArray? = null
    @Volatile
    private var fuzzyAlphabetIndexRef: WeakReference<Any>? = null
    @Volatile
    private var halfSpaceVariants: EmptyMapHolder? = null
    @Volatile
    private var halfSpaceVariantsDict: WeakReference<Map<String, Int>>? = null
    @Volatile
    private var halfSpaceVariantsRevision = 0L
    @Volatile
    internal var isLoadingState = false
    private var lastLearningGates: LearningGates? = null
    @Volatile
    internal var lastLoadedCustomPrefWords: Set<String>? = null
    private var lastRecordedCommit: RecordedCommit? = null
    private var lastReloadTime: Long = 0
    @Volatile
    private var learnableWordPolicyCache: LearnableWordPolicy? = null
    @Volatile
    private var learnedReadField: LearnedReadField? = null
    private var learningCommitId = 0L
    private var learningEpoch = 0L
    @Volatile
    internal var loadedVietlishPairedLanguage: String? = null
    private var observerActive = false
    @Volatile
    private var pendingSecondaryCallback: Runnable? = null
    private var perCandidateContextScoring = false
    @Volatile
    private var personalWordRevision: Long = 0
    private var personalizationEngine: PersonalizationEngine? = null
    @Volatile
    internal var primaryLoadedBaseSource: String? = null
    @Volatile
    internal var primarySwissSpelling = false
    @Volatile
    internal var primaryVietlishOverlayWords: Set<String>? = null
    @Volatile
    internal var primaryVietlishOverwrittenBaseFreq: Map<String, Int>? = null
    private var priorRecordedCommit: RecordedCommit? = null
    private var providerSnapshotStore: ProviderSnapshotStore? = null
    private var providerStoreAttachedObserver: DictionaryObserver? = null
    @Volatile
    internal var secondaryIndex: WordIndex? = null
    @Volatile
    private var secondaryLoadInFlight = false
    @Volatile
    internal var secondarySharesPrimaryBase = false
    @Volatile
    private var secondaryVerdictFresh = false
    private var weakPrimaryRuns = 0
    private var wordsSinceWeakRun = 0
    @Volatile
    internal var workerPrimaryBaseSource: String? = null
    @Volatile
    internal var workerPrimaryLanguage: String? = null
    @Volatile
    internal var workerSharedAccentedEnEntries: List<Pair<String, Int>>? = null
    @Volatile
    internal var workerSharedAccentedEnTieOrders: List<List<WordIndex.CanonicalEntry>>? = null
    /**
     * Readers take one snapshot with get() and the whole map is replaced by set, so a lookup never
     * sees a half-built dictionary.
     */
    internal val dictionary: AtomicReference<MutableMap<String, Int>> =
        AtomicReference<MutableMap<String, Int>>(LinkedHashMap<String, Int>())
    /**
     * Starts as an empty compact index so addToPrefixIndex can update it in place before any load.
     */
    internal val prefixIndex: AtomicReference<MutableMap<String, MutableSet<String>>> =
        AtomicReference<MutableMap<String, MutableSet<String>>>(CompactPrefixIndex.empty())
    @Volatile
    private var cachedMaxFreqForSize = -1 // -1 => cache invalid
    /**
     * Same -1 invalid sentinel as cachedMaxFreqForSize.
     */
    @Volatile
    private var halfSpaceVariantsForSize = -1
    private var bigramModel: BigramModel = BigramModel.getInstance(null)
    private var languageDetector = LanguageDetector()
    private var currentLanguage = "en" // Track current language
    private val recentWords: MutableList<String> = ArrayList()
    @Volatile
    private var disabledWords: Set<String> = LinkedHashSet()
    @Volatile
    internal var customAndUserWords: Set<String> = emptySet()
    /**
     * ConcurrentHashMap rejects null keys and values, so only non-null entries can be stored.
     */
    internal val userWordOriginalCase: MutableMap<String, String> = ConcurrentHashMap()
    internal val shadowedBaseFrequencies: MutableMap<String, Int> = ConcurrentHashMap()
    internal val asyncLoader = WordLoader()
    @Volatile
    internal var contractionAliases: Map<String, String> = emptyMap()
    @Volatile
    internal var secondaryLanguageCode = "none"
    @Volatile
    internal var requestedSecondaryLanguageCode = "none"
    @Volatile
    internal var secondaryDisabledWords: Set<String> = emptySet()
    @Volatile
    internal var wordOrigins: WordOrigins = WordOrigins.empty
    @Volatile
    internal var correctionGate: CorrectionGate = CorrectionGate.DEFAULT
    @Volatile
    private var cachedStrongExactForSize = -1
    @Volatile
    private var fuzzyAlphabetIndexSize = -1

    private fun addFuzzyCandidates(
        input: String,
        previousWords: List<String>,
        candidates: MutableList<WordCandidate>,
        scoring: CompletionScoring
    ) {
        val maxEdits = FuzzyMatcher.maxEditsFor(input.length)
        // Seeded with the lowercased words already offered, so fuzzy matches never duplicate an
        // existing candidate regardless of case.
        val seen = HashSet<String>(candidates.size * 2 + 8)
        for (candidate in candidates) {
            seen.add(candidate.word.lowercase(Locale.ROOT))
        }
        // Falls back to 100 when no config is set.
        val frequencyScale = config?.prediction_frequency_scale ?: 100.0f
        val dict = dictionary.get()
        val index = prefixIndex.get()
        val matches = FuzzyMatcher.findMatches(input, PrimaryFuzzySource(index, primaryFuzzyAlphabet(index)), maxEdits)
        // Only fuzzy matches kept by poolFuzzyMatches are scored; it is given the input length,
        // the words already seen and a frequency lookup into the primary dictionary.
        for ((word, distance) in poolFuzzyMatches(input.length, matches, seen, frequencyScale) { fuzzyCandidateFrequency(it, dict) }) {
            // Matches that are no longer in the dictionary snapshot are skipped.
            val frequency = dict[word] ?: continue
            val fuzzyPrefixScore = fuzzyPrefixScoreFor(input, word, distance, maxEdits)
            // A null breakdown counts as score 0, so the word is not offered.
            val score = resolveScoreBreakdown(word, input, frequency, previousWords, fuzzyPrefixScore, scoring)?.score ?: 0
            if (score > 0) {
                candidates.add(WordCandidate(word, score, fuzzyPrefixScore))
                seen.add(word)
            }
        }

        // Read once into a local so the whole secondary pass uses one index even if the field is
        // swapped concurrently.
        val secondaryIndex = this.secondaryIndex ?: return
        // Matching and prefix scoring run on the secondary index's normalized form, but
        // resolveScoreBreakdown still gets the raw input and the entry's display word.
        val secondaryInput = secondaryIndex.normalize(input)
        val secondaryMaxEdits = FuzzyMatcher.maxEditsFor(secondaryInput.length)
        // A normalized input too short to allow any edit skips the secondary search entirely.
        if (secondaryMaxEdits <= 0.0f) {
            return
        }
        val secondaryMatches =
            FuzzyMatcher.findMatches(secondaryInput, SecondaryFuzzySource(secondaryIndex), secondaryMaxEdits)
        // Falls back to 0.9 when no config is set; this weight multiplies every secondary score
        // below.
        val secondaryWeight = config?.secondary_prediction_weight ?: 0.9f
        // Secondary keys are ranked for pooling by the frequency derived from their rank, not by a
        // dictionary count.
        val secondaryPool = poolFuzzyMatches(secondaryInput.length, secondaryMatches, seen, frequencyScale) { key ->
            secondaryIndex.lookup(key)?.let { secondaryRankToFrequency(it.rank) }
        }
        for ((key, distance) in secondaryPool) {
            val entry = secondaryIndex.lookup(key) ?: continue
            val word = entry.word
            // A secondary word whose lowercase form is already offered is dropped, so an earlier
            // candidate wins over a secondary twin.
            if (!seen.contains(word.lowercase(Locale.ROOT)) && !isSecondaryWordDisabled(word)) {
                val frequency = secondaryRankToFrequency(entry.rank)
                val fuzzyPrefixScore = fuzzyPrefixScoreFor(secondaryInput, key, distance, secondaryMaxEdits)
                // Secondary-language candidates are scaled down by the configured secondary weight.
                val score = ((resolveScoreBreakdown(word, input, frequency, previousWords, fuzzyPrefixScore, scoring)
                    ?.score ?: 0) * secondaryWeight).toInt()
                // The truncating multiply can push a small score to zero, e.g. 1 * 0.9f = 0.9
                // becomes 0, and such candidates are dropped.
                if (score > 0) {
                    candidates.add(WordCandidate(word, score, fuzzyPrefixScore, true))
                    seen.add(word.lowercase(Locale.ROOT))
                }
            }
        }
    }

    /**
     * Adds half-space spelling variants of the input, scored as if typed directly; nothing is
     * added for empty input.
     */
    private fun addHalfSpaceVariants(
        input: String,
        previousWords: List<String>,
        candidates: MutableList<WordCandidate>,
        scoring: CompletionScoring
    ) {
        val dict = dictionary.get()
        // Variant table is resolved for this exact dictionary snapshot.
        val holder = halfSpaceVariantsFor(dict)
        var variants: List<String> = emptyList()
        if (input.isNotEmpty()) {
            val collapsed = HalfSpaceText.normalize(input)
            // Variants are looked up by the normalized form, so any spelling that normalizes the
            // same finds them.
            val known: List<String>? = holder.value[collapsed]
            // The normalized form itself is offered when it differs from the input and is a dictionary word.
            val addCollapsed = collapsed != input && dict.containsKey(collapsed)
            if (known != null || addCollapsed) {
                val list = ArrayList<String>((known?.size ?: 0) + 1)
                variants = list
                if (known != null) {
                    for (variant in known) {
                        // The input itself is never offered back as its own variant.
                        if (variant != input) {
                            list.add(variant)
                        }
                    }
                }
                if (addCollapsed) {
                    list.add(collapsed)
                }
            }
        }
        if (variants.isEmpty()) {
            return
        }
        // Duplicate check is case-sensitive, unlike the lowercased check in addFuzzyCandidates.
        val present = HashSet<String>()
        for (candidate in candidates) {
            present.add(candidate.word)
        }
        for (variant in variants) {
            if (!present.contains(variant) && !isWordDisabled(variant)) {
                // Variants missing from the dictionary have no frequency and are skipped.
                val frequency = dict[variant] ?: continue
                val score = resolveScoreBreakdown(
                    variant, input, frequency, previousWords, DIRECT_MATCH_PREFIX_SCORE, scoring
                )?.score ?: 0
                if (score > 0) {
                    candidates.add(WordCandidate(variant, score, prefixScore = DIRECT_MATCH_PREFIX_SCORE))
                }
            }
        }
    }

    /**
     * Adds words to the live prefix index: a CompactPrefixIndex is updated in place, a
     * FrozenPrefixIndex is left unchanged, and any other map is treated as a mutable
     * prefix-to-words map.
     */
    @Suppress("UNCHECKED_CAST")
    private fun addToPrefixIndex(words: Set<String>) {
        val map = prefixIndex.get()
        if (map is CompactPrefixIndex) {
            for (word in words) {
                map.addWord(word)
            }
            return
        }
        if (map is FrozenPrefixIndex) {
            return
        }
        val mutableMap = map as MutableMap<String, MutableSet<String>>
        for (word in words) {
            // Each word is indexed under every prefix up to PREFIX_INDEX_MAX_LENGTH chars, e.g.
            // "house" under "h", "ho" and "hou"; an empty word gives an empty range and is not
            // indexed.
            val maxLength = minOf(PREFIX_INDEX_MAX_LENGTH, word.length)
            for (length in 1..maxLength) {
                val prefix = word.substring(0, length)
                mutableMap.getOrPut(prefix) { HashSet() }.add(word)
            }
        }
    }

    /**
     * Same rules as addToPrefixIndex, applied to the given map instead of the live prefixIndex.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun addToPrefixIndexForMap(words: Set<String>, map: Map<String, Set<String>>) {
        if (map is CompactPrefixIndex) {
            for (word in words) {
                map.addWord(word)
            }
            return
        }
        if (map is FrozenPrefixIndex) {
            return
        }
        val mutableMap = map as MutableMap<String, MutableSet<String>>
        for (word in words) {
            val maxLength = minOf(PREFIX_INDEX_MAX_LENGTH, word.length)
            for (length in 1..maxLength) {
                val prefix = word.substring(0, length)
                mutableMap.getOrPut(prefix) { HashSet() }.add(word)
            }
        }
    }

    /** A text pasted into the field is learned like a typed word. */
    fun learn(text: String) = addWordToContext(text, true)

    /** Whether hints (a paste's undo) may be offered in [info]'s field: not in a password or no-learning field. */
    fun canAdvise(connection: android.view.inputmethod.InputConnection, info: android.view.inputmethod.EditorInfo): Boolean =
        !KeyboardView.isIncognitoField(info)

    companion object {
        /** The fuzzy pool's sort key of a (word, prefix score, score) triple: its score (poolFuzzyMatches sorts by it). */
        @JvmStatic
        fun keyOf(t: Triple<*, *, *>): Any? = t.third

        /**
         * The base words of a dictionary into [map] and [prefixes] (with their [tieOrders]) from the first source that
         * gives them, in the order: [packLanguage]'s downloaded language pack, the bundled binary of [assetLanguage], its
         * bundled JSON (the synchronous load and WordLoader's loader-thread read). The source read ("pack:PATH",
         * "asset:LANG"), null for the JSON.
         */
        @JvmStatic
        fun readBaseWords(context: Context, packLanguage: String, assetLanguage: String, map: MutableMap<String, Int>,
                          prefixes: MutableMap<String, MutableSet<String>>, tieOrders: MutableList<List<WordIndex.CanonicalEntry>>): String? {
            var loaded = false
            var baseSource: String? = null
            // 1. Downloaded language pack
            try {
                val file = AndroidLanguagePackManager.getInstance(context).findDictionaryFile(packLanguage)
                if (file != null) {
                    loaded = BinaryDictionaryLoader.loadDictionaryWithPrefixIndexFromFile(
                        file, map, prefixes, false, tieOrders
                    )
                    if (loaded) {
                        baseSource = "pack:" + file.absolutePath
                        Log.i(
                            "WordPredictor",
                            "Loaded dictionary from language pack: " + packLanguage + " (" + map.size + " words)"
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
                Log.w("WordPredictor", "Failed to load from language pack: " + packLanguage, e)
            }

            // 2. Bundled binary asset
            if (!loaded) {
                loaded = BinaryDictionaryLoader.loadDictionaryWithPrefixIndex(
                    context, "dictionaries/" + assetLanguage + "_enhanced.bin", map, prefixes, false, tieOrders
                )
                if (loaded) {
                    baseSource = "asset:" + assetLanguage
                    Log.i(
                        "WordPredictor",
                        "Loaded binary dictionary from assets (" + assetLanguage + " for '" + packLanguage +
                            "') with " + map.size + " words"
                    )
                } else {
                    map.clear()
                    tieOrders.clear()
                }
            }

            // 3. Bundled JSON asset (a read that fails throws)
            if (!loaded) map.putAll(readBundledJsonWords(context, "dictionaries/" + assetLanguage + "_enhanced.json"))
            return baseSource
        }

        /** The bundled JSON words of [assetPath] (the synchronous load and WordLoader's loader-thread read). */
        @JvmStatic
        fun readBundledJsonWords(context: Context, assetPath: String): Map<String, Int> {
            val reader = BufferedReader(InputStreamReader(context.assets.open(assetPath)))
            val builder = StringBuilder()
            reader.use {
                // Lines are joined without separators; JSON strings cannot hold raw newlines,
                // so the parsed object is unchanged.
                it.lineSequence().forEach { line -> builder.append(line) }
            }
            val json = JSONObject(builder.toString())
            val parsed = LinkedHashMap<String, Int>(json.length() * 2)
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
            return parsed
        }

        /**
         * Whether [word] is one of [predictor]'s disabled words (a contraction match it vetoes), as the apostrophe
         * reading checks: the check is skipped when nothing is disabled.
         */
        @JvmStatic
        fun lookupWord(predictor: WordPredictor, word: String): Boolean =
            predictor.disabledWords.isNotEmpty() && predictor.isWordDisabled(word)

        /** The word of a (word, score) pair, as a list of scored words is mapped to its words. */
        @JvmStatic
        fun fromPair(pair: Pair<*, *>?): Any? = pair?.first

        /**
         * The base score an accented entry takes for [word]: its overwritten base frequency, else its shadowed one,
         * else its own [frequency] (as the live lexicon's extraction scores it).
         */
        @JvmStatic
        fun extractAccentedEntries(overwritten: Map<String, Int>?, shadowed: Map<String, Int>, word: String, frequency: Int): Int =
            overwritten?.get(word) ?: shadowed[word] ?: frequency

        /** Adds the words of [scores] (word to frequency) to [predictor]'s words, as a change of the user's words does. */
        @JvmStatic
        fun applyMap(predictor: WordPredictor, scores: Map<Any?, Any?>): Any? {
            val added = scores.entries.mapNotNull { (k, v) -> (k as? String)?.let { w -> (v as? Number)?.let { w to it.toInt() } } }.toMap()
            predictor.handleIncrementalUpdate(added, emptySet())
            return Unit
        }

        /** Whether [word] is one of the words [predictor] may correct to. */
        @JvmStatic
        fun isCorrectionTarget(predictor: WordPredictor, word: String): Boolean = word in predictor.correctionTargets().candidates

        /** The task that builds [code]'s secondary dictionary and then publishes it (PredictorInvoker's call). */
        @JvmStatic
        fun secondaryLoadTask(predictor: WordPredictor, code: String, retryCount: Int, onLoaded: Runnable?): Runnable =
            predictor.createSecondaryLoadTask(predictor, code, retryCount, onLoaded)

        /** The frequency a secondary-index fuzzy match [key] is pooled by: its rank's frequency, null when [index] lacks it. */
        @JvmStatic
        fun scoreFuzzyCandidate(index: WordIndex, predictor: WordPredictor, key: String): Int? =
            index.lookup(key)?.let { predictor.secondaryRankToFrequency(it.rank) }

        /**
         * One entry of a contractions file as loadContractionKeysIntoMaps reads it (LayoutsPreferenceAction's kind 1 is
         * that lambda in compiled form): [contraction] becomes an alias of [target] in [aliases], takes [target]'s
         * frequency in [lexicon] (else its own, else 5000) and its 1..3 character prefixes in [prefixes]; [loaded] counts it.
         */
        @JvmStatic
        fun scoreCandidate(aliases: Map<*, *>, lexicon: Map<*, *>, prefixes: Map<*, *>, loaded: kotlin.jvm.internal.Ref.IntRef,
                           contraction: String, target: String) {
            @Suppress("UNCHECKED_CAST") aliases as MutableMap<String, String>
            @Suppress("UNCHECKED_CAST") lexicon as MutableMap<String, Int>
            @Suppress("UNCHECKED_CAST") prefixes as MutableMap<String, MutableSet<String>>
            LoadCancellation.check()
            if (REAL_WORD_CONTRACTION_BASES.contains(contraction)) return
            aliases[contraction] = target
            lexicon[contraction] = lexicon[target] ?: lexicon[contraction] ?: 5000
            if (prefixes is CompactPrefixIndex) {
                prefixes.addWord(contraction)
            } else if (prefixes !is FrozenPrefixIndex) {
                for (length in 1..minOf(3, contraction.length)) {
                    prefixes.getOrPut(contraction.substring(0, length)) { HashSet() }.add(contraction)
                }
            }
            loaded.element++
        }

        /** The frequency of a fuzzy match [word] in the dictionary snapshot [frequencies]. */
        @JvmStatic
        fun fuzzyCandidateFrequency(word: String, frequencies: Map<String, Int>): Int? = frequencies[word]

        /** The learning gates in a log line: which are on, and the configured language. */
        @JvmStatic
        fun describeGates(gates: LearningGates): String =
            "master=${gates.master} context=${gates.context} vocabulary=${gates.vocabulary} language=${gates.configuredLanguage}"

        private const val COMPLETION_BASE_PREFIX_SCORE = 800
        private const val COMPLETION_FREE_LENGTH = 6
        private const val COMPLETION_LENGTH_PENALTY_PER_CHAR = 10
        private const val COMPLETION_PREFIX_BONUS_PER_CHAR = 50
        private const val CONTRACTION_ALIAS_RANK = 254
        const val DETECTION_MIN_WORDS: Int = 5
        const val DETECTION_WINDOW: Int = 20
        const val DIRECT_MATCH_PREFIX_SCORE: Int = 1000
        const val DROPPED_DOUBLE_MARGIN_STEPS: Int = 64
        const val FUZZY_PENALTY_PER_EDIT: Float = 0.25f
        const val FUZZY_RESERVED_SLOTS: Int = 2
        private const val FUZZY_SCORING_POOL = 48
        private const val FUZZY_STRONG_EXACT_TOP_FRACTION = 0.05f
        const val LENGTH_DIFF_ED_BUDGET: Float = 0.5f
        private const val MAX_EDIT_DISTANCE = 2
        private const val MAX_PREDICTIONS_SWIPE = 10
        private const val MAX_PREDICTIONS_TYPING = 5
        private const val MAX_RECENT_WORDS = 20
        const val MAX_SAME_LENGTH_SUBSTITUTIONS: Int = 2
        const val MAX_SHARP_S_READINGS: Int = 64
        private const val MAX_STALE_ASYNC_RELOAD_RETRIES = 2
        const val MIN_SAME_LENGTH_EXACT_RATIO: Float = 0.5f
        const val PAIR_LANGUAGE_MARGIN_STEPS: Int = 64
        /**
         * Only prefixes of one to three characters are keys in the prefix index; longer inputs are
         * matched through these short prefixes.
         */
        private const val PREFIX_INDEX_MAX_LENGTH = 3
        const val SCORE_TIEBREAK_GAP: Float = 0.1f
        const val SECONDARY_ACCENT_TWIN_FAR_MARGIN_STEPS: Int = 64
        const val SECONDARY_ACCENT_TWIN_MARGIN_STEPS: Int = 0
        const val SECONDARY_BYPASS_MARGIN_STEPS: Int = Int.MAX_VALUE
        private const val TAG = "WordPredictor"
        const val TRANSPOSITION_PENALTY: Float = 0.15f
        const val WEAK_RETURN_RUNS: Int = 2

        @JvmField
        @Volatile
        internal var needsReload: Boolean = false

        private val REAL_WORD_CONTRACTION_BASES: Set<String> = setOf(
            "well", "were", "hell", "shed", "shell", "wed", "editors",
            "girls", "readers", "states", "whore", "dart", "sharia", "shias", "shiism", "secy"
        )
        private val globalPersonalWordRevision = AtomicLong(0L)

        /** Candidates are ranked by score, highest first. */
        @JvmStatic
        fun topCandidateSelector(candidate: WordCandidate): Comparable<*> = candidate.score

        internal fun addSecondaryContractionKey(dictionary: WordIndex, word: String) {
            val key = dictionary.normalizedKey(word)
            // An existing entry for the same normalized key keeps its own frequency and is not
            // overwritten.
            if (key.isNotEmpty() && !dictionary.entries.containsKey(key)) {
                dictionary.add(254, word)
            }
        }

        internal fun addSecondaryUserWord(dictionary: WordIndex, word: String, rank: Int) {
            // Rank is clamped to 1..255 first, so rank 1 maps to 254 and rank 255 maps to 0. Ranks
            // of zero or below act as 1.
            dictionary.add(max(0, min(255, 255 - rank.coerceIn(1, 255))), word)
        }

        internal fun completionPrefixScore(completionLength: Int, prefixLength: Int): Int {
            // For example, a 3-letter prefix and a 9-letter completion score 150 + 800 - 30 = 920.
            // Completions of 6 letters or fewer get no length penalty.
            return prefixLength * 50 + 800 - max(0, (completionLength - 6) * 10)
        }

        internal fun fuzzyPrefixScore(baseScore: Int, distance: Float): Int {
            // Each unit of distance removes a quarter of the base. Base 920 at distance 1 gives
            // 690, and distance 4 or more floors at 1.
            val score = ((1.0f - distance * 0.25f) * baseScore).roundToInt()
            return if (score < 1) 1 else score
        }

        /** True for one substitution, one adjacent transposition, or one insertion/deletion. */
        internal fun isOneEditApart(first: String, second: String): Boolean {
            if (first == second) return false
            val firstLength = first.length
            val secondLength = second.length
            if (firstLength == secondLength) {
                val diffs = first.indices.filter { first[it] != second[it] }
                return diffs.size == 1 || diffs.size == 2 &&
                    diffs[1] == diffs[0] + 1 &&
                    first[diffs[0]] == second[diffs[1]] &&
                    first[diffs[1]] == second[diffs[0]]
            }
            if (abs(firstLength - secondLength) != 1) return false
            val pair = if (firstLength < secondLength) Pair(first, second) else Pair(second, first)
            val shorter = pair.first
            val longer = pair.second
            var index = 0
            // After the shared prefix, the rest of the shorter word must equal the longer word
            // with one character skipped.
            while (index < shorter.length && shorter[index] == longer[index]) index++
            return shorter.substring(index) == longer.substring(index + 1)
        }

        /** Lower-cased disabled words minus the keys of the JSON object; unparsable JSON removes nothing. */
        internal fun secondaryDisabledSet(disabledWords: Set<String>, json: String): Set<String> {
            var excluded: Set<String> = emptySet()
            // With nothing disabled, the JSON is never parsed.
            if (disabledWords.isEmpty()) return excluded
            try {
                excluded = JSONObject(json).keys().asSequence()
                    .mapTo(HashSet()) { it.lowercase(Locale.ROOT) }
            } catch (_: JSONException) {
            }
            val lowered = HashSet<String>()
            for (word in disabledWords) {
                lowered.add(word.lowercase(Locale.ROOT))
            }
            return lowered - excluded
        }

        /** Every other spelling of [word] with some "ss" written as '\u00df'; empty when there are more than 64. */
        internal fun sharpSReadings(word: String): List<String> {
            if (!word.contains("ss")) return emptyList()
            // The exact count is checked up front, so no partial enumeration is built for words
            // with too many spellings.
            if (sharpSSpellingCount(word) > 64L) return emptyList()
            val readings = LinkedHashSet<String>()
            var overflow = false

            // At each "ss" from start, branch into '\u00df' and a kept 's'.
            fun walk(builder: StringBuilder, start: Int) {
                if (overflow) return
                val index = word.indexOf("ss", start)
                if (index < 0) {
                    if (readings.size >= 64) {
                        overflow = true
                        return
                    }
                    val length = builder.length
                    if (start < word.length) {
                        builder.append(word, start, word.length)
                    }
                    readings.add(builder.toString())
                    builder.setLength(length)
                    return
                }
                val length = builder.length
                if (index > start) {
                    builder.append(word, start, index)
                }
                builder.append('\u00df')
                walk(builder, index + 2)
                builder.setLength(builder.length - 1)
                if (overflow) {
                    builder.setLength(length)
                    return
                }
                // Keeping one 's' and resuming at index + 1 lets the second 's' start a new "ss".
                // This covers overlapping pairs in runs like "sss".
                builder.append('s')
                walk(builder, index + 1)
                builder.setLength(length)
            }

            walk(StringBuilder(word.length), 0)
            if (overflow) return emptyList()
            // The path that keeps every 's' rebuilds the input word unchanged, so it is removed
            // here.
            readings.remove(word)
            return readings.toList()
        }

        /** Number of '\u00df'/"ss" spellings of [word], capped at 65. */
        internal fun sharpSSpellingCount(word: String): Long {
            var total = 1L
            var i = 0
            while (i < word.length) {
                if (word[i] != 's') {
                    i++
                    continue
                }
                var run = 0
                while (i < word.length && word[i] == 's') {
                    run++
                    i++
                }
                run--
                // Fibonacci count of ways to split a run of 's' into "s" and "ss".
                var current = 1L
                var previous = 1L
                var step = 0
                while (step < run) {
                    // The cap keeps the sum from overflowing. 65 marks more than 64 spellings, and
                    // counting stops as soon as that is reached.
                    val next = if (previous >= 65L - current) 65L else previous + current
                    if (next >= 65L) return 65L
                    step++
                    previous = current
                    current = next
                }
                // Dividing first keeps the product within 64 without overflowing. Anything larger
                // collapses to 65.
                total = if (current < 65L && total <= 64L / current) total * current else 65L
                if (total >= 65L) return 65L
            }
            return total
        }

        fun signalReloadNeeded() {
            // The revision is bumped before the volatile flag is written. A thread that sees
            // needsReload set also sees the new revision.
            globalPersonalWordRevision.incrementAndGet()
            needsReload = true
        }
    }


    private fun apostropheContractionReading(word: String, original: String): String? {
        if (word.indexOfFirst { it == '\'' || it == '\u2019' } < 0) return null
        if (this.config?.autocorrect_enabled != true) return null
        // When the original input already held an apostrophe and differs from the word, no
        // contraction reading is offered.
        if (original != word && original.any { it == '\'' || it == '\u2019' }) return null

        val demotions = this.contractionDemotions
        if (demotions != null) {
            val demotionsMap = demotions.apostropheForms()
            if (demotionsMap != null) {
                // An empty map gives no reading. A null map also ends in null, at the final
                // return.
                if (demotionsMap.isEmpty()) return null
                val lowercaseWord = word.lowercase()


                // This must be assigned before any lookup runs, because reading an unset lateinit
                // property throws. User and custom words are never replaced.
                if(this.customAndUserWords.contains(lowercaseWord)) {
                    return null
                }

                // The disabled-word check is skipped when nothing is disabled.
                val isDisabled: (String) -> Boolean = { disabledWords.isNotEmpty() && isWordDisabled(it) }

                // The word needs exactly one inner apostrophe with only letters on both sides. The joined
                // form is looked up first, then each spelling variant of either half.
                val demotionForm: String? = run resolve@{
                    if (demotionsMap.isEmpty()) return@resolve null
                    val apostropheIndex = lowercaseWord.indexOfFirst { isApostrophe(it) }
                    // The apostrophe may not be first or last, so "'tis" and "dont'" are rejected.
                    if (apostropheIndex <= 0 || apostropheIndex == lowercaseWord.length - 1) return@resolve null
                    // The first and last apostrophe positions must match, which means there is
                    // exactly one apostrophe.
                    if (apostropheIndex != lowercaseWord.indexOfLast { isApostrophe(it) }) return@resolve null
                    val head = lowercaseWord.substring(0, apostropheIndex)
                    val tail = lowercaseWord.substring(apostropheIndex + 1)
                    if (!head.all { it.isLetter() } || !tail.all { it.isLetter() }) return@resolve null
                    val joined = head + tail
                    val direct = demotionsMap[joined]
                    // A hit counts only if parseContraction accepts it and the key is not
                    // disabled.
                    if (direct != null && parseContraction(direct) != null && !isDisabled(joined)) {
                        return@resolve direct
                    }
                    for (variants in apostropheVariants) {
                        var found: String? = null
                        var ambiguous = false
                        variants(head) { variant ->
                            val key = variant + tail
                            val candidate = demotionsMap[key]
                            if (candidate != null && parseContraction(candidate) != null && !isDisabled(key)) {
                                // If two variants resolve to different forms, the word is marked
                                // ambiguous instead of picking one.
                                if (found == null) found = candidate else if (found != candidate) ambiguous = true
                            }
                        }
                        variants(tail) { variant ->
                            val key = head + variant
                            val candidate = demotionsMap[key]
                            if (candidate != null && parseContraction(candidate) != null && !isDisabled(key)) {
                                if (found == null) found = candidate else if (found != candidate) ambiguous = true
                            }
                        }
                        // An ambiguous group ends the whole search with no result, and later
                        // variant groups are not tried.
                        if (ambiguous) break
                        found?.let { return@resolve it }
                    }
                    null
                }

                if (demotionForm != null) {
                    return if (demotionForm.startsWith("i'")) {
                        demotionForm.replaceFirstChar { it.uppercase() }
                    } else {
                        preserveCapitalization(word, demotionForm)
                    }
                }
            }
        }
        return null
    }

    internal fun applyLoadedLanguageOnMain(
        currentLanguage: String?,
        dictionarySnapshot: UserDictionaryObserver.DictionarySnapshot?,
        disabledWordsSnapshot: Set<String>
    ) {
        dictionaryLanguageOrNull = currentLanguage
        refreshCorrectionGate()
        switchNextWordLanguage(currentLanguage)

        if (dictionarySnapshot != null) {
            val dictWords = dictionaryObserver
            if (dictWords != null) {
                val primaryLocale = dictionarySnapshot.primaryLocale
                val pairedLocale = dictWords.getPairedLocale(primaryLocale)
                val localeKey = Pair(primaryLocale, pairedLocale)
                // This must be computed before the next two lines overwrite the stored locales.
                // The generation is bumped only on a real change.
                val localeChanged = dictWords.primaryLocale != primaryLocale || dictWords.pairedLocale != pairedLocale
                dictWords.primaryLocale = primaryLocale
                dictWords.pairedLocale = pairedLocale
                if (localeChanged) {
                    dictWords.incrementDictionaryGeneration()
                }
                val snapshotPaired = dictionarySnapshot.pairedLocale

                // With no paired locale, an empty list lets the install proceed. A snapshot taken
                // for another paired locale gives null, which skips the install.
                val pairedUserWords = when {
                    pairedLocale == null -> emptyList()
                    snapshotPaired != pairedLocale -> null
                    else -> dictionarySnapshot.pairedUserWords
                }

                val existingLoadedUserWords = dictWords.loadedUserWordsSnapshot
                val snapshotUserWords = dictionarySnapshot.userWords
                // If either list is unusable and the locale pair moved, everything is cleared and
                // lastLocaleKey is reset to null.
                if (snapshotUserWords != null && pairedUserWords != null) {
                    val primaryUserWords = LinkedHashMap<String, UserDictionaryObserver.StoredWord>()
                    for ((word, freq) in snapshotUserWords) {
                        // Keys are lowercased, so words differing only in case collapse into one
                        // entry and the later one wins.
                        primaryUserWords[word.lowercase()] = UserDictionaryObserver.StoredWord(word, freq)
                    }
                    val pairedUserWordsMap = LinkedHashMap<String, UserDictionaryObserver.StoredWord>()
                    for ((word, freq) in pairedUserWords) {
                        pairedUserWordsMap[word.lowercase()] = UserDictionaryObserver.StoredWord(word, freq)
                    }
                    dictWords.userWords.clear()
                    dictWords.userWords.putAll(primaryUserWords)
                    dictWords.pairedUserWords.clear()
                    dictWords.pairedUserWords.putAll(pairedUserWordsMap)
                    existingLoadedUserWords.clear()
                    existingLoadedUserWords.putAll(primaryUserWords)
                    // This map holds both sets. On a shared key, the entry put last wins.
                    existingLoadedUserWords.putAll(pairedUserWordsMap)
                    dictWords.lastLocaleKey = localeKey
                } else if (dictWords.lastLocaleKey != localeKey) {
                    existingLoadedUserWords.clear()
                    dictWords.userWords.clear()
                    dictWords.pairedUserWords.clear()
                    dictWords.lastLocaleKey = null
                }

                val pairedDirectory = dictWords.allDictionaryWords

                // Custom words are rebuilt unless the snapshot asks to keep them and the locale
                // pair is unchanged.
                if (!dictionarySnapshot.keepLoadedCustomWords || localeChanged) {
                    val pairedCustomWords = LinkedHashMap<String, UserDictionaryObserver.StoredWord>()
                    // Paired custom words are filled only when the snapshot's paired locale
                    // matches the current one.
                    if (pairedLocale != null && snapshotPaired == pairedLocale) {
                        for ((word, freq) in dictionarySnapshot.pairedCustomWords) {
                            pairedCustomWords[word.lowercase()] = UserDictionaryObserver.StoredWord(word, freq)
                        }
                    }
                    val primaryCustomWords = LinkedHashMap<String, UserDictionaryObserver.StoredWord>()
                    for ((word, freq) in dictionarySnapshot.customWords) {
                        primaryCustomWords[word.lowercase()] = UserDictionaryObserver.StoredWord(word, freq)
                    }
                    dictWords.customWords.clear()
                    dictWords.customWords.putAll(primaryCustomWords)
                    dictWords.pairedCustomWords.clear()
                    dictWords.pairedCustomWords.putAll(pairedCustomWords)
                    pairedDirectory.clear()
                    pairedDirectory.putAll(pairedCustomWords)
                    pairedDirectory.putAll(primaryCustomWords)
                }

                Log.d(
                    "UserDictionaryObserver",
                    "Installed preloaded observer baseline for '$primaryLocale' (paired: $pairedLocale): " +
                        "${existingLoadedUserWords.size} user, ${pairedDirectory.size} custom"
                )
            }
        } else {
            val dictWordsFallback = dictionaryObserver
            if (dictWordsFallback != null) {
                // Without a snapshot, the observer is only given the new locale.
                dictWordsFallback.setLocale(currentLanguage)
            }
        }

        loadDisabledWords(disabledWordsSnapshot)
    }


    private fun autoCorrectWord(
        word: String,
        tuning: AutocorrectTuning,
        useMinFrequency: Int,
        onProbe: ((ChannelProbe) -> Unit)?,
        letterScores: LetterScores? = null,
    ): String {
        val c = config
        if (c == null || !c.autocorrect_enabled || word.isEmpty()) return word
        // Words that begin or end with a zero-width non-joiner / joiner are left untouched
        if (word.isNotEmpty() && (word[0] == '\u200c' || word[word.length - 1] == '\u200c')) return word
        if (word.isNotEmpty() && (word[0] == '\u200d' || word[word.length - 1] == '\u200d')) return word
        if (isKnownVietlishSurface(word)) return word
        val key = lookupKey(word)
        val replaceAlias = replaceAliasFor(key)
        if (replaceAlias != null && !customAndUserWords.contains(key)) {
            return if (replaceAlias.startsWith("i'")) {
                replaceAlias.replaceFirstChar { it.uppercase() }
            } else {
                preserveCapitalization(word, replaceAlias)
            }
        }
        if (word.any { it == '\'' || it == '\u2019' }) {
            val elision = elisionReading(word)
            if (elision != null) return elision
        }
        val sharpKey = sharpSDictionaryKey(key)
        val keyWasDisabled = disabledWords.isNotEmpty() && (isWordDisabled(key) || (sharpKey != null && isWordDisabled(sharpKey)))
        // A word with a sharp-s dictionary key counts as known even when the key itself is absent.
        if (!keyWasDisabled && (dictionary.get().containsKey(key) || sharpKey != null)) {
            return word
        }
        // Int.MIN_VALUE skips the secondary-lexicon handling, which the nested calls below rely
        // on; Int.MAX_VALUE keeps a secondary word unconditionally.
        if (useMinFrequency != Int.MIN_VALUE && isInSecondaryLexiconExactly(key) && !isSecondaryWordDisabled(key)) {
            if (useMinFrequency == Int.MAX_VALUE) return word
            val candidate = autoCorrect(word, tuning, Int.MIN_VALUE, letterScores, onProbe)
            return if (candidate.equals(word, ignoreCase = true)) word else
                if (secondaryWordYields(key, candidate, useMinFrequency)) candidate else word
        }
        // Uses >= here, while the sharp-s and elongation checks below require a strictly longer
        // key.
        if (useMinFrequency != Int.MIN_VALUE && key.length >= (config?.autocorrect_min_word_length ?: 2)) {
            secondaryAccentTwin(key)?.let { twin ->
                val floor = preserveCapitalization(word, twin)
                val rawCorrected = autoCorrect(word, tuning, Int.MIN_VALUE, letterScores, onProbe)
                val corrected = rawCorrected.lowercase()
                // A correction one edit away yields at cost 0; anything further must clear 64.
                val operationCost = if (Companion.isOneEditApart(key, corrected)) 0 else 64
                return if (rawCorrected.equals(word, ignoreCase = true) ||
                    !secondaryWordYields(twin, rawCorrected, operationCost)) floor
                else rawCorrected
            }
        }
        val corpus = correctionTargets()
        if (key.length > (config?.autocorrect_min_word_length ?: 2) && (config?.autocorrect_max_length_diff ?: 2) >= 1) {
            sharpSReading(key, corpus)?.let { reading -> return finalizeCorrection(word, reading) }
        }
        if (tuning.elongationCollapseEnabled && key.length > (config?.autocorrect_min_word_length ?: 2) &&
            (config?.autocorrect_max_length_diff ?: 2) >= 1) {
            var elongationBest: String? = null
            var elongationBestFrequency = -1
            // Removes one letter of each doubled pair in turn and keeps the most frequent corpus
            // hit; ties keep the earliest, so "helllo" becomes "hello" when that word is listed.
            for (i in 0 until key.length - 1) {
                if (key[i] != key[i + 1] || (!key[i].isLetter() && !ComplexScriptJoiners.isConjunctAt(key, i))) continue
                // Drop one letter of the doubled pair
                val candidate = key.removeRange(i, i + 1)
                val frequency = corpus.frequencyOf(candidate) ?: continue
                if (disabledWords.isNotEmpty() && isWordDisabled(candidate)) continue
                if (frequency > elongationBestFrequency) { elongationBest = candidate; elongationBestFrequency = frequency }
            }
            if (elongationBest != null) return finalizeCorrection(word, elongationBest)
        }
        val threshold = config?.autocorrect_confidence_min_frequency ?: 100
        val maxFrequency = corpus.maxFrequency()
        val minFrequency = if (maxFrequency <= 0) 0 else
            (((threshold - 100) / 1900.0f).coerceIn(0f, 1f) * 0.6f * maxFrequency).toInt()
        val debug = config?.swipe_debug_detailed_logging == true
        val debugInfo = mutableListOf<Pair<String, Float>>()
        val channelMode = tuning.ranking == LayoutPreset.CHANNEL
        val droppedDoubleMarginSteps = tuning.droppedDoubleMarginSteps
        val droppedDoubleTarget = if (!channelMode && tuning.droppedDoubleEnabled) droppedDoubleTarget(key, corpus, minFrequency) else null
        var dropFloor: AutocorrectCandidate? = null
        var dropFloorComputed = false

        if (droppedDoubleTarget != null) {
            val best = autocorrectSweep(key, corpus, if (debug) debugInfo else null, tuning)
            val committed = best?.takeIf { isCommittable(it, minFrequency) }
            val targetFrequency = corpus.frequencyOf(droppedDoubleTarget) ?: 0
            // The sweep's best wins over the dropped-double target only when it is a custom or
            // user word, or beats the target by the margin.
            val protectBest = if (committed == null) false else
                (committed.word in customAndUserWords) ||
                (targetFrequency.toLong() * 255 < committed.frequency.toLong() * 255 - droppedDoubleMarginSteps.toLong() * corpus.maxFrequency())
            if (!protectBest) return finalizeCorrection(word, droppedDoubleTarget)
            // The sweep result is reused below, so the sweep is not run twice.
            dropFloor = best
            dropFloorComputed = true
        }

        var dictionaryStem: String? = null
        if (tuning.inflectionGuardEnabled && !keyWasDisabled) {
            val lower = key.lowercase()
            // Generates candidate stems for inflections; for example, "tries" yields "try", "tri"
            // and "trie".
            val stems = buildSet {
                if (lower.length < 3) return@buildSet
                if (lower.endsWith("ies") && lower.length >= 4) add(lower.dropLast(3) + "y")
                if (lower.endsWith("es") && lower.length >= 3) add(lower.dropLast(2))
                if (lower.endsWith("s") && !lower.endsWith("ss")) add(lower.dropLast(1))
                if (lower.endsWith("ied") && lower.length >= 4) add(lower.dropLast(3) + "y")
                if (lower.endsWith("ed") && lower.length >= 3) { add(lower.dropLast(2)); add(lower.dropLast(1)) }
                if (lower.endsWith("ing") && lower.length >= 4) { add(lower.dropLast(3)); add(lower.dropLast(3) + "e") }
                if (lower.endsWith("est") && lower.length >= 4) { add(lower.dropLast(3)); add(lower.dropLast(2)) }
                if (lower.endsWith("er") && lower.length >= 3) { add(lower.dropLast(2)); add(lower.dropLast(1)) }
                if (lower.endsWith("ily") && lower.length >= 4) add(lower.dropLast(3) + "y")
                if (lower.endsWith("ly") && lower.length >= 3) add(lower.dropLast(2))
            }.filter { it.length >= 2 }
            dictionaryStem = stems
                .filter { it.length >= tuning.inflectionGuardMinStem && corpus.frequencies.containsKey(it) }
                .maxByOrNull { corpus.frequencies[it] ?: 0 }
            // In channel mode with a finite stem cost, the stem is passed on to the decision step
            // instead of ending it here.
            if (dictionaryStem != null && (!channelMode || tuning.channel.inflectionStemCost == Float.POSITIVE_INFINITY))
                return word
        }

        var apostropheIndex = -1
        // Uses the last apostrophe, so "dog's" splits into "dog" and "s".
        for (i in key.length - 1 downTo 0) {
            if (key[i] == '\'' || key[i] == '\u2019') { apostropheIndex = i; break }
        }
        if (apostropheIndex >= 2) {
            val prefix = key.substring(0, apostropheIndex)
            val suffix = key.substring(apostropheIndex + 1)
            if (suffix == "s" || suffix.isEmpty()) {
                val prefixDisabled = !disabledWords.isEmpty() && isWordDisabled(prefix)
                if (!prefixDisabled && (corpus.frequencies.containsKey(prefix) || customAndUserWords.contains(prefix))) return word
                val typedPrefix = word.substring(0, apostropheIndex)
                val correctedPrefix = autoCorrect(typedPrefix, tuning)
                // Only the prefix is corrected; the typed apostrophe and tail are kept as written.
                return if (correctedPrefix != typedPrefix)
                    correctedPrefix + word.substring(apostropheIndex)
                else word
            }
        }

        if (key.length < (config?.autocorrect_min_word_length ?: 2)) return word

        if (channelMode) {
            val allCandidates = gatedCandidates(key, corpus, if (debug) debugInfo else null, tuning)
            val candidates = allCandidates.map { ChannelCandidate(it.word, it.isAlias, it.frequency) }
            val maxFreq = corpus.maxFrequency()
            onProbe?.invoke(ChannelProbe(key, candidates, dictionaryStem, minFrequency, maxFreq))
            val energies = FloatArray(candidates.size) { index ->
                val target = candidates[index].word
                val params = tuning.channel
                val typedLength = key.length
                val targetLength = target.length
                // Weighted Damerau-Levenshtein distance kept in three rolling rows
                var prevPrev = FloatArray(targetLength + 1)
                var prev = FloatArray(targetLength + 1)
                var cur = FloatArray(targetLength + 1)
                for (j in 1..targetLength) {
                    // Row 0 holds the cumulative cost of inserting the target prefix.
                    prev[j] = EditCosts.indelCost(target, j - 1, params) + prev[j - 1]
                }
                for (i in 1..typedLength) {
                    val deletion = EditCosts.indelCost(key, i - 1, params)
                    cur[0] = prev[0] + deletion
                    val typedChar = key[i - 1]
                    for (j in 1..targetLength) {
                        val targetChar = target[j - 1]
                        var best = prev[j] + deletion
                        val insertion = EditCosts.indelCost(target, j - 1, params) + cur[j - 1]
                        if (insertion < best) best = insertion
                        val substitutionCost = if (typedChar == targetChar) 0.0f else {
                            val keyCost = if (letterScores != null) {
                                // Per-letter gesture scores, when they match the typed letter at this position
                                var scored = Float.NaN
                                val scores = letterScores.scores
                                // Gesture scores apply only when the letter recorded at this
                                // position is the typed one; otherwise, or for letters outside
                                // a–z, keyboard distance is used.
                                if (i - 1 in scores.indices && letterScores.letters[i - 1] == typedChar.lowercaseChar()) {
                                    val row = scores[i - 1]
                                    if (row != null) {
                                        val typedIndex = typedChar.lowercaseChar() - 'a'
                                        val targetIndex = targetChar.lowercaseChar() - 'a'
                                        if (typedIndex >= 0 && typedIndex < 26 && targetIndex >= 0 && targetIndex < 26) {
                                            val typedScore = row[typedIndex]
                                            val targetScore = row[targetIndex]
                                            if (typedScore.isFinite() && targetScore.isFinite()) {
                                                // A 36.7-point score gap maps to the full cost of 1;
                                                // a target scored above the typed letter costs 0.
                                                scored = ((typedScore - targetScore) / 36.7f).coerceIn(0.0f, 1.0f)
                                            }
                                        }
                                    }
                                }
                                if (scored.isFinite()) scored.coerceIn(0.0f, 1.0f)
                                else KeyboardDistance.substitutionCost(typedChar, targetChar)
                            } else {
                                KeyboardDistance.substitutionCost(typedChar, targetChar)
                            }
                            // Any mismatch costs at least 1, so a substitution never ties with an
                            // exact match.
                            params.substitutionWeight * keyCost + 1.0f
                        }
                        val substitution = prev[j - 1] + substitutionCost
                        if (substitution < best) best = substitution
                        if (i > 1 && j > 1) {
                            // An adjacent swap of two distinct letters, such as "teh" to "the",
                            // costs one transposition instead of two substitutions.
                            if (typedChar == target[j - 2] && key[i - 2] == targetChar && typedChar != targetChar) {
                                val transposition = prevPrev[j - 2] + params.transpositionCost
                                if (transposition < best) best = transposition
                            }
                        }
                        cur[j] = best
                    }
                    // The three rows rotate without reallocating; after the last row, prev holds
                    // the final distances.
                    val oldPrevPrev = prevPrev
                    prevPrev = prev
                    prev = cur
                    cur = oldPrevPrev
                }
                val distance = prev[targetLength]
                // Penalise very short candidates for longer input, unless restricted to Hebrew-only input
                val shortPenalty = if (target.length < key.length && target.length <= 2 &&
                    (params.shortWordScope == LexiconScope.ALL ||
                        (key.isNotEmpty() && key.all { it in '\u05d0' until '\u05eb' }))) 1.0f else 0.0f
                params.shortWordPenalty * shortPenalty + distance
            }
            return channelDecide(word, candidates, energies, dictionaryStem, tuning.channel, minFrequency, maxFreq, corpus)
        }
        // A dropped-double pass stores null in dropFloor when the sweep found nothing, and that
        // null is kept rather than sweeping again.
        val floor = if (dropFloorComputed) dropFloor else autocorrectSweep(key, corpus, if (debug) debugInfo else null, tuning)
        if (floor != null && isCommittable(floor, minFrequency)) return finalizeCorrection(word, floor.word)
        if (debug) {
            debugInfo.sortedByDescending { it.second }.take(5).joinToString(", ") { "%.3f".format(it.second) }
            if (floor == null || floor.frequency >= minFrequency) return word
            floor.frequency
        }
        return word
    }

    private fun autocorrectSweep(
        key: String,
        targets: CorrectionTargets,
        debugInfo: MutableList<Pair<String, Float>>?,
        tuning: AutocorrectTuning,
    ): AutocorrectCandidate? {
        var best: AutocorrectCandidate? = null
        // Keeps whichever candidate bandBeats prefers; returns null when no candidate passes the
        // gate.
        for (candidate in gatedCandidates(key, targets, debugInfo, tuning)) {
            if (bandBeats(candidate, best, tuning)) {
                best = candidate
            }
        }
        return best
    }

    private fun bandBeats(
        candidate: AutocorrectCandidate,
        incumbent: AutocorrectCandidate?,
        tuning: AutocorrectTuning,
    ): Boolean {
        val incumbentIsAlias = incumbent != null && incumbent.isAlias
        val alias = candidate.isAlias
        return incumbent == null ||
            candidate.score > incumbent.score + tuning.bandGap ||
            !(candidate.score < incumbent.score - tuning.bandGap) &&
            when {
                alias && incumbentIsAlias -> candidate.score > incumbent.score
                alias && !incumbentIsAlias -> candidate.score >= incumbent.score
                incumbentIsAlias && !alias -> candidate.score > incumbent.score
                else ->
                    candidate.isTransposition && incumbent.isMultiSub ||
                        (!incumbent.isTransposition || !candidate.isMultiSub) &&
                        (candidate.frequency > incumbent.frequency ||
                            candidate.frequency >= incumbent.frequency && candidate.score > incumbent.score)
            }
    }

    private fun baseFrequencySpanOf(map: Map<String, Int>): Pair<Double, Double> {
        var lo = Int.MAX_VALUE
        var hi = Int.MIN_VALUE
        for (v in map.values) {
            if (v < lo) lo = v
            if (v > hi) hi = v
        }
        return when {
            // An empty map leaves hi at Int.MIN_VALUE below lo, so a fixed 1 to 255 span is used;
            // {a=3, b=9} gives (3.0, 9.0).
            hi < lo -> Pair(1.0, 255.0)
            else -> Pair(lo.toDouble(), hi.toDouble())
        }
    }

    private fun buildPrefixIndex() {
        prefixIndex.set(CompactPrefixIndex.fromWords(dictionary.get().keys))
    }

    private fun buildSecondaryDictionary(language: String): WordIndex? =
        buildSecondaryDictionary(language, null)

    private fun calculatePrefixScore(candidate: String, typed: String): Int {
        // An exact match outranks any completion; a non-prefix scores 0.
        if (candidate == typed) return 1000
        if (candidate.startsWith(typed)) {
            return completionPrefixScore(candidate.length, typed.length)
        }
        return 0
    }

    private fun calculateUnifiedScore(
        candidate: String,
        typed: String,
        maxFreq: Int,
        afterWordContext: List<String>,
        scoring: CompletionScoring,
    ): Int =
        resolveScoreBreakdown(candidate, typed, maxFreq, afterWordContext, scoring = scoring)?.score ?: 0

    private fun canReadLearnedForCompletions(): Boolean {
        val cfg = config ?: return false
        val field = learnedReadField
        val useLearned = cfg.completions_use_learned
        val useLearnedIncognito = cfg.completions_use_learned_incognito
        // A missing field counts as allowing personalized learning; password fields never read
        // learned data.
        val fieldAllowsLearning = field?.fieldAllowsPersonalizedLearning ?: true
        // Learned data needs the setting on, plus either a field allowing learning or the
        // incognito override.
        return (field == null || !field.passwordField) && useLearned &&
            (fieldAllowsLearning || useLearnedIncognito)
    }

    private fun canReadLearnedForNextWord(): Boolean {
        val cfg = config ?: return false
        val field = learnedReadField
        val useLearned = cfg.next_word_use_learned
        val useLearnedIncognito = cfg.next_word_use_learned_incognito
        val fieldAllowsLearning = field?.fieldAllowsPersonalizedLearning ?: true
        return (field == null || !field.passwordField) && useLearned &&
            (fieldAllowsLearning || useLearnedIncognito)
    }

    private fun canUseAdaptation(): Boolean = canReadLearnedForCompletions()

    internal fun capturePersonalWordEpoch(
        contextAddress: String,
        previousAddress: String?,
    ): PersonalWordEpoch {
        val observer = dictionaryObserver
        return PersonalWordEpoch(
            personalWordRevision,
            globalPersonalWordRevision.get(),
            observer?.version ?: 0L,
            observer?.changeCount ?: 0L,
            observer?.useCount(contextAddress) ?: 0L,
            if (previousAddress != null) observer?.useCount(previousAddress) ?: 0L else 0L,
        )
    }

    private fun captureSecondaryPersonalEpoch(address: String): SecondaryPersonalEpoch {
        val observer = dictionaryObserver
        return SecondaryPersonalEpoch(
            globalPersonalWordRevision.get(),
            observer?.changeCount ?: 0L,
            observer?.useCount(address) ?: 0L,
        )
    }

    private fun checkAndReload() {
        if (needsReload && context != null) {
            // The flag is shared by every instance and is cleared before reloading, so only the
            // first instance with a context reloads. Without a context the flag stays set.
            needsReload = false
            reloadDisabledWords()
            reloadCustomAndUserWords()
        }
    }

    // Returns the token unchanged.
    private fun completeUncorrected(
        normalizedToken: String,
        state: SettingsItemState,
        index: Int,
        count: Int,
        targets: CorrectionTargets,
    ): String = normalizedToken

    private fun completionScoring(afterWordContext: List<String>): CompletionScoring {
        // In per-candidate mode, learned reads and the context boost are both reported off.
        if (perCandidateContextScoring) return CompletionScoring(false, null)
        val canReadLearned = canReadLearnedForCompletions()
        val cm = contextModel
        if (!canReadLearned || cm == null || afterWordContext.isEmpty()) {
            return CompletionScoring(canReadLearned, null)
        }
        val learnedContext = learnedContextOf(afterWordContext)
        if (learnedContext.isEmpty()) {
            return CompletionScoring(canReadLearned, null)
        }
        var contextBoost: ((String) -> Float)? = ContextScorer.defaultBoost
        // Context stores to consult; stays null when a key provider is set but no extra keys are available.
        var stores: Set<String>? = null
        val storeKeys = LinkedHashSet<String>(4)
        storeKeys.add(cm.defaultContextKey)
        // With a key provider but no extra-key source, stores stays null and every word is boosted
        // through the model.
        if (cm.contextKeyProvider != null) {
            val extraKeys = cm.extraContextKeys
            if (extraKeys != null) {
                for (key in extraKeys()) {
                    storeKeys.add(BigramStore.normalizeLocale(key))
                }
                stores = storeKeys
            }
        } else {
            stores = storeKeys
        }
        if (stores == null) {
            contextBoost = { word -> cm.contextBoost(learnedContext, word) }
        } else {
            val boosted = HashSet<String>()
            val trigrams = cm.trigramCache
            // Trigram lookups need at least two context words and use the last two as the pair.
            if (trigrams != null && learnedContext.size >= 2) {
                val w1 = learnedContext[learnedContext.size - 2]
                val w2 = learnedContext.last()
                for (store in stores) {
                    for (entry in trigrams.findTrigrams(store, w1, w2, Int.MAX_VALUE, 0.001f)) {
                        boosted.add(entry.nextWord)
                    }
                }
            }
            val previousWord = learnedContext.last()
            for (store in stores) {
                for (entry in cm.bigramCache.getSuggestions(store, Int.MAX_VALUE, previousWord)) {
                    boosted.add(entry.secondWord)
                }
            }
            // If no store names a successor, the default boost from above is kept.
            if (boosted.isNotEmpty()) {
                contextBoost = { word ->
                    if (word in boosted) cm.contextBoost(learnedContext, word) else 0f
                }
            }
        }
        return CompletionScoring(canReadLearned, contextBoost)
    }

    private fun contextStoreLanguageOf(afterWordContext: List<String>): String? {
        val cm = contextModel ?: return null
        val provider = cm.contextKeyProvider
        if (provider != null) {
            val language = provider(afterWordContext)
            // A null language from the provider falls back to the default context key.
            if (language != null) {
                return BigramStore.normalizeLocale(language)
            }
        }
        return cm.defaultContextKey
    }

    // Highest frequency in [map], memoized per map identity, size and mutation revision; not memoized once closed.
    private fun dictMaxFrequency(map: Map<String, Int>): Int {
        val revision = dictionaryMutationRevision
        val ref = cachedMaxFreqDictRef
        // The weak reference misses once a different map is passed. Size and revision catch
        // in-place changes to the same map.
        if (ref != null &&
            ref.get() === map &&
            map.size == cachedMaxFreqForSize &&
            revision == cachedMaxFreqRevision
        ) return cachedMaxFreq
        // An empty map yields 0.
        val max = map.values.maxOrNull() ?: 0
        if (!closed) {
            cachedMaxFreq = max
            cachedMaxFreqDictRef = WeakReference(map)
            cachedMaxFreqForSize = map.size
            cachedMaxFreqRevision = revision
        }
        return max
    }

    /**
     * The cached correction targets, rebuilt only when the dictionary, gate or live user words change.
     */
    private fun correctionTargets(): CorrectionTargets {
        val table = dictionary.get()
        val gate = currentCorrectionGate()
        val learned = liveUserWords()
        val cached = correctionTargetsCache
        // Identity comparison means an equal but newly built map, gate or word set still rebuilds
        // the targets.
        if (
            cached != null &&
                cached.words === table &&
                cached.gate === gate &&
                cached.userWords === learned
        ) return cached
        return CorrectionTargets(
            table,
            gate,
            learned,
            { word -> replaceAliasFor(word) != null },
            { dictMaxFrequency(table) },
        ).also { correctionTargetsCache = it }
    }

    /**
     * The published correction gate, or one derived from the dictionary language and any attached secondary.
     */
    private fun currentCorrectionGate(): ArgumentChecks {
        correctionGate?.let { return it }
        return deriveCorrectionGate()
    }

    private fun deriveCorrectionGate(): ArgumentChecks {
        val active = dictionaryLanguageOrNull ?: currentLanguage ?: return ArgumentChecks.EMPTY
        var secondaryCode: String? = secondaryLanguageCode
        // A secondary code counts only while a secondary index is attached.
        if (secondaryCode == null || secondaryIndex == null) {
            secondaryCode = null
        }
        val accepted = LinkedHashSet<String>(2)
        // A blank active language is left out of the accepted set but still passed as the gate's
        // language.
        if (!active.isBlank()) accepted.add(LanguageCodes.normalize(active))
        // "none" means no secondary; the set drops a secondary that normalizes to the active
        // language.
        if (secondaryCode != null && secondaryCode.isNotBlank() && secondaryCode != "none") {
            accepted.add(LanguageCodes.normalize(secondaryCode))
        }
        return ArgumentChecks(LanguageCodes.normalize(active), wordOrigins ?: WordOrigins.empty, accepted)
    }

    /**
     * Disabled words for the detected language when it is neither the dictionary's nor the secondary one,
     * read once and cached. Returns null when the detected language is the dictionary's.
     */
    private fun detectedNextWordDisabled(): Set<String>? {
        val detected = currentLanguage
        if (detected == getDictionaryLanguage()) return null
        // May be null when no secondary disabled words were read.
        if (detected == secondaryLanguageCode) return secondaryDisabledWords
        val cached = detectedDisabledCache
        // Only one detected language is cached; switching languages replaces the entry with a
        // fresh read.
        if (cached != null && cached.first == detected) return cached.second
        val read = readSecondaryDisabledWords(detected)
        detectedDisabledCache = Pair(detected, read)
        return read
    }

    /**
     * The primary and secondary language for auto-detection, or null when auto-detect is off, the layout
     * is bound to a language or no secondary language is active.
     */
    private fun detectionPair(): Set<String>? {
        val c = config ?: return null
        if (!c.auto_detect_language) return null
        if (c.layout_bound_language != null) return null
        val secondary = c.active_secondary_language ?: return null
        val primary = c.primary_language ?: currentLanguage
        // Holds a single element when primary and secondary are the same.
        return setOf(primary, secondary)
    }

    private fun disabledWordsOrEmpty(): Set<String> = disabledWords ?: emptySet()

    private fun dropLearnWindow() {
        recentWords.clear()
        lastRecordedCommit = null
        priorRecordedCommit = null
    }

    // The most frequent known word made by doubling one letter of [word].
    private fun droppedDoubleTarget(word: String, targets: CorrectionTargets, minFrequency: Int): String? {
        val length = word.length
        val cfg = config
        val minLength = cfg?.autocorrect_min_word_length ?: 2
        var best: String? = null
        // Only words longer than the minimum length, default 2, qualify. The length-difference
        // setting must allow at least one extra letter.
        if (length > minLength && (cfg?.autocorrect_max_length_diff ?: 2) >= 1 && WordShape.isLetterWord(word)) {
            var bestFrequency = -1
            for (i in 0 until word.length) {
                if (word[i].isLetter()) {
                    // Repeats the letter at i, e.g. "leter" at i = 2 gives "letter".
                    val doubled = StringBuilder(word).insert(i, word[i]).toString()
                    val frequency = targets.frequencyOf(doubled)
                    if (frequency != null) {
                        // Disabled words are skipped, and custom or user words bypass
                        // minFrequency. The strict comparison keeps the first of equally frequent
                        // candidates.
                        if ((disabledWords.isEmpty() || !isWordDisabled(doubled)) &&
                            (frequency >= minFrequency || customAndUserWords.contains(doubled)) &&
                            frequency > bestFrequency
                        ) {
                            best = doubled
                            bestFrequency = frequency
                        }
                    }
                }
            }
        }
        return best
    }

    // This file is one slice of the WordPredictor class. It covers the accent-aware elision
    // lookup, the folding of loaded dictionary keys and Swiss spelling, fuzzy prefix scoring,
    // and gated autocorrect candidates. Members used here but declared in other slices:
    //   private fun getDictionaryLanguage(): String
    //   private fun isAdjacentTransposition(s: String, s1: String): Boolean
    //   private fun isInSecondaryLexiconExactly(s: String): Boolean
    //   private fun isSecondaryWordDisabled(s: String): Boolean
    //   private fun liveLexicon(): Map<String, Int>
    //   private fun liveUserWords(): Set<String>
    //   private fun lookupKey(s: String): String
    //   private fun preserveCapitalization(s: String, s1: String): String
    //   private fun primaryElisionTwin(parts: CliticSplitter.CliticParts): String?
    //   private fun replaceAliasFor(s: String): String?
    //   private fun secondaryAccentTwin(s: String): String?
    //   private fun swissSpellingFor(context: Context, s: String): Boolean
    //   internal fun extractAccentedBaseEntries(map: Map<String, Int>, filter: ((String) -> Boolean)? = null, frequencyOf: ((String, Int) -> Int)? = null): List<Pair<String, Int>>
    //   override fun isWordDisabled(s: String): Boolean
    //   override fun isWordDisabled(s: String, s1: String): Boolean
    //   class AutocorrectCandidate
    //   companion object: completionPrefixScore(Int, Int): Int,
    //     fuzzyPrefixScore(Int, Float): Int
    private fun elisionMatch(word: String): Pair<String, String>? {
        val primaryLanguage = LanguageCodes.baseLanguage(getDictionaryLanguage())
        val parts = CliticSplitter.split(word, primaryLanguage)
        if (parts != null) {
            val key = lookupKey(parts.host)
            val dict = dictionary.get()
            val acceptedHosts = CliticSplitter.acceptedHosts[primaryLanguage] ?: emptySet()
            // && binds tighter than ||, so a host on the language's accepted list matches by
            // itself, skipping the dictionary, alias and disabled-word checks that apply to every
            // other host.
            if (key.lowercase(Locale.ROOT) in acceptedHosts ||
                (dict.containsKey(key) || liveUserWords().contains(key)) &&
                !contractionAliases.containsKey(key) &&
                (disabledWords.isEmpty() || !isWordDisabled(key))
            ) {
                return Pair(primaryLanguage, word)
            }
            // This point is reached only when the host itself is rejected. The primary twin is
            // still preferred over any secondary match.
            val twin = primaryElisionTwin(parts)
            if (twin != null) {
                return Pair(primaryLanguage, twin)
            }
        }
        var secondaryLanguageCode: String? = this.secondaryLanguageCode
        // "none" and a missing secondary index both disable secondary matching, even when a code
        // is set.
        if (secondaryIndex == null || secondaryLanguageCode == "none") {
            secondaryLanguageCode = null
        }
        if (secondaryLanguageCode == null) {
            return null
        }
        val secondaryLanguage = LanguageCodes.baseLanguage(secondaryLanguageCode)
        val secondaryParts = CliticSplitter.split(word, secondaryLanguage) ?: return null
        val host = secondaryParts.host.lowercase(Locale.ROOT)
        val secondaryAcceptedHosts = CliticSplitter.acceptedHosts[secondaryLanguage] ?: emptySet()
        if (host.lowercase(Locale.ROOT) !in secondaryAcceptedHosts &&
            (!isInSecondaryLexiconExactly(host) || isSecondaryWordDisabled(host))
        ) {
            val twin = secondaryAccentTwin(host) ?: return null
            // The twin takes the typed host's capitalization before the clitic is reattached.
            val respelled = ElisionText.attach(secondaryParts.clitic, preserveCapitalization(secondaryParts.host, twin))
            return Pair(secondaryLanguage, respelled)
        }
        // The secondary language accepts the host as typed, so the word is returned unchanged.
        return Pair(secondaryLanguage, word)
    }

    /**
     * Accented base entries of the live lexicon, skipping overlay words and contraction aliases,
     * and user words unless they shadow a base frequency. Overwritten or shadowed base
     * frequencies replace the live ones.
     */
    private fun extractAccentedEntriesFromLiveLexicon(): List<Pair<String, Int>> {
        // Snapshot the volatile fields once so both lambdas see the same values even if a writer
        // replaces them during extraction.
        val shadowedBaseFrequencies = this.shadowedBaseFrequencies
        val primaryVietlishOverlayWords = this.primaryVietlishOverlayWords
        val primaryVietlishOverwrittenBaseFreq = this.primaryVietlishOverwrittenBaseFreq
        val contractionAliases = this.contractionAliases
        val userWords = liveUserWords()
        return extractAccentedBaseEntries(
            liveLexicon(),
            { s ->
                (primaryVietlishOverlayWords == null || !primaryVietlishOverlayWords.contains(s)) &&
                    !contractionAliases.containsKey(s) &&
                    (!userWords.contains(s) ||
                        shadowedBaseFrequencies.containsKey(s) ||
                        primaryVietlishOverwrittenBaseFreq != null && primaryVietlishOverwrittenBaseFreq.containsKey(s))
            },
            { s, frequency ->
                primaryVietlishOverwrittenBaseFreq?.get(s) ?: shadowedBaseFrequencies[s] ?: frequency
            },
        )
    }

    // Applies the alias for a correction (unless it is a custom/user word) and restores the
    // typed capitalization; aliases starting with "i'" get an upper-case first letter instead.
    private fun finalizeCorrection(original: String, correction: String): String {
        // Custom and user words are kept as they are and never replaced by an alias.
        val alias = if (customAndUserWords.contains(correction)) null else replaceAliasFor(correction)
        return if (alias != null && alias.startsWith("i'")) {
            alias.replaceFirstChar { it.uppercase(Locale.ROOT) }
        } else {
            preserveCapitalization(original, alias ?: correction)
        }
    }

    /**
     * Re-keys dictionary entries whose keys contain a character from the language's
     * [ArabicLetterNormalizer] fold map into their normalized spelling, and moves them in the
     * prefix index. Languages without a fold map are left untouched.
     */
    internal fun foldLoadedKeys(dict: MutableMap<String, Int>, index: MutableMap<String, MutableSet<String>>?, selectedDictionary: String) {
        // An EmptyStringSetMap is treated as having no index, so only dict is rewritten.
        val index = if (index is EmptyStringSetMap) null else index
        var folded = 0
        val normalize = ArabicLetterNormalizer.mapFor(selectedDictionary)
        if (normalize != null) {
            // Keys are collected first because re-keying while iterating dict.keys would raise
            // ConcurrentModificationException.
            val toFold = mutableListOf<String>()
            for (key in dict.keys) {
                for (i in key.indices) {
                    if (normalize.containsKey(key[i])) {
                        toFold.add(key)
                        break
                    }
                }
            }

            for (key in toFold) {
                // dict.remove runs before the null check, so an entry whose frequency is null is
                // removed and not re-added.
                val freq = dict.remove(key) ?: continue
                val foldedKey = ArabicLetterNormalizer.replaceChars(key, normalize)
                // Collisions keep the higher frequency.
                dict[foldedKey] = dict[foldedKey]?.let { max(it, freq) } ?: freq
                index?.let { idx ->
                    // Drop the key from every 1-3 char prefix bucket of its original spelling,
                    // pruning emptied buckets, then file it under the folded spelling's prefixes.
                    for (i in 1..min(3, key.length)) {
                        val prefix = key.substring(0, i)
                        idx[prefix]?.let { bucket ->
                            bucket.remove(key)
                            if (bucket.isEmpty()) idx.remove(prefix)
                        }
                    }
                    for (i in 1..min(3, foldedKey.length)) {
                        idx.getOrPut(foldedKey.substring(0, i)) { HashSet() }?.add(foldedKey)
                    }
                }
            }
            folded = toFold.size
        }
        if (folded > 0) {
            Log.i("WordPredictor", "Lookup fold for '$selectedDictionary': $folded keys re-keyed")
        }
    }

    /**
     * Re-spells keys containing `ß` (U+00DF) or `ẞ` (U+1E9E) through [GermanText.replaceSharpS]
     * when Swiss spelling applies ([swissSpellingFor]), and moves them in the prefix index.
     * Returns false without changes otherwise.
     */
    internal fun foldSwissSpelling(
        context: Context,
        dict: MutableMap<String, Int>,
        index: MutableMap<String, MutableSet<String>>?,
        selectedDictionary: String,
    ): Boolean {
        // dict and index are left untouched when Swiss spelling does not apply.
        if (!swissSpellingFor(context, selectedDictionary)) return false

        val idx = if (index is EmptyStringSetMap) null else index

        // filter copies the matching keys into a list before dict is mutated.
        val toRewrite = dict.keys.filter { '\u00DF' in it || '\u1E9E' in it }
        for (key in toRewrite) {
            val freq = dict.remove(key) ?: continue
            val swiss = GermanText.replaceSharpS(key)
            // Max merge: a collision keeps the higher frequency.
            dict[swiss] = dict[swiss]?.let { max(it, freq) } ?: freq

            if (idx != null) {
                // Same 1-3 char-prefix bucket move as foldLoadedKeys: drop from the old key's
                // buckets, prune emptied buckets, add to the new key's buckets.
                for (i in 1..min(3, key.length)) {
                    val prefix = key.substring(0, i)
                    idx[prefix]?.let { bucket ->
                        bucket.remove(key)
                        if (bucket.isEmpty()) idx.remove(prefix)
                    }
                }
                for (i in 1..min(3, swiss.length)) {
                    idx.getOrPut(swiss.substring(0, i)) { HashSet() }?.add(swiss)
                }
            }
        }
        // Unlike foldLoadedKeys, this logs and returns true even when no key contained a sharp s.
        Log.i("WordPredictor", "Swiss spelling for '$selectedDictionary': ${toRewrite.size} keys respelled")

        return true
    }

    // Maps a frequency onto a 0..255 rank, higher frequencies giving lower ranks.
    private fun frequencyToV2Rank(frequency: Int): Int {
        // Integer division, e.g. 500000 gives 501950 / 3900 = 128. Zero gives 256, clamped to 255.
        // Anything above 1001950 gives a negative value, clamped to 0.
        return ((1001950 - frequency) / 3900).coerceIn(0, 255)
    }

    /**
     * Scores [candidate] against the typed [prefix] with a weighted edit distance that allows
     * adjacent transpositions (cost 0.6) and takes the best prefix match of each row. Rows are
     * abandoned once no cell can get back under [maxCost].
     */
    private fun fuzzyPrefixScoreFor(prefix: String, candidate: String, maxCost: Float, maxLengthDiff: Float): Int {
        val baseScore: Int
        if (abs(candidate.length - prefix.length) <= maxLengthDiff) {
            val length = prefix.length
            val candidateLength = candidate.length
            val rowSize = length + 1
            var beforePrevious = FloatArray(rowSize)
            var previous = FloatArray(rowSize)
            for (i in 0 until rowSize) {
                previous[i] = i * 1.0f
            }
            var current = FloatArray(rowSize)
            var distance = 0.0f
            var stoppedEarly = false
            if (1 <= candidateLength) {
                var row = 1
                while (true) {
                    val candidateChar = candidate[row - 1]
                    current[0] = row * 1.0f
                    for (col in 1..prefix.length) {
                        val prefixChar = prefix[col - 1]
                        var cost = FuzzyPrefixDistance.substitutionCost(prefixChar, candidateChar) + previous[col - 1]
                        val deletion = previous[col] + 1.0f
                        if (deletion < cost) {
                            cost = deletion
                        }
                        val insertion = current[col - 1] + 1.0f
                        if (insertion < cost) {
                            cost = insertion
                        }
                        if (row >= 2 && col >= 2) {
                            // The chars must differ, so a doubled letter such as "aa" never gets
                            // the cheaper 0.6 swap.
                            if (candidateChar == prefix[col - 2] && candidate[row - 2] == prefixChar && candidateChar != prefixChar) {
                                val transposition = beforePrevious[col - 2] + 0.6f
                                if (transposition < cost) {
                                    cost = transposition
                                }
                            }
                        }
                        current[col] = cost
                    }
                    distance = current[0]
                    for (col in 1..length) {
                        if (current[col] < distance) {
                            distance = current[col]
                        }
                    }
                    // Abandon only when this row's minimum exceeds maxCost and the previous row
                    // cannot recover either: a 0.6 transposition in the next row reads that row,
                    // so its minimum plus 0.6 must also exceed maxCost.
                    if (distance > maxCost && (row < 2 || FuzzyPrefixDistance.rowMinimum(previous) + 0.6f > maxCost)) {
                        stoppedEarly = true
                        break
                    }
                    if (row == candidateLength) {
                        previous = current
                        break
                    }
                    row++
                    val recycled = previous
                    previous = current
                    current = beforePrevious
                    beforePrevious = recycled
                }
            }
            if (!stoppedEarly) {
                distance = previous[length]
            }
            // The 0.0001 tolerance absorbs float rounding from sums such as 0.6 + 1.0. An
            // abandoned row leaves distance at its minimum, which is above maxCost, so it falls to
            // the completion score.
            baseScore = if (distance <= 0.0001f + maxCost) {
                1000
            } else {
                completionPrefixScore(candidate.length, prefix.length)
            }
        } else {
            baseScore = completionPrefixScore(candidate.length, prefix.length)
        }
        return fuzzyPrefixScore(baseScore, maxCost)
    }

    /**
     * Scores every entry of [index] against [typed] and returns those reaching the configured
     * character-match threshold. Entries scoring at least 0.4 are also added to [scored].
     */
    private fun gatedCandidates(
        typed: String,
        index: CandidateIndex,
        scored: MutableList<Pair<String, Float>>?,
        tuning: AutocorrectTuning,
    ): List<AutocorrectCandidate> {
        val config = this.config
        val prefixLength = config?.autocorrect_prefix_length ?: 0
        // A negative configured length is treated as 0, and the result is capped at the typed
        // length. For example, length 3 with typed "ab" requires keys to start with "ab".
        val requiredPrefixLength = min(if (prefixLength < 0) 0 else prefixLength, typed.length)
        val requiredPrefix = if (requiredPrefixLength > 0) typed.substring(0, requiredPrefixLength) else null
        val length = typed.length
        val config1 = this.config
        val charMatchThreshold = config1?.autocorrect_char_match_threshold ?: 0.65f
        var maxLengthDiff = config1?.autocorrect_max_length_diff ?: 2
        // A negative diff is treated as 0, which admits only same-length keys.
        if (maxLengthDiff < 0) {
            maxLengthDiff = 0
        }
        val candidates = ArrayList<AutocorrectCandidate>()
        for ((key, frequency) in index.candidates) {
            val lengthDiff = abs(key.length - length)
            if (lengthDiff > maxLengthDiff || requiredPrefix != null && !key.startsWith(requiredPrefix)) {
                continue
            }
            val excluded = index.excludedWords
            // A word on allowedWords stays eligible even when it is also excluded.
            if (excluded.isNotEmpty() && excluded.contains(key) && !index.allowedWords.contains(key)) {
                continue
            }
            // Zero-width non-joiners must match in number, and a word that differs only in
            // where it places them is not offered as a correction.
            if ('\u200c' in typed || '\u200c' in key) {
                val typedJoiners = typed.count { it == '\u200c' }
                val keyJoiners = key.count { it == '\u200c' }
                if (typedJoiners != keyJoiners ||
                    typed != key && typed.replace("\u200c", "") == key.replace("\u200c", "")
                ) {
                    continue
                }
            }
            if (disabledWords.isNotEmpty() && isWordDisabled(key)) {
                continue
            }
            val score: Float
            var transposed = false
            var manyMismatches = false
            if (lengthDiff == 0) {
                if (isAdjacentTransposition(typed, key)) {
                    // The penalty shrinks as the word grows, e.g. a penalty of 0.5 gives 0.9 on a
                    // 5-letter word and 0.95 on a 10-letter one.
                    score = 1.0f - tuning.transpositionPenalty / length
                    transposed = true
                } else {
                    var matches = 0
                    for (i in 0 until length) {
                        if (typed[i] == key[i]) {
                            matches++
                        }
                    }
                    val mismatches = length - matches
                    manyMismatches = mismatches >= 2
                    val lengthF = length.toFloat()
                    // Both gates must pass. A score of -1 stays below 0.4 and any usable
                    // threshold, so the key is neither recorded nor offered.
                    score = if (matches / lengthF >= tuning.minExactRatio && mismatches <= tuning.maxSubstitutions) {
                        var sum = 0.0f
                        for (i in 0 until length) {
                            sum = 1.0f - KeyboardDistance.substitutionCost(typed[i], key[i]) + sum
                        }
                        sum / lengthF
                    } else {
                        -1.0f
                    }
                }
            } else {
                // Keyboard-weighted edit distance, abandoned once a whole row exceeds the allowance.
                val allowance = lengthDiff + tuning.lengthEditBudget
                val typedLength = typed.length
                val keyLength = key.length
                var distance = 0.0f
                if (typedLength == 0) {
                    distance = keyLength.toFloat()
                } else if (keyLength == 0) {
                    distance = typedLength.toFloat()
                } else {
                    var previous = FloatArray(keyLength + 1)
                    for (i in 0..keyLength) {
                        previous[i] = i.toFloat()
                    }
                    var current = FloatArray(keyLength + 1)
                    var exceeded = false
                    var row = 1
                    while (true) {
                        current[0] = row.toFloat()
                        val typedChar = typed[row - 1]
                        distance = current[0]
                        for (col in 1..keyLength) {
                            val cost = min(
                                KeyboardDistance.substitutionCost(typedChar, key[col - 1]) + previous[col - 1],
                                min(current[col - 1] + 1.0f, previous[col] + 1.0f),
                            )
                            current[col] = cost
                            if (cost < distance) {
                                distance = cost
                            }
                        }
                        // distance starts at current[0], so the row minimum includes the
                        // all-deletions column.
                        if (distance > allowance) {
                            exceeded = true
                            break
                        }
                        if (row == typedLength) {
                            break
                        }
                        row++
                        val recycled = previous
                        previous = current
                        current = recycled
                    }
                    if (!exceeded) {
                        // The loop breaks before swapping on the last row, so current still holds
                        // the final row here.
                        distance = current[keyLength]
                    }
                }
                score = if (distance <= allowance) {
                    (1.0f - distance / max(length, key.length)).coerceAtLeast(0.0f)
                } else {
                    -1.0f
                }
            }
            // scored also collects keys between 0.4 and charMatchThreshold, which are not returned
            // as candidates.
            if (scored != null && score >= 0.4f) {
                scored.add(Pair(key, score))
            }
            if (score >= charMatchThreshold) {
                candidates.add(
                    AutocorrectCandidate(
                        key,
                        score,
                        frequency,
                        replaceAliasFor(key) != null,
                        transposed,
                        manyMismatches,
                        index.sourceFor(key) ?: index.defaults.source,
                    ),
                )
            }
        }
        return candidates
    }


    private val dictionaryLanguage: String
        get() = dictionaryLanguageOrNull ?: currentLanguage

    private val learnableWordPolicy: LearnableWordPolicy
        get() {
            var policy = learnableWordPolicyCache
            // There is no lock, so concurrent first calls may each build a policy and the last
            // write wins.
            if (policy == null) {
                policy = LearnableWordPolicy { word -> isInCombinedDictionary(word) }
                learnableWordPolicyCache = policy
            }
            return policy
        }

    private fun getPrefixCandidates(prefix: String): Set<String> {
        if (prefix.isEmpty()) {
            // An empty prefix returns the live key set of the dictionary, not a copy.
            return dictionary.get().keys
        }
        val index = prefixIndex.get()
        if (index is CompactPrefixIndex) {
            return index.wordsWithFullPrefix(prefix)
        }
        // Plain indexes bucket words by their first three characters.
        val bucketKey = if (prefix.length <= 3) prefix else prefix.substring(0, 3)
        val bucket = index[bucketKey] ?: return emptySet()
        // Prefixes longer than three characters are filtered out of their three-character bucket
        // into a new set.
        if (prefix.length > 3) {
            return bucket.filter { it.startsWith(prefix) }.toSet()
        }
        return bucket
    }

    private fun halfSpaceVariantsFor(lexicon: Map<String, Int>): HalfSpaceVariants {
        val revision = dictionaryMutationRevision
        val cached = halfSpaceVariants
        // This stays null until a half-space word is found, so lexicons without one share
        // HalfSpaceVariants.EMPTY.
        var variantsByCollapsed: HashMap<String, MutableList<String>>? = null
        if (cached != null) {
            // The cache holds only if it is the same map instance with the same size and revision.
            // The map is mutated in place, so identity alone is not enough. WeakReference keeps a
            // replaced lexicon from being held alive.
            if (halfSpaceVariantsDict?.get() === lexicon &&
                halfSpaceVariantsForSize == lexicon.size && halfSpaceVariantsRevision == revision
            ) {
                return cached
            }
        }
        for (word in lexicon.keys) {
            // '\u200c' is the zero-width non-joiner (half-space).
            if (word.indexOf('\u200c') >= 0) {
                val collapsed = HalfSpaceText.collapse(word)
                // Words whose collapsed form equals the word itself are not grouped.
                if (collapsed != word) {
                    if (variantsByCollapsed == null) {
                        variantsByCollapsed = HashMap()
                    }
                    variantsByCollapsed.getOrPut(collapsed) { ArrayList(1) }.add(word)
                }
            }
        }
        val variants = if (variantsByCollapsed == null) {
            HalfSpaceVariants.EMPTY
        } else {
            HalfSpaceVariants(variantsByCollapsed)
        }
        // After close the result is returned but not cached.
        if (closed) {
            return variants
        }
        halfSpaceVariants = variants
        halfSpaceVariantsDict = WeakReference(lexicon)
        halfSpaceVariantsForSize = lexicon.size
        halfSpaceVariantsRevision = revision
        return variants
    }

    private fun handleIncrementalUpdate(added: Map<String, Int>, removed: Set<String>) {
        val lexicon = dictionary.get()
        var changed = false
        if (removed.isNotEmpty()) {
            val droppedKeys = LinkedHashSet<String>()
            for (word in removed) {
                val key = lookupKey(word)
                // A word that shadowed a base entry gets its base frequency back and stays in the
                // lexicon. Only unshadowed keys are dropped.
                val shadowed = shadowedBaseFrequencies.remove(key)
                if (shadowed != null) {
                    lexicon[key] = shadowed
                } else {
                    lexicon.remove(key)
                    droppedKeys.add(key)
                }
                userWordOriginalCase.remove(key)
            }
            // Restored base words keep their prefix entries, so only the truly dropped keys leave
            // the index.
            if (droppedKeys.isNotEmpty()) {
                removeFromPrefixIndex(droppedKeys)
            }
            // A new set is assigned rather than mutated, so readers of the volatile field see
            // either the old or the new set.
            customAndUserWords = customAndUserWords - removed.map { lookupKey(it) }.toSet()
            changed = true
        }
        if (added.isNotEmpty()) {
            val (low, high) = baseFrequencySpanOf(lexicon)
            val scaled = HashMap<String, Int>(added.size * 2)
            for ((word, frequency) in added) {
                val key = lookupKey(word)
                val existing = lexicon[key]
                // Only a base word that is not already custom records its base frequency.
                // putIfAbsent keeps the first value across repeated adds, so removal restores the
                // real base frequency.
                if (existing != null && !customAndUserWords.contains(key)) {
                    shadowedBaseFrequencies.putIfAbsent(key, existing)
                }
                // Map the 1..255 user frequency onto the base dictionary's frequency span.
                val clamped = frequency.coerceIn(1, 255)
                // Frequencies are clamped to 1..255 first. When the span is empty or inverted
                // every word gets low. For example, low 100, high 10100 and frequency 128 give
                // 10000 * 127 / 254 + 100 = 5100. Frequency 1 maps to low and 255 maps to high.
                val value = if (high <= low) {
                    low
                } else {
                    (high - low) * ((clamped - 1).toDouble() / 254) + low
                }
                scaled[key] = value.roundToInt()
                if (word != key) {
                    userWordOriginalCase[key] = word
                } else {
                    userWordOriginalCase.remove(key)
                }
            }
            lexicon.putAll(scaled)
            addToPrefixIndex(scaled.keys)
            customAndUserWords = customAndUserWords + scaled.keys
            changed = true
        }
        if (changed) {
            // Both revisions move, so revision-keyed caches such as the half-space variants are
            // rebuilt on next use.
            personalWordRevision++
            dictionaryMutationRevision++
            Log.i("WordPredictor", "Incremental dictionary update: +${added.size} words, -${removed.size} words")
        }
    }

    private fun hasOwnDictionarySource(context: Context, language: String): Boolean {
        var found = true
        try {
            // A failing language pack lookup falls through to the bundled assets, the .bin before
            // the .json.
            if (LanguagePackManager.getInstance(context).findDictionary(language) != null) {
                return true
            }
        } catch (e: Exception) {
        }
        try {
            context.assets.open("dictionaries/${language}_enhanced.bin").use { }
        } catch (e: Exception) {
            try {
                context.assets.open("dictionaries/${language}_enhanced.json").use { }
            } catch (e2: Exception) {
                found = false
            }
        }
        return found
    }

    private fun invalidateExactLearningCommit() {
        learningEpoch++
        exactLearningCommit = null
    }

    // True when the words differ only by one swapped pair of neighbouring letters.
    private fun isAdjacentTransposition(first: String, second: String): Boolean {
        if (first.length == second.length && first.length >= 2) {
            var i = 0
            while (i < first.length && first[i] == second[i]) {
                i++
            }
            // Reaching the last index means the words are equal or differ only in the final
            // letter, leaving no pair to swap. For example, "form" vs "from" stops at 1 and swaps
            // 'o'/'r'.
            if (i >= first.length - 1) {
                return false
            }
            val next = i + 1
            if (first[i] == second[next] && first[next] == second[i] && first[i] != first[next]) {
                // Everything after the swapped pair must match exactly.
                for (j in i + 2 until first.length) {
                    if (first[j] != second[j]) {
                        return false
                    }
                }
                return true
            }
        }
        return false
    }

    private fun isAsciiOnly(word: String): Boolean {
        for (ch in word) {
            if (ch >= '\u0080') {
                return false
            }
        }
        return true
    }

    internal fun isCombinedDictionaryToken(word: String): Boolean {
        val key = lookupKey(word)
        val lexicon = liveLexicon()
        // A word with "\u00df" also counts when only its "ss" spelling is in the lexicon.
        return ((lexicon.containsKey(key) || liveUserWords().contains(key) ||
            (key.contains('\u00df') && !lexicon.containsKey(key) && lexicon.containsKey(key.replace("\u00df", "ss"))))
            && (disabledWordsOrEmpty().isEmpty() || !isWordDisabled(key)))
            || (isInSecondaryLexiconExactly(word) && !isSecondaryWordDisabled(word))
    }

    private fun isCommittable(candidate: AutocorrectCandidate, minFrequency: Int): Boolean {
        // User and custom words are committable at any frequency.
        return candidate.frequency >= minFrequency || customAndUserWords.contains(candidate.word)
    }

    private fun isDisabledIn(disabled: Set<String>, word: String): Boolean {
        if (disabled.isEmpty()) {
            return false
        }
        val lower = word.lowercase(Locale.ROOT)
        if (disabled.contains(lower)) {
            return true
        }
        // Retry without ignorable characters, if the word has any.
        var stripped: String? = null
        for (ch in lower) {
            if (ch in IgnorableChars.CHARS) {
                val builder = StringBuilder()
                for (c in lower) {
                    if (c !in IgnorableChars.CHARS) {
                        builder.append(c)
                    }
                }
                val result = builder.toString()
                if (result.isNotEmpty()) {
                    stripped = result
                }
                break
            }
        }
        if (stripped == null) {
            return false
        }
        return disabled.contains(stripped)
    }

    private fun isInSecondaryLexiconExactly(word: String): Boolean {
        val index = secondaryIndex ?: return false
        val language = secondaryLanguageCode
        val normalized = ArabicLetterNormalizer.normalize(word.lowercase(Locale.ROOT), language)
        val bucket = index.bucketFor(index.keyOf(word))
        if (bucket != null && bucket.words.any {
                ArabicLetterNormalizer.normalize(it.lowercase(Locale.ROOT), language) == normalized
            }
        ) {
            return true
        }
        // Without a bucket match, the shared primary base is the fallback.
        return secondarySharesPrimaryBase && isInSharedPrimaryBase(normalized)
    }

    private fun isInSharedPrimaryBase(key: String): Boolean {
        if (secondarySharesPrimaryBase && key.isNotEmpty()) {
            val overlayWords = primaryVietlishOverlayWords
            // Overlay words, contraction aliases and user words that shadow no base entry are not
            // part of the shared base, unless the overwritten map lists them.
            if (overlayWords != null && overlayWords.contains(key)) {
                return false
            }
            val aliases = contractionAliases
            if (aliases != null && aliases.containsKey(key)) {
                return false
            }
            val shadowed: Map<String, Int>? = shadowedBaseFrequencies
            if (liveUserWords().contains(key) && (shadowed == null || !shadowed.containsKey(key))) {
                val overwritten = primaryVietlishOverwrittenBaseFreq
                if (overwritten == null || !overwritten.containsKey(key)) {
                    return false
                }
            }
            return liveLexicon().containsKey(key)
        }
        return false
    }

    private fun isKnownVietlishSurface(word: String): Boolean {
        val config = config ?: return false
        if (!LanguageUtils.isVietnameseTransition(
                currentLanguage, config.active_secondary_language, config.layout_bound_language,
                config.vietlish_bilingual_enabled
            )
        ) {
            return false
        }
        val surfaces = VietlishLexicon.surfaces ?: return false
        val folded = VietlishSurfaceIndex.normalize(word).lowercase(Locale.ROOT)
        // Only words that carry diacritics can match, because a plain folded word equals its
        // stripped form.
        if (folded.isEmpty() || folded == VietlishSurfaceIndex.stripDiacritics(folded)) {
            return false
        }
        return surfaces.contains(folded)
    }

    private fun isOnMainThread(): Boolean {
        var onMain = false
        try {
            // Any failure here is treated as not being on the main thread.
            if (Looper.getMainLooper()?.thread === Thread.currentThread()) {
                onMain = true
            }
        } catch (e: Throwable) {
        }
        return onMain
    }

    private fun isSecondaryWordDisabled(word: String): Boolean {
        var normalized = word
        for (ch in word) {
            // NFC normalization runs only for words with a non-ASCII character.
            if (ch.code >= 128) {
                normalized = Normalizer.normalize(word, Normalizer.Form.NFC)
                break
            }
        }
        val key = normalized.lowercase(Locale.ROOT)
        return (disabledWords.isNotEmpty() && isWordDisabled(key)) || secondaryDisabledWords.contains(key)
    }

    // Trailing run of words that are already in the combined dictionary.
    private fun learnedContextOf(words: List<String>): List<String> {
        var start = words.size
        while (start > 0 && isInCombinedDictionary(words[start - 1])) {
            start--
        }
        // The whole list is returned when every word is known. Otherwise the result is a view of
        // the trailing run.
        return if (start != 0) words.subList(start, words.size) else words
    }

    /**
     * Without a config every learning gate is off.
     */
    private fun learningGates(config: Config? = this.config): LearningGates {
        return LearningGates(
            config?.on_device_learning_enabled ?: false,
            config?.context_aware_predictions_enabled ?: false,
            config?.personalized_learning_enabled ?: false,
            config?.primary_language
        )
    }

    private fun liveLexicon(): Map<String, Int> {
        val reference: AtomicReference<MutableMap<String, Int>>? = dictionary
        return reference?.get() ?: emptyMap()
    }

    private fun liveUserWords(): Set<String> {
        val words: Set<String>? = customAndUserWords
        return words ?: emptySet()
    }

    internal fun loadContractionKeysIntoMaps(
        context: Context,
        lexicon: MutableMap<String, Int>,
        prefixes: MutableMap<String, MutableSet<String>>,
        language: String,
        aliases: MutableMap<String, String>
    ): Int {
        var loaded = 0
        try {
            val file: File? = LanguagePackManager.getInstance(context).findContractionsFile(language)
            val stream: InputStream = if (file != null) {
                FileInputStream(file)
            } else {
                try {
                    context.assets.open("dictionaries/contractions_$language.json")
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    return 0
                }
            }
            // Aliases are cleared only once a source has opened. When none exists, 0 is returned
            // and the old aliases remain.
            aliases.clear()
            ContractionJsonReader.read(stream) { contraction, target ->
                LoadCancellation.check()
                // Entries listed in REAL_WORD_CONTRACTION_BASES get no alias or frequency.
                if (REAL_WORD_CONTRACTION_BASES.contains(contraction)) {
                    return@read
                }
                aliases[contraction] = target
                // A contraction takes its target's frequency, else keeps its own, else gets 5000.
                lexicon[contraction] = lexicon[target] ?: lexicon[contraction] ?: 5000
                // A compact index adds the word itself and a frozen index is left untouched. Plain
                // maps get the 1..3 character prefixes that getPrefixCandidates uses as bucket
                // keys.
                if (prefixes is CompactPrefixIndex) {
                    prefixes.addWord(contraction)
                } else if (prefixes !is FrozenPrefixIndex) {
                    val maxLength = minOf(3, contraction.length)
                    for (length in 1..maxLength) {
                        prefixes.getOrPut(contraction.substring(0, length)) { HashSet() }.add(contraction)
                    }
                }
                loaded++
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Other failures are logged and the count of entries loaded so far is returned.
            Log.e("WordPredictor", "Failed to load contraction keys for '$language' (async)", e)
        }
        return loaded
    }

    private fun loadCustomAndUserWords(context: Context, language: String = "en"): Set<String> {
        val result = loadCustomAndUserWordsDetailed(context, language)
        lastLoadedCustomPrefWords = result.customPrefWords.mapTo(HashSet()) { ArabicLetterNormalizer.normalize(it, language) }
        return result.loadedWords
    }


    private fun loadCustomAndUserWordsDetailed(
        context: Context,
        language: String = "en"
    ): CustomAndUserLoadResult {
        val loaded = mutableSetOf<String>()
        val pairedLoaded = mutableSetOf<String>()
        // Read once so that every check in this load uses the same set, even if the property is
        // replaced meanwhile.
        val netWordSnapshot = customAndUserWords
        val (lo, hi) = baseFrequencySpanOf(dictionary.get())
        var failed = false
        
        try {
            val prefs = DirectBootAwarePreferences.get_shared_preferences(context)
            
            // Custom words stored as JSON in SharedPreferences, then provider rows,
            // for the paired Vietlish language (if any) and the selected language.
            val vietlishPairedLanguage = pairedVietlishLanguageFor(language)
            loadedVietlishPairedLanguage = vietlishPairedLanguage
            // The paired language is processed first, so for a word present in both, the selected
            // language's frequency and casing win.
            val rawSourceLanguages = listOfNotNull(vietlishPairedLanguage, language)

            rawSourceLanguages.forEach { currentLang ->
                val key = "custom_words_${currentLang.lowercase()}"
                val json = prefs.getString(key, "{}") ?: "{}"
                if (json != "{}") {
                    try {
                        val obj = org.json.JSONObject(json)
                        obj.keys().forEach { word ->
                            val lWord = word.lowercase()
                            val freq = obj.optInt(word, 1000)
                            if (lWord !in loaded && lWord !in netWordSnapshot) {
                                dictionary.get()[lWord]?.let { shadowedBaseFrequencies.putIfAbsent(lWord, it) }
                            }
                            val clamped = freq.coerceIn(1, 255)
                            // Maps the stored 1..255 frequency linearly onto the base dictionary's
                            // span. With lo=100 and hi=10000, 1 gives 100, 255 gives 10000, and
                            // 128 gives 9900*(127/254)+100 = 5050. If the span is empty or
                            // inverted, every word gets lo.
                            val scaled = if (hi <= lo) lo else (hi - lo) * ((clamped - 1).toDouble() / 254) + lo
                            dictionary.get()[lWord] = scaled.roundToInt()
                            // pairedLoaded collects only words from the JSON entries, never
                            // provider rows.
                            loaded.add(lWord); pairedLoaded.add(lWord)
                            // Stores the cased form only when it differs, so a later all-lowercase
                            // entry drops an earlier cased form.
                            if (word != lWord) userWordOriginalCase[lWord] = word else userWordOriginalCase.remove(lWord)
                        }
                    } catch (e: org.json.JSONException) {
                        Log.e("WordPredictor", "Failed to parse custom words JSON for '$currentLang' (${e.javaClass.simpleName})")
                    }
                }

                val providerRead = readProviderRowsPreservingLastSuccess(context, currentLang)
                // A provider failure counts only if no cached rows were served in its place.
                if (providerRead.failed && !providerRead.preservedLastSuccess) failed = true
                providerRead.rows.forEach { (word, rawFreq) ->
                    val lWord = word.lowercase()
                    if (lWord !in loaded && lWord !in netWordSnapshot) {
                        dictionary.get()[lWord]?.let { shadowedBaseFrequencies.putIfAbsent(lWord, it) }
                    }
                    val clamped = rawFreq.coerceIn(1, 255)
                    val scaled = if (hi <= lo) lo else (hi - lo) * ((clamped - 1).toDouble() / 254) + lo
                    dictionary.get()[lWord] = scaled.roundToInt()
                    loaded.add(lWord)
                    if (word != lWord) userWordOriginalCase[lWord] = word else userWordOriginalCase.remove(lWord)
                }
            }

        } catch (e: Exception) {
            Log.e("WordPredictor", "Error loading custom/user words (${e.javaClass.simpleName})")
        }
        return CustomAndUserLoadResult(loaded, pairedLoaded, failed)
    }

    private fun loadCustomAndUserWordsIntoMap(
        context: Context,
        map: MutableMap<String, Int>,
        language: String = "en"
    ): Set<String> {
        // Set before delegating so that it reflects this load's language even if the load fails.
        loadedVietlishPairedLanguage = pairedVietlishLanguageFor(language)
        return loadCustomAndUserWordsIntoMap(
            context, map, language, userWordOriginalCase, shadowedBaseFrequencies
        )
    }

    /** Starts an asynchronous primary dictionary load for [language]. */
    fun loadDictionaryAsyncInternal(context: Context, language: String, onLoaded: Runnable?, retryCount: Int) {
        if (closed) return
        // A load already in progress doesn't stop this call; a new load is started anyway.
        if (isLoadingState) {
            Log.i("WordPredictor", "Dictionary load in progress, will cancel and reload for '$language'")
        }
        isLoadingState = true
        val pairedLanguage = pairedVietlishLanguageFor(language)
        // Captured before the async load starts and handed to the completion.
        val epoch = capturePersonalWordEpoch(language, pairedLanguage)
        val baseAssetLanguage = resolveTapBaseAssetLanguage(context, language)
        // Vietnamese served from another language's base asset.
        val vietnameseOnForeignBase = language == "vi" && baseAssetLanguage != language
        asyncLoader.loadPrimaryAsync(context, baseAssetLanguage) { loaded ->
            onPrimaryDictionaryLoaded(
                loaded, language, baseAssetLanguage, vietnameseOnForeignBase,
                pairedLanguage, epoch, retryCount, context, onLoaded
            )
        }
    }

    private fun loadDisabledWords() = loadDisabledWords(null)

    private fun loadPrimaryContractionKeys(context: Context, languageCode: String): Int {
        var added = 0
        try {
            val fileMgr = LanguagePackManager.getInstance(context)
            val stream = fileMgr.contractionsFile(languageCode)?.inputStream()
                ?: try {
                    context.assets.open("dictionaries/contractions_${languageCode}.json")
                } catch (e: Exception) {
                    // No pack file and no asset: returns 0 and leaves contractionAliases
                    // unchanged.
                    return 0
                }
            val primaryAliases = LinkedHashMap<String, String>()
            val frequencies = dictionary.get()
            val prefixes = prefixIndex.get()
            ContractionJsonReader.forEachContraction(stream) { contraction, full ->
                if (addPrimaryContractionKey(
                        primaryAliases, frequencies, prefixes, contraction, full
                    )
                ) {
                    added++
                }
            }
            // Replaced as a whole only after the entire file was read. On an exception the
            // previous aliases stay.
            contractionAliases = primaryAliases
        } catch (e: Exception) {
            Log.e("WordPredictor", "Failed to load primary contraction keys for '$languageCode'", e)
        }
        return added
    }

    private fun addPrimaryContractionKey(
        aliases: MutableMap<String, String>,
        frequencies: MutableMap<String, Int>,
        prefixes: MutableMap<String, MutableSet<String>>,
        contraction: String,
        full: String
    ): Boolean {
        if (contraction in REAL_WORD_CONTRACTION_BASES) return false
        aliases[contraction] = full
        // Uses the full form's frequency, else any existing frequency for the contraction, else
        // 5000.
        frequencies[contraction] = frequencies[full] ?: frequencies[contraction] ?: 5000
        val compact = prefixes as? CompactPrefixIndex
        if (compact != null) {
            compact.addWord(contraction)
        } else if (prefixes !is EmptyStringSetMap) {
            val max = kotlin.math.min(3, contraction.length)
            for (len in 1..max) {
                prefixes.getOrPut(contraction.substring(0, len)) { HashSet() }.add(contraction)
            }
        }
        return true
    }

    private fun loadSecondaryContractionKeys(context: Context, wordIndex: WordIndex, languageCode: String): Int {
        var added = 0
        try {
            val fileMgr = LanguagePackManager.getInstance(context)
            val stream = fileMgr.contractionsFile(languageCode)?.inputStream()
                ?: try {
                    context.assets.open("dictionaries/contractions_${languageCode}.json")
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    return 0
                }
            added = ContractionJsonReader.forEachContractionKey(stream) { entry ->
                addSecondaryContractionKeyStep(wordIndex, entry)
            }
        } catch (e: CancellationException) { throw e
        } catch (e: Exception) { Log.e("WordPredictor", "Failed to load secondary contraction keys for '$languageCode'", e) }
        return added
    }

    private fun addSecondaryContractionKeyStep(wordIndex: WordIndex, entry: String) {
        // Checked per entry so that a cancelled load stops between entries.
        DictionaryAssets.checkInterrupted()
        Companion.addSecondaryContractionKey(wordIndex, entry)
    }

    private fun loadSecondaryCustomWords(context: Context, wordIndex: WordIndex, languageCode: String): Int {
        var added = 0
        try {
            val prefs = DirectBootAwarePreferences.get_shared_preferences(context)
            val key = "custom_words_${languageCode.lowercase()}"
            val json = prefs.getString(key, "{}") ?: "{}"
            if (json != "{}") {
                val obj = org.json.JSONObject(json)
                obj.keys().forEach { word ->
                    DictionaryAssets.checkInterrupted()
                    val freq = obj.optInt(word, 1000)
                    // Frequencies go in unscaled here, unlike in the primary load. Every JSON key
                    // counts toward added.
                    Companion.addSecondaryUserWord(wordIndex, word, freq)
                    added++
                }
            }
        } catch (e: CancellationException) { throw e
        } catch (e: Exception) { Log.e("WordPredictor", "Failed to load secondary custom words for '$languageCode' (${e.javaClass.simpleName})") }
        return added
    }

    private fun loadSecondaryDictionaryAsyncInternal(
        languageCode: String, onLoaded: Runnable?, retryCount: Int
    ) {
        if (closed) return
        val targetCode = languageCode
        // "none" or an empty code means no secondary language.
        if (targetCode == "none" || targetCode.isEmpty()) {
            // No secondary language: clear any earlier load state and unload.
            secondaryLoadInFlight = false
            unloadSecondaryDictionary()
            onLoaded?.run()
            return
        }
        // Set before the async task is queued so that the flag covers the whole load.
        secondaryLoadInFlight = true
        asyncLoader.loadSecondaryAsync {
            createSecondaryLoadTask(this, targetCode, retryCount, onLoaded)
        }
    }

    private fun createSecondaryLoadTask(
        predictor: WordPredictor, targetCode: String, retryCount: Int, onLoaded: Runnable?
    ): Runnable {
        // Captured before the build so that runSecondaryLoad can detect changes made during it.
        val epoch = predictor.captureSecondaryPersonalEpoch(targetCode)
        // Out-parameter; buildSecondaryDictionary sets element 0 when it rebuilt the index.
        val usedRebuild = booleanArrayOf(false)
        val handle = predictor.buildSecondaryDictionary(targetCode, usedRebuild)
        return Runnable {
            runSecondaryLoad(predictor, targetCode, handle, epoch, retryCount, onLoaded, usedRebuild)
        }
    }

    // Completes a secondary load once the secondary dictionary has been built.
    private fun runSecondaryLoad(
        predictor: WordPredictor, targetCode: String, handle: WordIndex?,
        epoch: SecondaryPersonalEpoch, retryCount: Int, onLoaded: Runnable?,
        usedRebuild: BooleanArray
    ) {
        if (predictor.closed) return
        // Never publish for an older requested language.
        predictor.requestedSecondaryLanguageCode?.let { latest ->
            if (latest != targetCode) return
        }
        // The personal/provider words changed while building. Retry counts 0 and 1 restart the
        // load. At count 2 the caller's callback runs, then one silent load runs with count 3. If
        // that load also sees a change, it only clears the in-flight flag.
        if (handle != null && predictor.captureSecondaryPersonalEpoch(targetCode) != epoch) {
            if (retryCount < 2) {
                val nextRetry = retryCount + 1
                Log.i("WordPredictor", "Personal/provider words changed during async secondary load for " +
                    "'$targetCode'; restarting secondary load (retry " +
                    "$nextRetry/2)")
                predictor.loadSecondaryDictionaryAsyncInternal(targetCode, onLoaded, nextRetry)
                return
            }
            Log.i("WordPredictor", "Personal/provider words changed during final secondary retry for " +
                "'$targetCode'; discarding stale rebuild")
            // Cleared only if it is the same Runnable instance, so a callback registered by a
            // newer request is kept.
            if (predictor.pendingSecondaryCallback === onLoaded) {
                predictor.pendingSecondaryCallback = null
            }
            onLoaded?.run()
            // After the final retry, load once more without a callback.
            if (retryCount == 2 && !predictor.closed) {
                predictor.loadSecondaryDictionaryAsyncInternal(targetCode, null, retryCount + 1)
            } else {
                predictor.secondaryLoadInFlight = false
            }
            return
        }
        predictor.secondaryLoadInFlight = false
        if (handle != null) {
            predictor.publishSecondary(
                handle, targetCode, predictor.readSecondaryDisabledWords(targetCode),
                usedRebuild[0]
            )
        } else {
            // Failed or absent secondary: publish "none" with an empty disabled set.
            if (predictor.requestedSecondaryLanguageCode == targetCode) {
                predictor.requestedSecondaryLanguageCode = "none"
            }
            predictor.publishSecondary(null, "none", emptySet(), false)
        }
        if (predictor.pendingSecondaryCallback === onLoaded) predictor.pendingSecondaryCallback = null
        onLoaded?.run()
    }

    private fun lookupKey(input: String): String {
        val key = WordKeys.keyFor(input.lowercase(), dictionaryLanguage)
        return key
    }

    private fun matchingLearningCommit(
        commit: LearningCommit, gates: LearningGates, fieldAllowed: Boolean
    ): ExactLearningCommit? {
        val exact = exactLearningCommit ?: return null
        // The commit must be this exact handle for this predictor, stamped with the current
        // learning epoch.
        if (exact.handle !== commit || commit.predictor !== this || commit.timestamp != learningEpoch) {
            return null
        }
        // A field-permission mismatch discards the stored commit. The other mismatches below only
        // return null.
        if (exact.fieldAllowed != fieldAllowed) {
            invalidateExactLearningCommit()
            return null
        }
        if (exact.language != currentLanguage ||
            exact.gates != gates ||
            exact.word != recentWords.lastOrNull()
        ) return null
        // Owners are compared by identity against what the gates select now, so a replaced context
        // model or personalization engine never matches.
        return if (
            exact.contextOwner === (if (gates.master && gates.context && fieldAllowed) contextModel else null) &&
            exact.vocabularyOwner === (if (gates.master && gates.vocabulary && fieldAllowed) personalizationEngine else null)
        ) exact else null
    }


    // Trimmed, lower-cased, NFC spelling; words with an apostrophe also yield the apostrophe-less form.
    private fun membershipSpellings(word: String): List<String> {
        val trimmed = word.trim()
        var spelling: String
        if (trimmed.isNotEmpty()) {
            // Typographic apostrophes become ASCII before the apostrophe-less variant is built
            // below, so "Don’t" yields "don't" and "dont".
            spelling = trimmed.replace('\u2019', '\'').lowercase(Locale.ROOT)
            val length = spelling.length
            for (i in 0 until length) {
                // Pure ASCII is already NFC, so normalization is checked only when a non-ASCII
                // char appears, and only once.
                if (spelling[i] >= '\u0080') {
                    val form = Normalizer.Form.NFC
                    if (!Normalizer.isNormalized(spelling, form)) {
                        spelling = Normalizer.normalize(spelling, form)
                    }
                    break
                }
            }
        } else {
            spelling = ""
        }
        return if (spelling.contains('\'')) {
            listOf(spelling, spelling.replace("'", ""))
        } else {
            listOf(spelling)
        }
    }

    private fun normalizeAsciiWord(word: String): String {
        for (ch in word) {
            // The word is lowercased only if an ASCII capital appears, and the same instance is
            // returned otherwise.
            if (ch in 'A'..'Z') {
                return word.lowercase(Locale.ROOT)
            }
        }
        return word
    }

    private fun noteDetectionVerdict(language: String) {
        // A verdict is fresh only when the language is current, differs from the dictionary
        // language, and is the active secondary language.
        secondaryVerdictFresh = language == currentLanguage &&
            language != getDictionaryLanguage() &&
            language == config?.active_secondary_language
    }

    internal fun overlayBundledVietlishTapEntries(
        context: Context,
        targetDictionary: MutableMap<String, Int>,
        prefixIndex: MutableMap<String, MutableSet<String>>,
        forceLoad: Boolean,
    ): VietlishOverlayResult {
        val entries: List<VietlishTapEntries.Entry> = if (forceLoad) {
            VietlishTapDictionary.loadEntries(context)
        } else {
            // Without forceLoad, only an already cached reader is used. Otherwise a load is
            // scheduled and this call overlays nothing.
            VietlishTapDictionary.cached?.reader?.entries(true) ?: run {
                VietlishTapDictionary.scheduleLoad(context)
                emptyList()
            }
        }
        if (entries.isEmpty()) {
            return VietlishOverlayResult(emptySet(), emptyMap())
        }
        val (minFrequency, maxFrequency) = baseFrequencySpanOf(targetDictionary)
        val added = HashSet<String>(entries.size)
        val raisedFrom = HashMap<String, Int>()
        for (entry in entries) {
            val word = entry.word.lowercase(Locale.ROOT)
            if (word.isEmpty()) continue
            val frequencyByte = entry.frequencyByte.coerceIn(1, 255)
            // Map the 1..255 byte linearly onto the base dictionary's frequency span.
            val scaled = if (maxFrequency <= minFrequency) {
                minFrequency
            } else {
                (maxFrequency - minFrequency) * ((frequencyByte - 1).toDouble() / 254) + minFrequency
            }
            val frequency = scaled.toInt()
            val existing = targetDictionary[word]
            if (existing == null) {
                targetDictionary[word] = frequency
                added.add(word)
            } else if (frequency > existing) {
                // putIfAbsent keeps the frequency the word had before the overlay, so a duplicate
                // entry raising it again does not overwrite that value with an overlay value.
                raisedFrom.putIfAbsent(word, existing)
                targetDictionary[word] = frequency
            }
        }
        // Only newly added words go into the prefix index, because raised words are already keys
        // there.
        if (added.isNotEmpty()) {
            addToPrefixIndexForMap(added, prefixIndex)
        }
        return VietlishOverlayResult(added, raisedFrom)
    }

    internal fun pairedVietlishLanguageFor(language: String): String? {
        val config = this.config ?: return null
        if (language != "vi" && language != "en") {
            return null
        }
        // The pairing applies if either the primary language or the given language forms a
        // bilingual Vietlish setup. It returns the other language of the vi/en pair.
        if (!LanguageUtils.isVietnameseTransition(
                config.primary_language, config.active_secondary_language,
                config.layout_bound_language, config.vietlish_bilingual_enabled,
            ) && !LanguageUtils.isVietnameseTransition(
                language, config.active_secondary_language,
                config.layout_bound_language, config.vietlish_bilingual_enabled,
            )
        ) {
            return null
        }
        return if (language == "vi") "en" else "vi"
    }

    private fun perCandidateContextBoost(tapKey: String, context: List<String>): Float {
        val learnedContext = if (context.isNotEmpty()) {
            learnedContextOf(context)
        } else {
            emptyList()
        }
        val freq = contextModel
        // 1.0 is the neutral boost when there is no context model or no learned context.
        return if (freq != null && learnedContext.isNotEmpty()) {
            freq.boostFor(tapKey, learnedContext)
        } else {
            1.0f
        }
    }

    // Ranks fuzzy matches by prefix factor weighted with frequency and keeps the best 48.
    private fun poolFuzzyMatches(
        prefix: Int,
        fuzzyScores: Map<String, Float>,
        seenWords: Set<String>,
        maxFreq: Float,
        completionPrefixScores: (String) -> Int?,
    ): List<Pair<String, Float>> {
        val scored = ArrayList<Triple<String, Float, Double>>(fuzzyScores.size)
        // The per-word disabled check is skipped entirely when nothing is disabled.
        val empty = disabledWords.isEmpty()
        for ((word, prefixScore) in fuzzyScores) {
            if (word in seenWords) continue
            if (!empty && isWordDisabled(word)) continue
            val bp = completionPrefixScores(word) ?: continue
            val lambda = fuzzyPrefixScore(completionPrefixScore(word.length, prefix), prefixScore)
            scored.add(
                Triple(word, prefixScore, (ln1p((bp / maxFreq.coerceAtLeast(1e-6f)).toDouble()) + 1.0) * lambda)
            )
        }
        scored.sortByDescending { it.third }
        return scored.take(48).map { Pair(it.first, it.second) }
    }

    @SuppressLint("UnclosedTrace")
    private fun predictInternal(input: String, context: List<String>): PredictionResult {
        if (input.isEmpty()) {
            return PredictionResult(emptyList(), emptyList())
        }
        checkAndReload()
        // The section begins only after the early return and checkAndReload, so the endSection in
        // finally always pairs with this begin.
        Trace.beginSection("WordPredictor.predictInternal")
        try {
            val candidates = ArrayList<WordCandidate>()
            val key = lookupKey(input)
            val prefixCandidates = getPrefixCandidates(key)
            val scoring = completionScoring(context)
            // This stays Int.MIN_VALUE when no primary candidate scored above zero.
            var bestFrequency = Int.MIN_VALUE
            for (word in prefixCandidates) {
                if (isWordDisabled(word)) continue
                val frequency = dictionary.get()[word] ?: continue
                val score = calculateUnifiedScore(word, key, frequency, context, scoring)
                if (score > 0) {
                    candidates.add(WordCandidate(word, score))
                    if (frequency > bestFrequency) {
                        bestFrequency = frequency
                    }
                }
            }
            addHalfSpaceVariants(key, context, candidates, scoring)
            val secondaryIndex = this.secondaryIndex
            if (secondaryIndex != null) {
                // Secondary matches that duplicate a primary or half-space word, compared
                // case-insensitively, are skipped.
                val seen = candidates.map { it.word.lowercase(Locale.ROOT) }.toSet()
                for (match in secondaryIndex.prefixMatches(key)) {
                    if (match.key in seen) continue
                    if (match.word.lowercase(Locale.ROOT) in seen || isSecondaryWordDisabled(match.word)) continue
                    val frequency = secondaryRankToFrequency(match.rank)
                    val score = calculateUnifiedScore(match.word, key, frequency, context, scoring)
                    // The weight is 0.9 when there is no config. Truncation to Int can drop weak
                    // matches to 0, and those are discarded.
                    val weighted = (score * (config?.secondary_prediction_weight ?: 0.9f)).toInt()
                    if (weighted > 0) {
                        candidates.add(WordCandidate(match.word, weighted))
                    }
                }
            }
            val searchFuzzy = shouldSearchFuzzy(key, candidates.size, bestFrequency)
            if (searchFuzzy) {
                addFuzzyCandidates(key, context, candidates, scoring)
            }
            candidates.sortByDescending { it.score }
            // Passes 2 only when the fuzzy search ran, and 0 otherwise.
            val top = selectTopCandidates(candidates, 5, if (searchFuzzy) 2 else 0)
            val words = top.map { it.word }
            val scores = top.map { it.score }
            // Only the displayed words are recased, while scores and details stay index-aligned
            // with top.
            val displayWords = applyUserWordCaseToList(words)
            val details = top.map { candidate ->
                val lowered = candidate.word.lowercase(Locale.ROOT)
                val fuzzyPrefixScore = candidate.fuzzyPrefixScore
                var breakdown: ScoreBreakdown? = null
                if (fuzzyPrefixScore != null) {
                    // Secondary candidates get no breakdown because their frequency comes from the
                    // secondary rank, not the primary dictionary.
                    if (!candidate.fromSecondary) {
                        val frequency = dictionary.get()[lowered]
                        if (frequency != null) {
                            breakdown = resolveScoreBreakdown(lowered, key, frequency, context, fuzzyPrefixScore, scoring)
                        }
                    }
                    SuggestionMeta(SuggestionOrigin.TYPO_CORRECTION, breakdown, SuggestionEvent.TypoCorrectionEvent(input))
                } else {
                    val frequency = dictionary.get()[lowered]
                    if (frequency != null) {
                        breakdown = resolveScoreBreakdown(
                            lowered, key, frequency, context, candidate.prefixScoreOverride, scoring,
                        )
                    }
                    SuggestionMeta(SuggestionOrigin.DICTIONARY_PREFIX, breakdown)
                }
            }
            return PredictionResult(displayWords, scores).also { it.details = details }
        } finally {
            Trace.endSection()
        }
    }

    // Copies the casing of [original] onto [replacement]: all caps, capitalized, or unchanged.
    private fun preserveCapitalization(original: String, replacement: String): String {
        if (original.isEmpty() || replacement.isEmpty()) {
            return replacement
        }
        // Non-letters are ignored, so an original with no lowercase letter (including "123") makes
        // the replacement all caps. "DON" gives "XYZ", and "Don" gives "Xyz".
        for (ch in original) {
            if (!Character.isUpperCase(ch) && Character.isLetter(ch)) {
                if (Character.isUpperCase(original[0])) {
                    return replacement[0].toString().uppercase(Locale.ROOT) + replacement.substring(1)
                }
                return replacement
            }
        }
        return replacement.uppercase(Locale.ROOT)
    }

    // Dictionary frequency of the word scaled to 0..255, or null if it is not in the primary dictionary.
    private fun primaryByteOf(word: String): Int? {
        val map = dictionary.get()
        val maxFrequency = dictMaxFrequency(map)
        // An empty dictionary or a non-positive max returns null here, which also avoids dividing
        // by zero below.
        if (maxFrequency <= 0) {
            return null
        }
        for (spelling in membershipSpellings(word)) {
            val key = lookupKey(spelling)
            val frequency = map[key] ?: sharpSDictionaryKey(key)?.let { map[it] } ?: continue
            // The multiply happens in Long so large frequencies cannot overflow Int, and integer
            // division truncates. Frequency 500 with a max of 1000 gives 127.
            return (frequency.toLong() * 255 / maxFrequency).toInt()
        }
        return null
    }

    private fun primaryElisionTwin(elision: Elision): String? {
        val aliases = contractionAliases
        val twin = aliases[elision.article + ContractionKeys.keyOf(elision.word)] ?: return null
        val apostrophe = twin.indexOf('\'')
        // The twin must begin with the same article before its apostrophe. It is rejected if its
        // tail equals the typed word or has a different contraction key.
        if (apostrophe >= 0 && twin.substring(0, apostrophe) == elision.article) {
            val tail = twin.substring(apostrophe + 1)
            if (tail == elision.word.lowercase(Locale.ROOT)) {
                return null
            }
            if (ContractionKeys.keyOf(tail) != ContractionKeys.keyOf(elision.word)) {
                return null
            }
            return elision.prefix + preserveCapitalization(elision.word, tail)
        }
        return null
    }

    // Cached per index instance and mutation version (size for plain maps).
    private fun primaryFuzzyAlphabet(index: Map<String, Set<String>>): CharArray {
        val compact = index is CompactPrefixIndex
        val mutationVersion = if (compact) {
            (index as CompactPrefixIndex).getMutationVersion()
        } else {
            index.size
        }
        val cached = fuzzyAlphabetCache
        // Reuse requires the very same index object (identity, via the weak reference) and an
        // unchanged version.
        if (cached != null && fuzzyAlphabetIndexRef?.get() === index && fuzzyAlphabetIndexSize == mutationVersion) {
            return cached
        }
        val alphabet = if (compact) {
            (index as CompactPrefixIndex).alphabet()
        } else {
            FuzzyAlphabet.alphabetOf(index.keys)
        }
        // After close, the alphabet is still returned but not cached.
        if (closed) {
            return alphabet
        }
        fuzzyAlphabetCache = alphabet
        fuzzyAlphabetIndexRef = WeakReference<Any>(index)
        fuzzyAlphabetIndexSize = mutationVersion
        return alphabet
    }

    private fun providerSnapshots(): ProviderSnapshotStore {
        val store = providerSnapshotStore ?: ProviderSnapshotStore().also { providerSnapshotStore = it }
        val observer = dictionaryObserver
        // The store is handed to each observer instance once, so a replaced observer gets it
        // attached again.
        if (observer != null && providerStoreAttachedObserver !== observer) {
            observer.userDictionaryCache = store
            providerStoreAttachedObserver = observer
        }
        return store
    }


    internal fun publishPrimaryBaseAndReconcileSecondary(
        appContext: Context,
        language: String,
        loadedPrimaryBaseSource: String?,
        loadedPrimaryVietlishWords: Set<String>?,
        loadedPrimaryVietlishDisplaced: Map<String, Int>?,
        deferSharedSecondaryDrop: Boolean
    ) {
        val retryLanguage: String?
        synchronized(this) {
            primaryLoadedBaseSource = loadedPrimaryBaseSource
            primaryVietlishOverlayWords = loadedPrimaryVietlishWords
            primaryVietlishOverwrittenBaseFreq = loadedPrimaryVietlishDisplaced
            val selectedSecondary = secondaryLanguageCode
            val requested = requestedSecondaryLanguageCode
            // With no secondary index, no secondary selected, or a pending request for another
            // language, nothing is shared and no reload is needed.
            if (secondaryIndex == null || selectedSecondary == "none" ||
                requested != null && requested != selectedSecondary
            ) {
                secondarySharesPrimaryBase = false
                retryLanguage = null
            } else {
                // Only an English secondary under Vietnamese, with the primary loaded from the
                // bundled English asset, can share the primary's physical base.
                val physicallyShared = if (language == "vi" && selectedSecondary == "en" &&
                    loadedPrimaryBaseSource == "asset:en"
                ) {
                    sharesPhysicalBaseWithPrimary(
                        appContext, language, loadedPrimaryBaseSource, selectedSecondary,
                        try {
                            LanguagePackManager.instance.forContext(appContext)
                                .fileFor(selectedSecondary)
                        } catch (failure: Exception) {
                            // If the pack lookup fails, the sharing check runs with a null file.
                            null
                        }
                    )
                } else {
                    false
                }
                // The secondary is reloaded when it has to switch between sharing the primary's
                // base and owning its own.
                val sharingExpected = deferSharedSecondaryDrop || secondarySharesPrimaryBase
                // The secondary held the primary's base, or was expected to, but can no longer
                // share it, so it is reloaded to own its base.
                if (sharingExpected && !physicallyShared) {
                    secondarySharesPrimaryBase = false
                    retryLanguage = selectedSecondary
                } else if (sharingExpected) {
                    secondarySharesPrimaryBase = true
                    retryLanguage = null
                } else if (!physicallyShared) {
                    retryLanguage = null
                } else {
                    retryLanguage = selectedSecondary
                }
            }
        }
        /**
         * The reload starts only after the lock is released and the new primary state is
         * published, and never once the predictor is closed.
         */
        if (retryLanguage != null && !closed) {
            loadSecondaryDictionaryAsync(retryLanguage, null)
        }
    }

    private fun readProviderRowsPreservingLastSuccess(
        appContext: Context,
        languageCode: String
    ): ProviderReadOutcome {
        val snapshots = providerSnapshots()
        // The scope is read under the lock before the query, so the snapshot is stored against the
        // scope in effect when the read began.
        val scope = synchronized(snapshots.lock) { snapshots.providerScope }
        // A null result means the query failed; an empty list is a successful read.
        UserDictionaryWords.readWords(appContext, languageCode)?.let {
            snapshots.put(scope, languageCode, it)
            return ProviderReadOutcome(it, failed = false, preservedLastSuccess = false)
        }
        val cached = synchronized(snapshots.lock) {
            snapshots.entries[languageCode]?.rows
        }
        // A failed query still reports failed = true, even when the last successful rows are
        // returned.
        if (cached != null) {
            Log.w(
                "WordPredictor",
                "UserDictionary query failed for '$languageCode'; preserving ${cached.size} cached provider word(s)"
            )
            return ProviderReadOutcome(cached, failed = true, preservedLastSuccess = true)
        }
        Log.w(
            "WordPredictor",
            "UserDictionary query failed for '$languageCode' with no cached snapshot yet"
        )
        return ProviderReadOutcome(emptyList(), failed = true, preservedLastSuccess = false)
    }

    /**
     * The secondary language's disabled words, NFC-composed and lowercased. Empty when there is
     * no context or the preferences cannot be read.
     */
    private fun readSecondaryDisabledWords(language: String): Set<String> {
        val local = context ?: return emptySet()
        return try {
            val prefs = DirectBootAwarePreferences.get_shared_preferences(local)
            // Swiss spelling follows the secondary language, not the primary.
            val swiss = swissSpellingFor(local, language)
            val disputed = GermanText.withSharpSVariants(
                prefs.getStringSet("disabled_words_${language.lowercase()}", emptySet()) ?: emptySet(),
                swiss
            )
            val customWords = prefs.getString("custom_words_${language.lowercase()}", "{}")
            val disabled = HashSet<String>()
            for (entry in secondaryDisabledSet(disputed, customWords ?: "{}")) {
                // ASCII text is already in NFC, so only entries with non-ASCII characters are
                // normalized.
                val composed = if (entry.any { it.code >= 128 }) {
                    Normalizer.normalize(entry, Normalizer.Form.NFC)
                } else {
                    entry
                }
                // Lowercasing comes after composition, so a decomposed and a precomposed spelling
                // give the same entry.
                disabled.add(composed.lowercase())
            }
            disabled
        } catch (failure: Exception) {
            // Only the exception's class is logged; its message may carry user-typed words.
            Log.e("WordPredictor", "Failed to read the secondary language's disabled words: $language (${failure::class.java.simpleName})")
            emptySet()
        }
    }

    /** Synchronous word-origins read. */
    internal fun readWordOrigins(appContext: Context, language: String): WordOrigins {
        // A missing pack is a normal state and stays silent; a pack that cannot be opened is
        // logged as a warning, one that fails while loading as an error. Each case yields
        // WordOrigins.empty.
        val stream = try {
            appContext.assets.open("dictionaries/word_origins_$language.tsv")
        } catch (absent: FileNotFoundException) {
            return WordOrigins.empty
        } catch (failure: IOException) {
            Log.w("WordPredictor", "Word origins for '$language' unreadable", failure)
            return WordOrigins.empty
        }
        return try {
            stream.bufferedReader(Charsets.UTF_8).use { WordOrigins.Loader.load(it) }
        } catch (failure: CancellationException) {
            throw failure
        } catch (failure: Exception) {
            Log.e("WordPredictor", "Word origins for '$language' malformed; every word treated as native", failure)
            WordOrigins.empty
        }
    }

    /** Whether the context and vocabulary stores still hold the writes recorded in [commit]. */
    private fun receiptsAreCurrent(
        commit: ExactLearningCommit
    ): Boolean {
        // A commit with no context receipt skips the context check.
        commit.contextReceipt?.let { receipt ->
            val owner = commit.contextOwner ?: return false
            if (!owner.withContextLock { owner.commitReceiptCurrent(receipt) }) return false
        }
        val vocabularyChanged = commit.vocabularyOwner?.let { owner ->
            val store = owner.store
            // A newer store version, a changed enabled flag or a stale receipt each count as a
            // change.
            synchronized(store) { store.version } != commit.vocabularyVersion ||
                owner.enabled != commit.vocabularyEnabled ||
                commit.vocabularyReceipt?.let(owner.store::isReceiptCurrent) == false
        } ?: false
        return !vocabularyChanged
    }

    private fun recordContextCommit(
        word: String,
        gates: LearningGates,
        currentInputCompleted: Boolean
    ): LearningCommit {
        val normalized = word.lowercase().trim()
        // This snapshot is taken before the current word is added.
        val previousWords = recentWords.toList()
        recentWords.add(normalized)
        while (recentWords.size > 20) {
            recentWords.removeAt(0)
        }
        priorRecordedCommit = lastRecordedCommit
        lastRecordedCommit = RecordedCommit(
            normalized,
            recentWords.takeLast(4),
            currentLanguage,
            getDictionaryLanguage()
        )
        // The previous exact commit no longer describes the latest word, so it is dropped before
        // any store is written.
        exactLearningCommit = null

        val contextStore =
            contextModel.takeIf {
                gates.master && gates.context && currentInputCompleted
            }
        val vocabularyStore =
            personalizationEngine.takeIf {
                gates.master &&
                    gates.vocabulary &&
                    currentInputCompleted &&
                    learnableWordPolicy.isValid(normalized)
            }

        var sharedQueryResult: ContextModel.LookupRequest? = null
        var vocabularyReceipt: PersonalizationStore.UsageReceipt? = null
        val writes = gates.master && currentInputCompleted
        if (writes && gates.vocabulary) {
            if (vocabularyStore != null) {
                val now = System.currentTimeMillis()
                // Cleared first so a skipped write leaves null rather than an earlier commit's
                // receipt.
                vocabularyStore.lastReceipt = null
                val receipt = if (vocabularyStore.enabled && normalized.length >= 2) {
                    val store = vocabularyStore.store
                    val key = UserWordUsage.normalize(normalized)
                    // The key is checked again because normalizing can shorten the word below two
                    // characters.
                    if (key.isNotEmpty() && key.length >= 2) {
                        val recorded = synchronized(store) {
                            // Every recorded usage bumps the version, so receipts taken before it
                            // stop being current.
                            store.version += 1L
                            val usage = store.usages[key]
                            val counted: Boolean
                            if (usage != null) {
                                val updated = usage.recordNewUsage(now)
                                store.usages[key] = updated
                                // A count that did not grow means it is stuck at its ceiling.
                                counted = updated.usageCount > usage.usageCount
                                // Usages past the count's ceiling are tallied separately.
                                if (!counted && usage.usageCount == Int.MAX_VALUE) {
                                    val overflow = store.saturatedCounts
                                        ?: HashMap<String, Int>().also { store.saturatedCounts = it }
                                    val previous = overflow[key] ?: 0
                                    // The overflow tally stops at Int.MAX_VALUE instead of
                                    // wrapping to a negative value.
                                    overflow[key] = if (previous != Int.MAX_VALUE) previous + 1 else Int.MAX_VALUE
                                }
                            } else {
                                val capacity = store.capacity()
                                // Evicts enough that the new entry fits: capacity 1000 and 1002
                                // entries evicts 3, leaving 999 before the add.
                                if (store.usages.size >= capacity) {
                                    store.evictOldest(store.usages.size - capacity + 1, now)
                                }
                                store.usages[key] = UserWordUsage(key, 1, now, now)
                                // A new entry starts at 1, so any overflow tally left from an
                                // evicted word is removed.
                                store.saturatedCounts?.remove(key)
                                counted = true
                            }
                            // More than a day (86,400,000 ms) since the last maintenance starts it
                            // on a separate thread.
                            if (now - store.lastMaintenanceAt > 86400000L) {
                                thread { store.runMaintenance() }
                            }
                            PersonalizationStore.UsageReceipt(store, store.version, key, counted)
                        }
                        // Saving is scheduled after the store lock is released.
                        DebouncedRunner.schedule(store.saveTask)
                        recorded
                    } else {
                        null
                    }
                } else {
                    null
                }
                vocabularyStore.lastReceipt = receipt
            }
            vocabularyReceipt = vocabularyStore?.lastReceipt
        }

        if (writes && gates.context && recentWords.size >= 2) {
            // The window holds at most the last four words, the current one included.
            val contexts = recentWords.takeLast(minOf(4, recentWords.size))
            sharedQueryResult = contextStore?.let { store ->
                val learnable = learnableWordPolicy::isValid
                store.withContextLock { store.recordWindow(contexts, learnable) }
            }
        }
        // When no window was recorded, an empty one is still recorded so the commit carries a
        // receipt from the context store.
        if (sharedQueryResult == null) {
            sharedQueryResult = contextStore?.let { store ->
                store.withContextLock { store.recordWindow(emptyList()) { false } }
            }
        }
        // The bigram slot's language wins; otherwise it is derived from the last two words.
        val currentCommitLanguage =
            sharedQueryResult?.bigramSlot?.language
                ?: recentWords.takeIf { it.size >= 2 }
                    ?.let { contextStoreLanguageOf(it.takeLast(2)) }
        learningCommitId += 1L
        val commit = LearningCommit(
            this,
            learningEpoch,
            currentCommitLanguage
        )
        val commitLanguage = currentLanguage
        // This reads the version after this commit's own increment, so the commit stays current
        // until another write.
        val vocabularyVersion = vocabularyStore?.let { owner ->
            synchronized(owner.store) { owner.store.version }
        }
        val vocabularyEnabled = vocabularyStore?.enabled
        exactLearningCommit = ExactLearningCommit(
            commit,
            normalized,
            previousWords,
            commitLanguage,
            gates,
            currentInputCompleted,
            contextStore,
            vocabularyStore,
            sharedQueryResult,
            vocabularyReceipt,
            vocabularyVersion,
            vocabularyEnabled
        )
        return commit
    }

    internal fun refreshCorrectionGate() {
        correctionGate = deriveCorrectionGate()
    }

    private fun refreshLearningEpoch(): LearningGates {
        val gates = learningGates()
        // A change in any learning gate invalidates the pending commit and the learn window.
        if (lastLearningGates != gates) {
            invalidateExactLearningCommit()
            dropLearnWindow()
            lastLearningGates = gates
        }
        return gates
    }

    private fun removeFromPrefixIndex(words: Set<String>) {
        val index = prefixIndex.get()
        // The compact index handles removal itself.
        if (index is CompactPrefixIndex) {
            for (word in words) {
                index.removeWord(word)
            }
            return
        }
        // A read-only index is left unchanged.
        if (index is ReadOnlyPrefixIndex) {
            return
        }
        // Words are indexed under their prefixes of up to three characters.
        for (word in words) {
            // A word is removed from each prefix up to three characters: "at" from "a" and "at".
            val depth = minOf(3, word.length)
            for (length in 1..depth) {
                val prefix = word.substring(0, length)
                val bucket = index[prefix]
                if (bucket != null) {
                    bucket.remove(word)
                    // Empty buckets are removed so the prefix no longer appears in the index.
                    if (bucket.isEmpty()) {
                        index.remove(prefix)
                    }
                }
            }
        }
    }

    private fun replaceAliasFor(word: String): String? {
        val alias = contractionAliases[word] ?: return null
        val demotions = contractionDemotions
        // A demoted contraction gets no alias.
        return if (demotions != null && demotions.isDemoted(word)) null else alias
    }

    // Part 10 of 20 of the class WordPredictor. It holds the score breakdown for a candidate,
    // the rollback of a learning commit, the secondary-dictionary ranks, the top-candidate
    // selection, the sharp-s lookups and the fuzzy-search gate. Members from other parts that
    // this code uses:
    //   companion object Companion
    //   private fun calculatePrefixScore(word: String, prefix: String): Int
    //   private fun canUseAdaptation(): Boolean
    //   private fun completionScoring(recentWords: List<String>): CompletionScoring
    //   private fun detectionPair(): Set<String>?
    //   private fun dropLearnWindow()
    //   private fun frequencyToV2Rank(frequency: Int): Int
    //   private fun getDictionaryLanguage(): String
    //   private fun invalidateExactLearningCommit()
    //   private fun isInSharedPrimaryBase(word: String): Boolean
    //   private fun isSecondaryWordDisabled(word: String): Boolean
    //   private fun liveLexicon(): Map<String, Int>
    //   private fun matchingLearningCommit(commit: LearningCommit, gates: LearningGates, exactCommit: Boolean): ExactLearningCommit?
    //   private fun membershipSpellings(word: String): List<String>
    //   private fun perCandidateContextBoost(word: String, recentWords: List<String>): Float
    //   private fun readSecondaryDisabledWords(languageCode: String): Set<String>
    //   private fun receiptsAreCurrent(commit: ExactLearningCommit): Boolean
    //   private fun recordContextCommit(word: String, gates: LearningGates, exactCommit: Boolean): LearningCommit
    //   private fun refreshLearningEpoch(): LearningGates
    //   private fun switchNextWordLanguage(currentLanguage: String)
    //   private fun <T> withLearningStoreLocks(gates: LearningGates, exactCommit: Boolean, block: () -> T): T
    //   fun isInCombinedDictionary(word: String): Boolean
    //   fun isWordDisabled(word: String): Boolean
    //   internal fun resolveTapBaseAssetLanguage(context: Context, language: String): String
    //   class ExactLearningCommit
    //   class LearningGates
    //   class RecordedCommit
    //   class WordCandidate

    private fun replaceLearningCommitResult(
        predictor: WordPredictor,
        learnedWord: String,
        exactCommit: Boolean,
        gates: LearningGates
    ): SnapshotApplyResult.Applied =
        SnapshotApplyResult.Applied(predictor.recordContextCommit(learnedWord, gates, exactCommit))

    private fun resetWeakReturn() {
        weakPrimaryRuns = 0
        wordsSinceWeakRun = 0
    }

    /**
     * Scores a candidate and returns each factor of the score, or null when the prefix
     * score is zero.
     *
     * `final = context factor × (base × userAdaption × personalization) × frequency factor`.
     */
    private fun resolveScoreBreakdown(
        word: String,
        prefix: String,
        index: Int,
        recentWords: List<String>,
        basePrefixScore: Int? = null,
        scoring: CompletionScoring = completionScoring(recentWords)
    ): ScoreBreakdown? {
        val base = basePrefixScore ?: calculatePrefixScore(word, prefix)
        if (base == 0) return null

        // With per-candidate scoring the adaptation gate is read live for each word; otherwise the
        // snapshot taken in `scoring` is used. Learned signals only apply to words in the combined
        // dictionary.
        val isInDictionary =
            (if (perCandidateContextScoring) canUseAdaptation() else scoring.canReadLearned) && isInCombinedDictionary(word)
        // User Adaption: hit count boost
        val userAdaption = if (isInDictionary) {
            adaptationManager?.let { adapt ->
                val model = adapt.model
                val total = model.total.get()
                // Adaptation counts are ignored until the model has recorded at least 5 hits in
                // total.
                if (model.enabled && word != null && total >= 5) {
                    val adaptationCount = model.counts[word.lowercase(Locale.ROOT).trim()]
                    if (adaptationCount == null || adaptationCount == 0) 1.0f
                    else {
                        // Linear ramp: 30% boost at 10% share, capped at +100%.
                        val boost: Float = 1.0f + (adaptationCount.toFloat() / total) * 0.3f * 10f
                        // With 10 hits out of 100 the boost is 1.3; the 2.0 cap is reached at a
                        // one-third share.
                        min(boost, 2.0f)
                    }
                } else 1.0f
            } ?: 1.0f
        } else 1.0f

        // Bigram Context Boost: reward candidates that follow known bigram sequences
        val climbingContextBoost: Float = bigramModel?.let { model ->
            if (recentWords.isNotEmpty()) model.getContextMultiplier(word, recentWords)
            else 1.0f
        } ?: 1.0f

        val learnedContextBoost: Float = if (isInDictionary) {
            if (perCandidateContextScoring) {
                perCandidateContextBoost(word, recentWords)
            } else {
                scoring.contextBoost?.invoke(word) ?: 1.0f
            }
        } else 1.0f

        // Personalization: adapts weights based on the typist's learned bias
        val personalizationWeight: Float = if (isInDictionary) {
            // A weight of 0 leaves effectivePersonalization at exactly 1.0.
            personalizationEngine?.computePersonalizationWeight(word) ?: 0.0f
        } else 0.0f

        // Read the ranking knobs from config, with defaults when it is absent
        val contextSource = config?.context_source ?: "both"
        val pWeightFactor = config?.personalization_weight ?: 1.0f
        val freqScale = config?.prediction_frequency_scale ?: 100.0f
        val personalizationDamping = config?.prediction_context_boost ?: 0.5f

        // Any unrecognised source value falls back to the larger of the two boosts.
        val finalContextBoost = when (contextSource) {
            "learned_only" -> learnedContextBoost
            "static_only" -> climbingContextBoost
            else -> max(climbingContextBoost, learnedContextBoost)
        }
        // A boost of 1.0 or less reports no context signal whatever the source; ties between the
        // two boosts report LEARNED.
        val contextSignalSource = when {
            finalContextBoost <= 1.0f -> ContextWinner.NONE
            contextSource == "learned_only" -> ContextWinner.HISTORY
            contextSource == "static_only" -> ContextWinner.DB
            learnedContextBoost >= climbingContextBoost -> ContextWinner.HISTORY
            else -> ContextWinner.DB
        }

        // Personalization effect scaled by Config weight
        val effectivePersonalization = 1.0f + ((pWeightFactor * personalizationWeight) / 4f)
        // A larger index raises the score. Index 100 with scale 100 gives ln(2) ≈ 0.693, so
        // freqFactor is 1.693; index 0 gives 1.0.
        val logFreq = (index / freqScale).toDouble()
        // Logarithmic damping of the frequency: ln(1 + x).
        val freqFactor = 1f + ln1p(logFreq).toFloat()

        // The context boost is damped before it multiplies. With boost 1.4 and damping 0.5 the
        // factor is 1.2; a boost below 1 lowers the score the same way. With base 200, adaption
        // 1.3, personalization 1.0 and freqFactor 1.693, the total is 200 × 1.3 × 1.2 × 1.693 ≈
        // 528.
        val totalScore = (1.0f + ((finalContextBoost - 1.0f) * personalizationDamping)) *
                (base * userAdaption * effectivePersonalization) *
                freqFactor

        // The total is truncated to an Int, so 528.2 becomes 528.
        return ScoreBreakdown(
            base,
            userAdaption,
            climbingContextBoost,
            learnedContextBoost,
            contextSignalSource,
            personalizationWeight,
            effectivePersonalization,
            freqFactor,
            personalizationDamping,
            totalScore.toInt()
        )
    }

    private fun returnNextWordLanguageToPrimaryUnlessDetecting() {
        val primary = getDictionaryLanguage()

        if (currentLanguage == primary) return

        val pair = detectionPair()
        // The current language is kept while it is one of the detection pair.
        if (pair != null && currentLanguage in pair) return

        switchNextWordLanguage(primary)
    }

    /** Reverses the held learning commit if it matches [commit], then runs [onReverse]. */
    private fun <T> reverseLearningCommit(commit: LearningCommit, exactCommit: Boolean, onReverse: (LearningGates) -> T): T? {
        val gates = refreshLearningEpoch()
        // This unlocked check avoids taking the store locks when nothing matches; the match is
        // checked again under the locks because the held commit can change in between.
        if (matchingLearningCommit(commit, gates, exactCommit) == null) return null
        return withLearningStoreLocks(gates, exactCommit) {
            val current = matchingLearningCommit(commit, gates, exactCommit) ?: return@withLearningStoreLocks null
            // Stale receipts mean the stores moved on since the commit, so the commit is discarded
            // rather than reversed.
            if (!receiptsAreCurrent(current)) {
                invalidateExactLearningCommit()
                return@withLearningStoreLocks null
            }
            // Ownership is cleared before anything is reversed, so a reversal that throws or fails
            // part way cannot be replayed against the same commit.
            exactLearningCommit = null
            // Only one level of undo is kept: the prior commit becomes the last one and nothing
            // stands behind it.
            lastRecordedCommit = priorRecordedCommit
            priorRecordedCommit = null
            try {
                // A context receipt with no owner counts as a failed reversal, while a missing
                // receipt counts as reversed, because `!= false` only rejects an explicit false.
                val contextReversed = current.contextReceipt?.let { receipt ->
                    current.contextOwner?.let { owner -> owner.withLock { owner.reverse(receipt) } } == true
                } != false
                val vocabularyReversed = current.vocabularyReceipt?.let {
                    current.vocabularyOwner?.reverse(it) == true
                } != false
                // The context window is cleared even when a reversal fails; it is restored from
                // `windowBefore` only when both stores reversed.
                recentWords.clear()
                if (contextReversed && vocabularyReversed) {
                    recentWords.addAll(current.windowBefore)
                    onReverse(gates)
                } else null
            } catch (exception: Exception) {
                invalidateExactLearningCommit()
                dropLearnWindow()
                Log.w("WordPredictor", "Learning rollback failed; commit ownership invalidated", exception)
                null
            }
        }
    }

    /**
     * Returns the first secondary canonical for [word] that is not disabled, lowercased,
     * or null when there is no secondary entry or [word] is itself a secondary spelling.
     */
    private fun secondaryAccentTwin(word: String): String? {
        val secondary = secondaryIndex ?: return null
        val secondaryLanguageCode = secondaryLanguageCode

        val normalizedWord = ArabicLetterNormalizer.normalize(word, secondaryLanguageCode)
        val keys = secondary.normalize(word)
        val canonicals = secondary.lookup(keys)?.canonicals ?: return null

        // If any secondary canonical letter-normalizes to the input, the input is itself a
        // secondary word and has no twin.
        if (canonicals.any { ArabicLetterNormalizer.normalize(it.lowercase(Locale.ROOT), secondaryLanguageCode) == normalizedWord }) {
            // The input is compared without lowercasing, while the canonicals are lowercased
            // first.
            return null
        }

        return canonicals.firstOrNull { !isSecondaryWordDisabled(it) }?.lowercase(Locale.ROOT)
    }

    /** Secondary byte of [canonical]: 255 minus the first secondary rank among its spellings. */
    private fun secondaryByteOf(canonical: String): Int? {
        for (lookup in membershipSpellings(canonical)) {
            val best = secondaryExactRank(lookup) ?: continue
            // A higher byte means a better rank: rank 0 gives 255 and rank 40 gives 215.
            return 0xFF - best
        }
        return null
    }

    /**
     * Rank of [word] in the secondary vocabulary: the entry's rank when one of its canonicals
     * letter-normalizes to the word, merged (smallest wins) with the shared primary base rank
     * when the secondary shares the primary base.
     */
    private fun secondaryExactRank(word: String): Int? {
        val secondary = secondaryIndex ?: return null
        val secondaryLanguageCode = secondaryLanguageCode

        val normalizedWord = ArabicLetterNormalizer.normalize(word.lowercase(Locale.ROOT), secondaryLanguageCode)
        val entry = secondary.lookup(secondary.normalize(word))
        val entryRank = if (
            entry != null &&
            entry.canonicals.any { ArabicLetterNormalizer.normalize(it.lowercase(Locale.ROOT), secondaryLanguageCode) == normalizedWord }
        ) entry.rank else null
        val sharedRank = if (secondarySharesPrimaryBase) sharedPrimaryBaseRank(normalizedWord) else null

        // The smaller rank wins: an entry rank of 40 and a shared rank of 12 give 12.
        return if (entryRank != null && sharedRank != null) min(entryRank, sharedRank) else entryRank ?: sharedRank
    }

    /**
     * Takes the first [limit] candidates and, when fewer than [fuzzySlots] of them are fuzzy,
     * swaps in fuzzy candidates from beyond the cut in place of the last non-fuzzy ones.
     */
    private fun selectTopCandidates(candidates: List<WordCandidate>, limit: Int, fuzzySlots: Int): List<WordCandidate> {
        val selected = candidates.take(limit).toMutableList()
        // Swapping only happens when the list is filled to the limit; a shorter list has nothing
        // beyond the cut.
        if (fuzzySlots > 0 && selected.size >= limit) {
            val fuzzyCount = selected.count { it.fuzzyPrefixScore != null }
            val missing = fuzzySlots - fuzzyCount
            if (missing <= 0) return selected
            val extraFuzzy = candidates.asSequence()
                .drop(limit)
                .filter { it.fuzzyPrefixScore != null }
                .take(missing)
                .toList()
            for (candidate in extraFuzzy) {
                // The last non-fuzzy candidate is replaced, which is the lowest-placed one in
                // input order. With limit 5, two fuzzy slots and one fuzzy in the top five, the
                // first fuzzy candidate past the cut replaces it.
                val index = selected.indexOfLast { it.fuzzyPrefixScore == null }
                if (index < 0) break
                selected.removeAt(index)
                selected.add(candidate)
            }
            // Swapped-in candidates were appended at the end, so the list is re-sorted by score.
            selected.sortByDescending { it.score }
            return selected
        }
        return selected
    }

    private fun sharedPrimaryBaseRank(word: String): Int? {
        if (!isInSharedPrimaryBase(word)) return null
        // An overwritten base frequency takes precedence over a shadowed one, which takes
        // precedence over the live lexicon.
        val frequency = primaryVietlishOverwrittenBaseFreq?.get(word)
            ?: shadowedBaseFrequencies?.get(word)
            ?: liveLexicon()[word]
            ?: return null
        return frequencyToV2Rank(frequency)
    }

    /** Whether a Vietnamese primary loads the same bundled English base as the English secondary. */
    private fun sharesPhysicalBaseWithPrimary(
        context: Context,
        primaryLanguage: String?,
        baseSource: String?,
        secondaryLanguage: String,
        customFile: File?
    ): Boolean {
        if (primaryLanguage != "vi") return false
        if (secondaryLanguage != "en") return false
        if (customFile != null) return false
        if (baseSource != "asset:en") return false
        // This holds only when the Vietnamese tap base asset resolves to English.
        return resolveTapBaseAssetLanguage(context, "vi") == "en"
    }

    /** Dictionary key with ß spelled as "ss", when only that spelling is in the dictionary. */
    private fun sharpSDictionaryKey(word: String): String? {
        if (!word.contains('\u00df')) return null
        val map = dictionary.get()
        // No key is returned when the ß spelling itself is present. "straße" maps to "strasse"
        // only when just the latter is stored.
        if (map.containsKey(word)) return null
        val replaced = word.replace("\u00df", "ss")
        return if (map.containsKey(replaced)) replaced else null
    }

    /** Sharp-s reading of [word] with the highest rank that is not disabled. */
    private fun sharpSReading(word: String, ranks: PrimaryRanks): String? {
        if (!word.contains("ss")) return null
        var bestReading: String? = null
        // Starting at -1 lets any rank of 0 or more win; ties keep the first reading seen.
        var bestRank = -1
        Companion.sharpSReadings(word).forEach { reading ->
            val rank = ranks.rank(reading) ?: return@forEach
            // The emptiness check skips the disabled lookup when nothing is disabled.
            if (disabledWords.isNotEmpty() && isWordDisabled(reading)) return@forEach
            if (rank > bestRank) {
                bestRank = rank
                bestReading = reading
            }
        }
        return bestReading
    }

    /**
     * Fuzzy search runs only when the prefix length allows edits, the prefix passes the
     * script check, and exact matches are few or weaker than the strong-exact frequency.
     */
    private fun shouldSearchFuzzy(prefix: String, exactMatchCount: Int, queryFreq: Int): Boolean {
        if (FuzzySearch.editBudget(prefix.length) <= 0f) return false
        if (!ComplexScriptJoiners.isIndicWord(prefix)) return false
        // Fewer than 5 exact matches always allow fuzzy search.
        if (exactMatchCount < 5) return true
        val strongFreq = strongExactFrequency(dictionary.get())
        // A query whose frequency equals the strong frequency does not trigger fuzzy search.
        return queryFreq < strongFreq
    }

    /** Disabled words stored for [languageCode], cached for the last language read. */
    private fun storedDisabledWords(languageCode: String): Set<String> {
        // The cache is read once into a local so that a concurrent replacement cannot pair one
        // language with another language's set. Only the last language read is kept.
        val detected = detectedDisabledCache
        if (detected != null) {
            val (cachedLang, cachedSet) = detected
            if (cachedLang == languageCode) return cachedSet
        }
        val caches = readSecondaryDisabledWords(languageCode)
        detectedDisabledCache = Pair(languageCode, caches)
        return caches
    }

    /**
     * Frequency at the top 5% of [map]'s values. Cached per dictionary instance, size and
     * mutation revision; a closed predictor does not update the cache.
     */
    private fun strongExactFrequency(map: Map<String, Int>): Int {
        // The revision is read before computing, so a mutation during the computation leaves a
        // cache entry that fails the next check.
        val revision = dictionaryMutationRevision
        val cachedRef = cachedStrongExactDictRef
        // The dictionary is matched by identity through a weak reference, so a replaced map is
        // never served from the cache and can still be collected.
        if (
            cachedRef?.get() === map &&
            map.size == cachedStrongExactForSize &&
            revision == cachedStrongExactRevision
        ) {
            return cachedStrongExactFrequency
        }
        val sorted = map.values.toIntArray()
        if (sorted.size > 1) Arrays.sort(sorted)
        // The top 5% is at least one value. 1000 values give index 950; 10 values give 0.5, raised
        // to 1, so index 9, the largest value. An empty map gives 0.
        val top = max(1, (sorted.size * 0.05f).toInt())
        val computed = if (sorted.isEmpty()) 0 else sorted[max(0, sorted.size - top)]
        if (!closed) {
            cachedStrongExactFrequency = computed
            cachedStrongExactDictRef = WeakReference(map)
            cachedStrongExactForSize = map.size
            cachedStrongExactRevision = revision
        }
        return computed
    }

    /**
     * Whether Swiss German spelling applies to [language]: read from the preferences when a
     * context is given, else from config; false when the preference can't be read.
     */
    private fun swissSpellingFor(context: Context?, language: String): Boolean {
        if (!GermanText.isGerman(language)) return false
        // Without a context, an absent config means false.
        if (context == null) return config?.german_swiss_spelling ?: false
        return try {
            LanguagePrefs.isGermanSwissSpelling(DirectBootAwarePreferences.get_shared_preferences(context))
        } catch (readable: Exception) {
            Log.w("WordPredictor", "Swiss spelling preference unreadable; loading Germany's spelling", readable)
            false
        }
    }


    private fun switchNextWordLanguage(currentLanguage: String?) {
        currentLanguage ?: return
        // Words and verdicts from the old language must not carry into the new one, so they are
        // cleared. The bigram and context models are still set on every call.
        if (currentLanguage != this.currentLanguage) {
            invalidateExactLearningCommit()
            secondaryVerdictFresh = false
            resetWeakReturn()
            recentWords.clear()
            detectionWords?.clear()
            detectedDisabledCache = null
        }
        this.currentLanguage = currentLanguage
        val bigramModel = this.bigramModel
        if (bigramModel != null) {
            bigramModel.setLanguage(currentLanguage)
            val context = this.context
            if (context != null) {
                bigramModel.loadStaticContinuationsAsync(context, currentLanguage)
            }
        }
        val contextModel = this.contextModel
        // The language change is queued through post rather than applied directly.
        contextModel?.post { contextModel.setLanguage(currentLanguage) }
    }

    private fun syncAdaptationEnabled() {
        val config = this.config ?: return
        val adaptationManager = this.adaptationManager ?: return
        // Adaptation stays on if either on-device learning or learned completions is enabled. It
        // is logged only when the state changes.
        val enabled = config.on_device_learning_enabled || config.completions_use_learned
        if (adaptationManager.settings.enabled != enabled) {
            adaptationManager.settings.enabled = enabled
            adaptationManager.log("User adaptation " + (if (enabled) "enabled" else "disabled"))
        }
    }

    internal fun autoCorrect(word: String, maxElongation: Int?): String {
        // A null maxElongation disables dropped-double matching; 64 is then passed unused.
        return autoCorrect(word, AutocorrectTuning.DEFAULT.copy(ranking = LayoutPreset.BAND, droppedDoubleEnabled = maxElongation != null, droppedDoubleMarginSteps = maxElongation ?: 64))
    }

    override fun autoCorrect(word: String): String {
        val tuning = config?.autocorrect_tuning ?: AutocorrectTuning.DEFAULT
        return autoCorrect(word, tuning)
    }

    override fun autoCorrectWithTapDistance(word: String, scoresMap: LetterScores?): String {
        val resolvedConfig = config
        val t = resolvedConfig?.autocorrect_tuning ?: AutocorrectTuning.DEFAULT
        return autoCorrect(word, t, letterScores = scoresMap)
    }

    internal fun channelDecide(raw: String, candidates: List<ChannelCandidate>, channelScores: FloatArray, prevWord: String?, tuning: SettingsItemState, dictSize: Int, userWordCount: Int, index: CorrectionIndex): String {
        var bestIdx = ChannelScoring.selectBestIndex(candidates, channelScores, userWordCount, tuning.frequencyWeight, tuning.aliasBonus)
        if (bestIdx < 0) return completeUncorrected(raw, tuning, dictSize, userWordCount, index)

        val lower = raw.lowercase(Locale.ROOT)
        // A custom or user word may win over a candidate that only matches the typed word.
        if (customAndUserWords.isNotEmpty() && candidates[bestIdx].word !in customAndUserWords && WordMatch.matches(lower, candidates[bestIdx].word)) {
            val eligible = candidates.indices
                .filter { idx -> !WordMatch.matches(lower, candidates[idx].word) }
            val second = ChannelScoring.selectBestIndex(
                eligible.map { idx -> candidates[idx] },
                FloatArray(eligible.size) { j -> channelScores[eligible[j]] },
                userWordCount, tuning.frequencyWeight, tuning.aliasBonus
            )
            if (second >= 0 && candidates[eligible[second]].word in customAndUserWords) bestIdx = eligible[second]
        }

        val winner = candidates[bestIdx]
        // Scores behave as costs: the checks below keep the raw word when another cost is at most
        // this one.
        val winnerScore = channelScores[bestIdx] + tuning.frequencyWeight * ChannelScoring.computeAlpha(winner.frequency, userWordCount) - (if (winner.isAlias) tuning.aliasBonus else 0.0f)

        if (prevWord != null && !WordMatch.matches(lower, winner.word)) {
            val contextFreq = index.frequencies[prevWord] ?: 0
            // When the winner differs from the typed word, a context cost no higher than the
            // winner's keeps the raw word.
            if (tuning.inflectionCost + tuning.frequencyWeight * ChannelScoring.computeAlpha(contextFreq, userWordCount) <= winnerScore) return raw
        }

        // A winner that only extends the typed word skips the completion check.
        val keepsRaw = winner.word.startsWith(lower)
        if (tuning.completionMode != CompletionMode.OFF && tuning.completionCost != Float.POSITIVE_INFINITY && lower.length >= tuning.minCompletionPrefix && !keepsRaw) {
            val prefixFreq = bestCompletionFrequency(lower)
            if (prefixFreq > 0 && tuning.completionCost + tuning.frequencyWeight * ChannelScoring.computeAlpha(prefixFreq, userWordCount) <= winnerScore) {
                if (tuning.completionMode == CompletionMode.COMPLETE) {
                    val completed = confidentCompletion(lower, tuning, dictSize, userWordCount, index)
                    if (completed != null) return finalizeCorrection(raw, completed)
                }
                return raw
            }
        }

        if (channelScores[bestIdx] > tuning.maxCorrectionCost) return completeUncorrected(raw, tuning, dictSize, userWordCount, index)

        val winnerFreq = winner.frequency
        // Low-frequency winners are not applied unless they are custom or user words.
        if (winnerFreq < dictSize && winner.word !in customAndUserWords) return completeUncorrected(raw, tuning, dictSize, userWordCount, index)

        return finalizeCorrection(raw, winner.word)
    }

    internal fun confidentCompletion(lower: String, tuning: SettingsItemState, dictSize: Int, userWordCount: Int, index: CorrectionIndex): String? {
        if (lower.length < tuning.minCompletionLength) return null

        val best = completionsOf(lower, index)
        val completion = best.best ?: return null
        if (completion.length - lower.length > tuning.maxCompletionExtra) return null
        // The same frequency rule as for corrections applies to completions.
        if (best.bestFrequency < dictSize && completion !in customAndUserWords) return null

        if (best.secondFrequency > 0) {
            // Alpha falls as frequency rises. Example: userWordCount 1000, best 800, second 600
            // gives alphaBest 51 and alphaSec 102, a gap of 51. With userWordCount zero or below,
            // both are 0, so the gap is 0.
            val alphaSec = (if (userWordCount <= 0) 0.0f else (maxOf(userWordCount - best.secondFrequency, 0) * 255.0f) / userWordCount)
            val alphaBest = (if (userWordCount <= 0) 0.0f else (maxOf(userWordCount - best.bestFrequency, 0) * 255.0f) / userWordCount)
            // The completion is refused when the runner-up is too close to the best.
            if (alphaSec - alphaBest < tuning.minCompletionGap) return null
        }
        return completion
    }

    internal fun bestCompletionFrequency(lower: String): Int = completionsOf(lower).bestFrequency

    // Completion expectations ignore disabled words.
    internal fun completionsOf(lower: String, index: CorrectionIndex? = null): Completions {
        val dict = dictionary.get()
        val prefix: Map<String, Set<String>>? = prefixIndex.get()
        val candidates: Collection<String> = if (prefix != null && prefix.isNotEmpty()) {
            if (prefix is CompactPrefixIndex) {
                // An empty prefix never yields completions from the compact index.
                if (lower.isEmpty()) return Completions(null, 0, 0)
                prefix.wordsWithFullPrefix(lower)
            } else {
                // The plain map is keyed by at most the first three letters; a shorter word uses
                // its whole text as the key.
                prefix[lower.take(3)] ?: return Completions(null, 0, 0)
            }
        } else {
            dict.keys
        }
        var best: String? = null
        var bestFreq = 0
        var secondFreq = 0
        for (word in candidates) {
            // Only words strictly longer than the typed prefix count, so the typed word never
            // completes to itself.
            if (word.length <= lower.length || !word.startsWith(lower)) continue
            val freq = (if (index != null) index.frequencyOf(word) else dict[word]) ?: continue
            // A word below the current second frequency cannot change best or second. Disabled
            // words are skipped only when any word is disabled.
            if (freq <= 0 || freq < secondFreq || (disabledWords.isNotEmpty() && isWordDisabled(word))) continue
            // Equal frequencies keep the alphabetically smaller word, so the result does not
            // depend on iteration order.
            if (best == null || freq > bestFreq || (freq == bestFreq && word < best)) {
                secondFreq = bestFreq
                best = word
                bestFreq = freq
            } else if (freq > secondFreq) secondFreq = freq
        }
        return Completions(best, bestFreq, secondFreq)
    }

    override fun addWordToContext(word: String?, discriminator: Boolean) {
        word ?: return
        if (word.isBlank()) return

        val gates = refreshLearningEpoch()

        // Only a discriminating word is learned, under the store locks. Otherwise the pending
        // exact commit and the learn window are dropped.
        if (discriminator) {
            withLearningStoreLocks(gates, discriminator) { addWordToContextLambda(this, word, gates, discriminator) }
        } else {
            invalidateExactLearningCommit()
            dropLearnWindow()
        }

        val buffer = detectionWords ?: mutableListOf<String>().also { detectionWords = it }
        buffer.add(word.lowercase(Locale.ROOT).trim())
        // Only the 20 most recent words are kept; the oldest is dropped first.
        while (buffer.size > 20) buffer.removeAt(0)
        wordsSinceWeakRun += 1

        // Detection needs at least five buffered words. Before that, the next-word language is
        // handed back to the primary.
        if (buffer.size >= 5) {
            tryAutoLanguageDetection()
        } else {
            returnNextWordLanguageToPrimaryUnlessDetecting()
        }
    }

    override fun autoDetectedSecondaryLanguage(): String? {
        // A secondary language is reported only while a verdict is fresh. The current language
        // must differ from the dictionary language, belong to the detection pair and equal the
        // configured secondary.
        if (dictionaryLanguageOrNull == null || !secondaryVerdictFresh) return null
        val currentLanguage = this.currentLanguage
        if (currentLanguage == getDictionaryLanguage()) return null

        val pair = detectionPair() ?: return null
        return currentLanguage.takeIf { it in pair && it == config?.active_secondary_language }
    }

    private fun tryAutoLanguageDetection() {
        val activeLanguageCodes = detectionPair()
        if (activeLanguageCodes == null) {
            returnNextWordLanguageToPrimaryUnlessDetecting()
            return
        }

        val sensitivity = config?.language_detection_sensitivity ?: 0.6f
        val detector = languageDetector ?: return
        if (!LanguageDetector.LanguageSetCheck.isMultiLanguageSupported(activeLanguageCodes)) return
        val text = detectionWords ?: return

        // Scores the recent words against each language of the active pair.
        var dominant: LanguageDetector.DetectionResult? = null
        if (text.isNotEmpty()) {
            val joined = text.toList().joinToString(" ")
            // Samples shorter than 10 characters give no verdict.
            if (joined.length >= 10) {
                val sample = joined.lowercase(Locale.ROOT).trim()
                val scores = LinkedHashMap<String, Float>()
                for (language in detector.profiles.keys) {
                    if (language in activeLanguageCodes) {
                        scores[language] = detector.score(sample, language)
                    }
                }
                val top = scores.entries.maxByOrNull { it.value }
                if (top != null) {
                    val key = top.key
                    val confidence = top.value
                    // A runner-up score exists only when exactly two languages were scored.
                    val runnerUp = if (scores.size == 2) scores.entries.first { it.key != key }.value else null
                    dominant = LanguageDetector.DetectionResult(key, confidence, runnerUp)
                }
            }
        }
        if (dominant == null) return

        val detectedLanguage = dominant.language
        val isStrong = (if (dominant.confidence >= sensitivity) 1 else 0) != 0
        val dictionaryLanguage = dictionaryLanguageOrNull
        val strayedFromDictionary = dictionaryLanguage != null && currentLanguage != getDictionaryLanguage()

        // Weak verdicts for the dictionary language count towards returning to it,
        // at most once every five words.
        if (!isStrong && strayedFromDictionary && detectedLanguage == getDictionaryLanguage()) {
            // A weak verdict for the dictionary language makes the secondary verdict stale.
            secondaryVerdictFresh = false
            val runs = weakPrimaryRuns
            // A weak run is counted on the first weak verdict, then at most once every five words.
            if (runs == 0 || wordsSinceWeakRun >= 5) {
                weakPrimaryRuns = runs + 1
                wordsSinceWeakRun = 0
            }
        } else {
            resetWeakReturn()
        }

        // Two counted weak runs allow a return just as one strong verdict does.
        if ((isStrong || weakPrimaryRuns >= 2) && detectedLanguage in activeLanguageCodes) {
            when {
                detectedLanguage == currentLanguage -> noteDetectionVerdict(detectedLanguage)
                // The language switches only if the bigram model supports it. Either way the
                // verdict is noted.
                bigramModel?.isLanguageSupported(detectedLanguage) == true -> {
                    switchNextWordLanguage(detectedLanguage)
                    noteDetectionVerdict(detectedLanguage)
                }
                else -> noteDetectionVerdict(detectedLanguage)
            }
        }
    }

    // Runs the action under the context model's locks and the personalization lock,
    // for the stores this learning step may touch.
    private fun <T> withLearningStoreLocks(gates: LearningGates, learn: Boolean, action: () -> T): T {
        // Stores are locked in a fixed order: the context model's lock, then its store, then the
        // personalization lock. A store is locked only when the master gate, its own gate and
        // learn are all set.
        val contextModel = if (gates.master && gates.context && learn) this.contextModel else null
        val personalizationEngine = if (gates.master && gates.vocabulary && learn) this.personalizationEngine else null
        val underPersonalizationLock: () -> T = {
            if (personalizationEngine == null) {
                action()
            } else {
                synchronized(personalizationEngine.lock) { action() }
            }
        }
        if (contextModel == null) return underPersonalizationLock()
        return synchronized(contextModel.lock) {
            val store = contextModel.store
            if (store == null) {
                underPersonalizationLock()
            } else {
                synchronized(store) { underPersonalizationLock() }
            }
        }
    }

    override fun applyUserWordCaseToList(suggestions: List<String>): List<String> = suggestions.map { applyUserWordCase(it) }

    /**
     * The lookup uses the lowercase word; words with no stored case are returned unchanged.
     */
    fun applyUserWordCase(word: String): String = userWordOriginalCase[word.lowercase(Locale.ROOT)] ?: word

    override fun clearContext() {
        invalidateExactLearningCommit()
        secondaryVerdictFresh = false
        resetWeakReturn()
        detectionWords?.clear()
        dropLearnWindow()
    }

    override fun correctionStateToken(): Any? = correctionGate

    override fun correctionLanguages(): Set<String> = currentCorrectionGate().languages

    internal fun correctionSourceOf(word: String): DictionarySource? {
        val key = lookupKey(word)
        val source = correctionTargets().sourceOf(key)
        if (source != null) return source
        return if (isInSecondaryLexiconExactly(key)) {
            // Region and script suffixes are dropped, so "pt-BR" and "en_US" become "pt" and "en".
            val code = secondaryLanguageCode.trim().substringBefore('-').substringBefore('_').lowercase(Locale.ROOT)
            DictionarySource.Secondary(code)
        } else {
            null
        }
    }

    override fun canReplaceLearningCommit(commit: LearningCommit, discriminator: Boolean): Boolean {
        val gates = refreshLearningEpoch()
        val exact = matchingLearningCommit(commit, gates, discriminator) ?: return false
        // The check runs under the same locks as learning, so stores do not change during it.
        return withLearningStoreLocks(gates, discriminator) { canReplaceLocked(exact) }
    }

    /**
     * Word predictor for LorriTec.
     */

    fun getCurrentLanguage(): String {
        val language = bigramModel?.currentLanguage
        // Falls back to "en" when no bigram model is set or it reports no language.
        return language ?: "en"
    }

    /**
     * Returns the best-scoring language for [text], or null when the text is shorter than
     * 10 characters or no language scores at least 0.6.
     */
    fun detectLanguage(text: String?): String? {
        val detector = languageDetector
        // Text under 10 characters is not scored at all.
        if (detector == null || text == null || text.length < 10) {
            return null
        }

        val normalized = text.lowercase().trim()
        val scores = LinkedHashMap<String, Float>()
        for (language in detector.profiles.keys) {
            scores[language] = detector.score(normalized, language)
        }

        // On equal scores, maxByOrNull keeps the first entry, which follows the iteration order of
        // the profile keys.
        val best = scores.entries.maxByOrNull { it.value }
            ?: return null
        // For example, a best score of 0.59 yields null, while 0.6 yields that language.
        return if (best.value >= 0.6f) best.key else null
    }

    internal fun elisionReading(word: String): String? {
        return elisionMatch(word)?.second
    }

    override fun explainScore(word: String, keySequence: String, context: List<String>): ScoreBreakdown? {
        val lowerWord = word.lowercase()
        val rank = dictionary.get()[lowerWord]
        if (rank == null) {
            return null
        }

        return resolveScoreBreakdown(lowerWord, keySequence.lowercase(), rank, context)
    }

    override fun explainPersonalization(word: String): BoostExplanation? {
        // This check runs first, so a blocked read returns null rather than a "disabled"
        // explanation.
        if (!canReadLearnedForCompletions()) {
            return null
        }

        val explainEngine = personalizationEngine
            ?: return null

        val lowerWord = word.lowercase()
        val currentTime = System.currentTimeMillis()

        if (!explainEngine.isEnabled) {
            return BoostExplanation(
                lowerWord, false, false, 0, 0f, 0f, 0f,
                null, 0f, 0f, "Personalization is disabled"
            )
        }

        // Usages are looked up by the normalized key, not the lowercased word itself.
        val usage = explainEngine.store.usages[UserWordUsage.normalizeKey(lowerWord)]
        if (usage == null) {
            return BoostExplanation(
                lowerWord, true, false, 0, 0f, 0f, 0f,
                explainEngine.aggression, explainEngine.aggression.multiplier, 0f,
                "Word not in user vocabulary"
            )
        }

        val frequencyScore = usage.frequencyScore
        val recencyScore = usage.getRecencyScore(currentTime)
        val baseBoost = usage.getPersonalizationBoost(currentTime)
        // For example, a base boost of 0.4 with a 1.5x multiplier gives 0.6.
        val finalBoost = baseBoost * explainEngine.aggression.multiplier

        val breakdown = (
            "Used ${usage.usageCount} times\n" +
                "Frequency score: ${"%.2f".format(frequencyScore)}\n" +
                "Recency score: ${"%.2f".format(recencyScore)}\n" +
                "Base boost: ${"%.2f".format(baseBoost)}\n" +
                "Aggression: ${explainEngine.aggression} (${explainEngine.aggression.multiplier}x)\n" +
                "Final boost: ${"%.2f".format(finalBoost)}"
            )

        return BoostExplanation(
            lowerWord, true, true, usage.usageCount, frequencyScore, recencyScore,
            baseBoost, explainEngine.aggression, explainEngine.aggression.multiplier,
            finalBoost, breakdown
        )
    }

    internal fun extractAccentedBaseEntries(
        dict: Map<String, Int>,
        nightFilter: Function1<in String, Boolean>? = null,
        baseScoreOverride: Function2<in String, in Int, Int>? = null
    ): List<Pair<String, Int>> {
        // The first pass collects the normalized forms of non-ASCII words only. An ASCII word is
        // later kept only if an accented word normalizes to the same key.
        val unaccentedPrefixes = HashSet<String>(256)

        val keyIter = dict.keys.iterator()
        while (keyIter.hasNext()) {
            val accentVerified = keyIter.next()
            // The same filter applies in both passes, so an excluded word neither adds a key nor
            // appears in the result.
            if (nightFilter != null && !nightFilter.invoke(accentVerified)) continue

            if (isAsciiOnly(accentVerified)) continue

            val unaccented = AccentNormalizer.normalize(accentVerified)
            // An empty normalized form is never stored, so it cannot match anything in the second
            // pass.
            if (unaccented.isNotEmpty()) {
                unaccentedPrefixes.add(unaccented)
            }
        }

        if (unaccentedPrefixes.isEmpty()) {
            return emptyList()
        }

        val results = ArrayList<Pair<String, Int>>(unaccentedPrefixes.size * 2)

        val iter = dict.entries.iterator()
        while (iter.hasNext()) {
            val entry = iter.next()
            val word = entry.key
            var baseScoreVal = entry.value
            if (nightFilter != null && !nightFilter.invoke(word)) continue
            // ASCII and accented words are reduced by different normalizers. Both kinds are kept
            // when their key matches, so an accented word and its plain twin can both appear.
            val key: String = if (isAsciiOnly(word)) normalizeAsciiWord(word) else AccentNormalizer.normalize(word)
            if (!unaccentedPrefixes.contains(key)) continue
            // The override sees the raw dictionary value before it is converted to a rank.
            if (baseScoreOverride != null) baseScoreVal = baseScoreOverride.invoke(word, baseScoreVal)
            val rank = frequencyToV2Rank(baseScoreVal)
            results.add(Pair(word, rank))
        }

        return results
    }

    override fun forgetLearnWindow() {
        onSentenceBoundary()
        dropLearnWindow()
    }

    val dictionarySize: Int
        get() = dictionary.get().size

    override fun getNextWordCandidates(context: List<String>, count: Int): List<ContextContinuation> {
        if (!canReadLearnedForNextWord()) {
            return emptyList()
        }

        val normContext = learnedContextOf(context)
        if (normContext.isEmpty()) {
            return emptyList()
        }

        val provider = contextModel
            ?: return emptyList()

        if (normContext.isNotEmpty() && count > 0) {
            val normalizedContextKey = provider.defaultContextKey
            val contextKeyProvider = provider.contextKeyProvider
            val candidatesList = ArrayList<ContextContinuation>(count)
            val seenWords = HashSet<String>()

            // Try trigram lookup first — (w2, w1) → next
            val trigramCache = provider.trigramCache
            if (trigramCache != null && normContext.size >= 2) {
                val w2 = normContext[normContext.size - 2]
                val w1 = normContext.last()

                val ctxKeys = provider.collectCandidates(normalizedContextKey, listOf(w2, w1))
                var effectiveLimit = count
                // When a context key provider is set, continuations are later discarded unless
                // they map back to the bucket they came from. The lookup is therefore unlimited,
                // so that filtering does not leave fewer than count.
                if (contextKeyProvider != null) {
                    effectiveLimit = Int.MAX_VALUE
                }

                val trigramOut = ArrayList<ContextContinuation>()
                for (ctxKey in ctxKeys) {
                    val sugs = trigramCache.lookup(ctxKey, w2, w1, effectiveLimit, 0.01f)
                    for (sug in sugs) {
                        // Keep only continuations whose own context key falls into this bucket.
                        if (contextKeyProvider != null) {
                            val nextWord = sug.nextWord
                            val normalized: String? = contextKeyProvider.invoke(
                                ContextScorer.normalizeAll(listOf(w2, w1, nextWord))
                            )
                            // A null from the provider falls back to the default key. Such a
                            // continuation then survives only in the default bucket.
                            val bucket = if (normalized != null) BigramStore.normalizeLocale(normalized) else normalizedContextKey
                            if (bucket != ctxKey) continue
                        }
                        trigramOut.add(ContextContinuation(sug.nextWord, sug.frequency, sug.probability, true))
                    }
                }

                // Lists from several buckets are merged by probability. Output from a single
                // bucket keeps the order the lookup returned.
                if (ctxKeys.size > 1) {
                    trigramOut.sortWith(compareByDescending<ContextContinuation> { it.probability })
                }

                val it = trigramOut.iterator()
                while (it.hasNext() && candidatesList.size < count) {
                    val s = it.next()
                    // seenWords is shared with the bigram pass. A word already taken from trigrams
                    // is never added again from bigrams.
                    if (seenWords.add(s.word)) {
                        candidatesList.add(s)
                    }
                }
            }

            // Fill the remaining slots from bigram continuations of the last word.
            if (candidatesList.size < count) {
                val curWord = normContext.last()
                val candidates = provider.collectCandidates(normalizedContextKey, listOf(curWord))
                var effectiveLimit = count
                // Unlimited for the same reason as the trigram pass: the bucket filter below may
                // drop entries.
                if (contextKeyProvider != null) {
                    effectiveLimit = Int.MAX_VALUE
                }

                val bigramOut = ArrayList<ContextContinuation>()
                val cache = provider.bigramCache
                for (candidate in candidates) {
                    val suggestions = cache.getSuggestions(candidate, effectiveLimit, curWord)
                    for (next in suggestions) {
                        if (contextKeyProvider != null) {
                            val nextWord = next.secondWord
                            val normalized: String? = contextKeyProvider.invoke(
                                ContextScorer.normalizeAll(listOf(curWord, nextWord))
                            )
                            val bucket = if (normalized != null) BigramStore.normalizeLocale(normalized) else normalizedContextKey
                            if (bucket != candidate) continue
                        }
                        bigramOut.add(ContextContinuation(next.secondWord, next.frequency, next.probability, false))
                    }
                }

                if (candidates.size > 1) {
                    bigramOut.sortWith(compareByDescending<ContextContinuation> { it.probability })
                }

                val it2 = bigramOut.iterator()
                while (it2.hasNext() && candidatesList.size < count) {
                    val s = it2.next()
                    if (seenWords.add(s.word)) {
                        candidatesList.add(s)
                    }
                }
            }

            val lexiconFiltered = ArrayList<ContextContinuation>()
            val posIter = candidatesList.iterator()
            while (posIter.hasNext()) {
                val it = posIter.next()
                // This lexicon filter runs after the list is cut to count, so the result may hold
                // fewer than count entries.
                if (isInCombinedDictionary(it.word)) {
                    lexiconFiltered.add(it)
                }
            }

            val disabled = detectedNextWordDisabled()
            if (disabled == null) {
                return lexiconFiltered
            }

            val out = ArrayList<ContextContinuation>()
            val disIter = lexiconFiltered.iterator()
            while (disIter.hasNext()) {
                val it = disIter.next()
                if (!isDisabledIn(disabled, it.word)) out.add(it)
            }
            return out
        }

        return emptyList()
    }

    override fun getPersonalizationBoostFor(word: String): Float {
        if (!canReadLearnedForNextWord()) {
            return 0f
        }
        // A word missing from the combined dictionary gets no boost, even if the engine has
        // learned it.
        return if (isInCombinedDictionary(word))
            (personalizationEngine?.boostFor(word) ?: 0f)
        else
            0f
    }

    fun getRecentWords(): List<String> {
        // Returns a copy, so callers never see later changes to recentWords.
        return recentWords.toList()
    }

    override fun getStaticNextWordSeed(context: List<String>, count: Int): List<RankedWord> {
        val current = context.lastOrNull()
            ?: return emptyList()

        if (count <= 0) {
            return emptyList()
        }

        val disabled = detectedNextWordDisabled()

        // The primary language uses the cached flag. Any other language looks up its setting each
        // call.
        val isDefaultLang = (currentLanguage == getDictionaryLanguage())
        val swissSpelling: Boolean
        if (isDefaultLang) {
            swissSpelling = primarySwissSpelling
        } else {
            swissSpelling = swissSpellingFor(this.context, currentLanguage)
        }

        // Fetch everything when results will be rewritten or filtered afterwards.
        var limit = count
        // Sharp-s rewriting can merge entries, and the disabled filter can drop them. Both run
        // before the final cut to count, so everything is fetched first.
        if (swissSpelling || disabled != null) {
            limit = Int.MAX_VALUE
        }

        val model = bigramModel
        val staticResult: List<RankedWord> =
            if (model != null) (model.getPredictions(current, limit) ?: emptyList()) else emptyList()

        var seed = staticResult

        if (swissSpelling) {
            val converted: MutableList<RankedWord> = ArrayList(seed.size)
            val seen = HashSet<String>(seed.size * 2)
            val it = seed.iterator()
            while (it.hasNext()) {
                val r = it.next()
                val word = r.word
                val replaced = GermanText.replaceSharpS(word)
                // Two predictions can collapse to the same spelling after replacement. Only the
                // first in model order is kept, compared case-insensitively.
                if (seen.add(replaced.lowercase(Locale.ROOT))) {
                    // Compared by identity: when replaceSharpS hands back the same instance, the
                    // original entry is reused rather than copied.
                    if (replaced !== word) {
                        converted.add(r.copy(word = replaced))
                    } else {
                        converted.add(r)
                    }
                }
            }
            seed = converted
        }

        if (disabled != null) {
            val out = ArrayList<RankedWord>()
            val it = seed.iterator()
            while (it.hasNext()) {
                val r = it.next()
                if (!isDisabledIn(disabled, r.word)) out.add(r)
            }
            seed = out
        }

        // subList returns a view of seed, not a copy.
        return if (seed.size > count) seed.subList(0, count) else seed
    }

    /**
     * Holds the primary word-frequency map with its prefix index, an optional secondary index, learned
     * context and user word lists; most fields are volatile because loads run off the caller's thread.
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
                                fromTrigram = true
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
                    ContextScorer.boostFactor(continuation.probability).toDouble(),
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
        return isInDictionary(word, true)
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

    override fun latestLearningCommit(): LearningCommit? {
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
        if (secondarySharesPrimaryBase) {
            this.secondarySharesPrimaryBase = false
        }
        // Sources are tried in order: downloaded pack, bundled binary, bundled JSON. Each failure
        // clears map and tieOrders, so the next source starts from empty.
        val baseAssetLanguage = resolveTapBaseAssetLanguage(context, workerPrimaryLanguage)
        // Vietnamese typed over another bundled base asset
        val vietlishTapBase = workerPrimaryLanguage == "vi" && baseAssetLanguage != workerPrimaryLanguage
        val tieOrders = ArrayList<List<WordIndex.CanonicalEntry>>(0)
        // Concurrent: once published below, the map is still written in place here (user words,
        // contraction keys, folds) while the main thread iterates it.
        val map = ConcurrentHashMap<String, Int>()

        val baseSource = try {
            readBaseWords(context, workerPrimaryLanguage, baseAssetLanguage, map, EmptyStringSetMap, tieOrders)
        } catch (e: Exception) {
            map.clear()
            Log.e(
                "WordPredictor",
                "Failed to load dictionary for '" + workerPrimaryLanguage + "': no bundled bin/json asset",
                e
            )
            null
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

    internal fun ngramLanguageOf(contextBeforeWord: List<String>): String? {
        val secondaryCode = secondaryLanguageCode
        val secondaryIsActive = secondaryIndex != null && secondaryCode != "none"
        if (!secondaryIsActive) return null
        val code = secondaryCode
        val primary = LanguageCodes.baseLanguage(dictionaryLanguage)
        // Per word: (belongs to the primary language, belongs to the secondary language).
        val scripts = contextBeforeWord.associateWith { word ->
            val elided = elisionMatch(word)?.takeIf { (_, rawSuffix) -> rawSuffix == word }?.first
            // An elision counts only when its suffix is the whole word. It is then primary-only if
            // the elided language is the primary base language, and secondary-only otherwise.
            if (elided != null) {
                return@associateWith (elided == primary) to (elided != primary)
            }
            val primaryByte = primaryByteOf(word)
            val secondaryByte = secondaryByteOf(word)
            when {
                primaryByte == null -> false to (secondaryByte != null)
                secondaryByte == null -> true to false
                // A byte lead of 64 or more is needed to pick one side. For example, primary 200
                // and secondary 120 differ by 80, so the word counts as primary only. A gap of 63
                // or less counts as neither.
                primaryByte - secondaryByte >= 64 -> true to false
                secondaryByte - primaryByte >= 64 -> false to true
                else -> false to false
            }
        }
        val inPrimaryOf = { word: String -> scripts[word]?.first ?: false }
        val inSecondaryOf = { word: String -> scripts[word]?.second ?: false }
        val dictionaryLanguage = this.dictionaryLanguage
        var bestLanguage: String? = null
        if (code != dictionaryLanguage && contextBeforeWord.isNotEmpty()) {
            var hasPrimary = false
            var hasSecondary = false
            for (rawWord in contextBeforeWord) {
                // ASCII-only words skip the NFC check entirely.
                val word = if (rawWord.any { it.code > 127 } && !Normalizer.isNormalized(rawWord, Normalizer.Form.NFC)) {
                    Normalizer.normalize(rawWord, Normalizer.Form.NFC)
                } else {
                    rawWord
                }
                val inPrimary = inPrimaryOf(word)
                val inSecondary = inSecondaryOf(word)
                if (inPrimary && !inSecondary) hasPrimary = true
                if (inSecondary && !inPrimary) hasSecondary = true
            }
            // A language is chosen only when every decisive word points one way. Mixed or
            // undecided context returns null.
            if (hasSecondary && !hasPrimary) {
                bestLanguage = code
            } else if (hasPrimary && !hasSecondary) {
                bestLanguage = dictionaryLanguage
            }
        }
        return bestLanguage
    }

    internal fun ngramStoreLanguages(): List<String> {
        val secondaryCode = secondaryLanguageCode
        val secondaryIsActive = secondaryIndex != null && secondaryCode != "none"
        // The primary language is always first.
        return if (secondaryIsActive) {
            listOf(dictionaryLanguage, secondaryCode)
        } else {
            listOf(dictionaryLanguage)
        }
    }

    override fun onInputSessionChanged() {
        secondaryVerdictFresh = false
        detectionWords?.clear()
        resetWeakReturn()
        // A new session sends next-word language back to the primary dictionary.
        if (dictionaryLanguageOrNull != null && currentLanguage != dictionaryLanguage) {
            switchNextWordLanguage(dictionaryLanguage)
        }
    }

    internal fun onPlatformUserDictionaryChangedForSecondary() {
        if (closed) return
        val requested = requestedSecondaryLanguageCode
        val secondaryCode = requested ?: secondaryLanguageCode
        if (secondaryCode == "none" || secondaryCode.isEmpty()) return
        // If no index is loaded yet, a load starts only for the requested code with none in
        // flight.
        if (secondaryIndex == null && (secondaryLoadInFlight || requested != secondaryCode)) return
        // The pending callback goes only to a load of the requested language.
        val cb = if (requested == secondaryCode) pendingSecondaryCallback else null
        loadSecondaryDictionaryAsync(secondaryCode, cb)
        SuggestionRefresh.request()
    }

    override fun onSentenceBoundary() {
        invalidateExactLearningCommit()
        secondaryVerdictFresh = false
        // Clearing the window keeps the n-gram context and rollback from spanning sentences.
        recentWords.clear()
    }

    override fun persistLearnedData() {
        val contextModel = this.contextModel
        if (contextModel != null) {
            contextModel.bigrams.store.flush()
            val trigrams = contextModel.trigrams
            if (trigrams != null) {
                trigrams.store.flush()
            }
        }
        val personalizationEngine = this.personalizationEngine
        if (personalizationEngine != null) {
            personalizationEngine.model.store.flush()
        }
    }

    internal fun populateSharedAccentedIndex(
        index: WordIndex,
        words: List<Pair<String, Int>>,
        groups: List<List<WordIndex.CanonicalEntry>>
    ) {
        for ((word, frequency) in words) {
            LoadGuard.check()
            index.addWord(frequency, word)
        }
        // All words must be added and finished before any group is added.
        index.finishWords()
        for (group in groups) {
            LoadGuard.check()
            index.addGroup(group)
        }
    }

    fun predictWords(prefix: String): List<String> = predictWordsWithScores(prefix).words

    override fun predictWordsWithContext(prefix: String, previousWords: List<String>): PredictionResult =
        predictInternal(prefix, previousWords)

    fun predictWordsWithScores(prefix: String): PredictionResult = predictInternal(prefix, emptyList())

    override fun reloadCustomAndUserWords() {
        val dictionaryLanguage = this.dictionaryLanguage
        val context = this.context ?: return
        val previousWords = customAndUserWords
        // Copied before the clear below, so that kept words can get back their original case.
        val previousOriginalCase = HashMap(userWordOriginalCase)
        val previousCustomPrefWords = lastLoadedCustomPrefWords ?: emptySet()
        userWordOriginalCase.clear()
        val result = loadCustomAndUserWordsDetailed(context, dictionaryLanguage)
        val loadedWords = result.loadedWords
        foldLoadedKeys(dictionary.get(), prefixIndex.get(), dictionaryLanguage)
        val loadedKeys = HashSet<String>()
        for (word in loadedWords) {
            loadedKeys.add(WordKeys.keyFor(word, dictionaryLanguage))
        }
        val customPrefKeys = HashSet<String>()
        for (word in result.customPrefWords) {
            customPrefKeys.add(WordKeys.keyFor(word, dictionaryLanguage))
        }
        val words = dictionary.get()
        // A key that was loaded before but is missing now is kept only if the provider failed
        // without a cache, the key was not a custom-pref word, and it is still in the dictionary.
        // Otherwise its shadowed base frequency comes back, or it is removed.
        for (key in previousWords) {
            if (!loadedKeys.contains(key)) {
                // Keep words the failed provider would have supplied.
                if (result.providerFailedWithoutCache && !previousCustomPrefWords.contains(key) &&
                    words.containsKey(key)
                ) {
                    loadedKeys.add(key)
                    val originalCase = previousOriginalCase[key]
                    if (originalCase != null) {
                        userWordOriginalCase[key] = originalCase
                    }
                    continue
                }
                val shadowedFrequency = shadowedBaseFrequencies.remove(key)
                if (shadowedFrequency != null) {
                    words[key] = shadowedFrequency
                    continue
                }
                words.remove(key)
            }
        }
        // Kept keys are already in loadedKeys, so they stay user words for the next reload.
        customAndUserWords = loadedKeys
        lastLoadedCustomPrefWords = customPrefKeys
        // Both revisions advance on every reload, even when nothing changed.
        personalWordRevision += 1L
        dictionaryMutationRevision += 1L
        // Disabled words are reloaded before the prefix index is rebuilt from the dictionary.
        loadDisabledWords()
        buildPrefixIndex()
        lastReloadTime = System.currentTimeMillis()
    }

    override fun reloadDisabledWords() {
        loadDisabledWords()
        detectedDisabledCache = null
        val secondaryCode = secondaryLanguageCode
        if (secondaryCode != "none") {
            val disabledWords = readSecondaryDisabledWords(secondaryCode)
            // The secondary list is read outside the lock. It is stored only if the secondary
            // language did not change meanwhile, so a switch never receives the old language's
            // list.
            synchronized(this) {
                if (secondaryLanguageCode == secondaryCode) {
                    secondaryDisabledWords = disabledWords
                }
            }
        }
        refreshCorrectionGate()
    }

    override fun replaceLearningCommit(
        commit: LearningCommit,
        word: String,
        learningAllowed: Boolean
    ): SnapshotApplyResult {
        if (word.isBlank()) {
            return SnapshotApplyResult.Invalidated
        }
        val result = reverseLearningCommit(commit, learningAllowed, ReplaceLearningCommitFn(this, word, learningAllowed))
        // A null rollback result maps to NotApplied, like a blank word.
        return result ?: SnapshotApplyResult.Invalidated
    }

    internal fun resolveTapBaseAssetLanguage(context: Context, language: String): String {
        if (language != "vi") {
            return language
        }
        if (hasOwnDictionarySource(context, language)) {
            return language
        }
        // Only "vi" can be redirected, to "en", and only when it has no dictionary source of its
        // own and Vietlish is on.
        return if (VietlishSettings.isEnabled(context)) "en" else language
    }

    override fun rollbackCommittedWord(word: String, learningAllowed: Boolean) {
        refreshLearningEpoch()
        invalidateExactLearningCommit()
        val normalized = word.lowercase(Locale.ROOT).trim()
        val matchesRecent = recentWords.isNotEmpty() && recentWords.last() == normalized
        var recorded = lastRecordedCommit
        // A recorded commit is usable only for the same normalized word under the same dictionary
        // language.
        if (recorded == null || recorded.word != normalized || recorded.dictionaryLanguage != dictionaryLanguage) {
            recorded = null
        }
        val window: List<String>
        val language: String?
        if (matchesRecent) {
            window = recentWords.takeLast(4)
            language = null
        } else {
            if (recorded == null) {
                return
            }
            window = recorded.window
            language = recorded.language
        }
        val prior = priorRecordedCommit
        val last = lastRecordedCommit
        // Steps back one commit only when the latest record is this word. The prior is always
        // dropped, so only one step back is possible.
        lastRecordedCommit = if (last?.word != normalized) null else prior
        priorRecordedCommit = null
        val config = this.config
        val learning = (config?.on_device_learning_enabled ?: false) && learningAllowed
        val contextAware = config?.context_aware_predictions_enabled ?: false
        // Unlearning needs at least two words. A trigram is unlearned only when trigrams exist,
        // three words are present and all three are learnable.
        if (learning && contextAware && window.size >= 2) {
            val contextModel = this.contextModel
            if (contextModel != null) {
                val isLearnable: (String) -> Boolean = learnableWordPolicy::accepts
                val size = window.size
                if (size >= 2) {
                    val lastWord = ContextModel.normalizeToken(window[size - 1])
                    val previousWord = ContextModel.normalizeToken(window[size - 2])
                    if (isLearnable(lastWord) && isLearnable(previousWord)) {
                        val modelLanguage = if (language != null) {
                            NgramTable.modelLanguage(language)
                        } else {
                            contextModel.language
                        }
                        contextModel.bigrams.unlearn(
                            contextModel.contextKey(modelLanguage, listOf(previousWord, lastWord)),
                            previousWord,
                            lastWord
                        )
                        val trigrams = contextModel.trigrams
                        if (trigrams != null && size >= 3) {
                            val firstWord = ContextModel.normalizeToken(window[size - 3])
                            if (isLearnable(firstWord)) {
                                trigrams.unlearn(
                                    contextModel.contextKey(modelLanguage, listOf(firstWord, previousWord, lastWord)),
                                    firstWord,
                                    previousWord,
                                    lastWord
                                )
                            }
                        }
                    }
                }
            }
        }
        val personalized = this.config?.personalized_learning_enabled ?: false
        if (learning && personalized && learnableWordPolicy.accepts(normalized)) {
            val personalizationEngine = this.personalizationEngine
            if (personalizationEngine != null && personalizationEngine.enabled &&
                normalized.isNotEmpty() && normalized.length >= 2
            ) {
                personalizationEngine.model.forgetWord(normalized)
            }
        }
        // Removed last, after the window was taken from it.
        if (matchesRecent) {
            recentWords.removeAt(recentWords.size - 1)
        }
    }

    /**
     * A null result counts as not rolled back.
     */
    override fun rollbackLearningCommit(commit: LearningCommit, learningAllowed: Boolean): Boolean =
        reverseLearningCommit(commit, learningAllowed, CommitRollbackFn(0)) == true

    /**
     * False when the secondary word has no exact rank, the dictionary has no positive frequency,
     * or the primary word is not found under any key form.
     */
    internal fun secondaryWordYields(secondaryWord: String, primaryWord: String, margin: Int): Boolean {
        val rank = secondaryExactRank(secondaryWord) ?: return false
        val words = dictionary.get()
        val maxFrequency = dictMaxFrequency(words)
        if (maxFrequency <= 0) {
            return false
        }
        val key = lookupKey(primaryWord)
        val ignoredChars = IgnoredKeyChars.chars
        // The stripped key is tried only if removing ignored characters leaves something.
        val strippedKey = if (key.any { it in ignoredChars }) {
            key.filterNot { it in ignoredChars }.takeIf { it.isNotEmpty() }
        } else {
            null
        }
        val frequency = words[key]
            ?: strippedKey?.let { words[it] }
            ?: sharpSDictionaryKey(key)?.let { words[it] }
            ?: return false
        // Primary frequency scaled to 0..255 against the secondary word's rank.
        return frequency.toLong() * 255 / maxFrequency - (255 - rank) > margin
    }

    override fun setConfig(config: Config) {
        this.config = config
        refreshLearningEpoch()
        returnNextWordLanguageToPrimaryUnlessDetecting()
        syncAdaptationEnabled()
        val personalizationEngine = this.personalizationEngine
        if (personalizationEngine != null) {
            val enabled = config.on_device_learning_enabled && config.personalized_learning_enabled
            personalizationEngine.enabled = enabled
            Log.d("PersonalizationEngine", "Personalization enabled=$enabled (session-only)")
            personalizationEngine.useLearned = config.next_word_use_learned || config.completions_use_learned
            // An unknown aggression name falls back to BALANCED, and that fallback is also written
            // to prefs.
            val aggression = try {
                PersonalizationEngine.LearningAggression.valueOf(config.learning_aggression)
            } catch (e: IllegalArgumentException) {
                PersonalizationEngine.LearningAggression.BALANCED
            }
            personalizationEngine.aggression = aggression
            personalizationEngine.prefs.edit().putString("learning_aggression", aggression.name).apply()
            Log.d("PersonalizationEngine", "Learning aggression set to $aggression")
        }
        // Failures loading disabled words are swallowed here. A paired-language mismatch sets the
        // shared reload flag only once a dictionary has been loaded.
        if (context != null) {
            runCatching { loadDisabledWords() }
            if (dictionary.get().isNotEmpty() &&
                pairedVietlishLanguageFor(dictionaryLanguage) != loadedVietlishPairedLanguage
            ) {
                needsReload = true
            }
        }
    }


    fun setContext(context: Context) {
        this.context = context
        loadDisabledWords()
        val bigramModel = this.bigramModel
        bigramModel?.loadStaticContinuationsAsync(context, currentLanguage)
        // The scorer, engine and observer are created only on the first setContext call. Later
        // calls replace context but keep these objects, including the language the scorer was
        // built with.
        if (contextModel == null) {
            val scorer = ContextScorer(context, currentLanguage)
            // The lambda reads dictionary.get() on each call, so the scorer sees maps swapped in
            // after it was created.
            scorer.frequencyLookup = { word: String -> dictionary.get()[lookupKey(word)] }
            scorer.knownWordCheck = { word: String -> isInDictionary(word, false) }
            contextModel = scorer
        }
        if (personalizationEngine == null) {
            personalizationEngine = PersonalizationEngine(context)
        }
        if (dictionaryObserver == null) {
            val snapshots = providerSnapshots()
            val observer = UserDictionaryObserver(context)
            observer.userDictionaryCache = snapshots
            observer.listener = object : UserDictionaryObserver.WordChangeListener {
                override fun onCustomWordsChanged(addedWords: Map<String, Int>, removedWords: Set<String>) {
                    handleIncrementalUpdate(addedWords, removedWords)
                }

                // A bare platform notification carries no word diff and only affects the
                // secondary.
                override fun onPlatformUserDictionaryNotified() {
                    onPlatformUserDictionaryChangedForSecondary()
                }

                // Only user-dictionary changes are forwarded to UserDictionaryChangeNotifier.
                // Custom-word changes are not.
                override fun onUserDictionaryChanged(addedWords: Map<String, Int>, removedWords: Set<String>) {
                    handleIncrementalUpdate(addedWords, removedWords)
                    UserDictionaryChangeNotifier.notifyChanged()
                }
            }
            dictionaryObserver = observer
            providerStoreAttachedObserver = observer
        }
    }

    override fun setContractionDemotions(contractionDemotions: WordDemotionStore?) {
        this.contractionDemotions = contractionDemotions
    }

    fun setLanguage(dictionaryLanguageOrNull: String?) {
        this.dictionaryLanguageOrNull = dictionaryLanguageOrNull
        refreshCorrectionGate()
        switchNextWordLanguage(dictionaryLanguageOrNull)
        val dictionaryObserver = this.dictionaryObserver
        dictionaryObserver?.setLocale(dictionaryLanguageOrNull)
        // Disabled words are reloaded last because the key depends on the language just set.
        loadDisabledWords()
    }

    override fun setLearnedReadField(readLearned: Boolean, readField: Boolean) {
        learnedReadField = LearnedReadField(readLearned, readField)
    }

    internal fun setPerCandidateContextScoring(perCandidateContextScoring: Boolean) {
        this.perCandidateContextScoring = perCandidateContextScoring
    }

    fun setUserAdaptationManager(adaptationManager: UserAdaptationManager?) {
        this.adaptationManager = adaptationManager
        syncAdaptationEnabled()
    }

    override fun shutdown() {
        // Shutdown is idempotent. closed is set before teardown so that
        // startObservingDictionaryChanges and publishSecondary see it during and after the
        // remaining steps.
        if (closed) return
        closed = true
        val task = asyncLoader.task
        // The closed flag and the cancellation of every priority happen under one lock, so no
        // load can be queued between them.
        synchronized(task.lock) {
            task.closed = true
            for (priority in CacheLoader.LoadPriority.entries) {
                task.cancel(priority)
            }
        }
        stopObservingDictionaryChanges()
        dictionary.set(LinkedHashMap())
        prefixIndex.set(CompactPrefixIndex.empty())
        primaryLoadedBaseSource = null
        primaryVietlishOverlayWords = null
        primaryVietlishOverwrittenBaseFreq = null
        workerPrimaryLanguage = null
        workerPrimaryBaseSource = null
        workerSharedAccentedEnEntries = null
        workerSharedAccentedEnTieOrders = null
        // The request is cleared before publishing "none", so a late secondary callback does not
        // re-request the old language.
        requestedSecondaryLanguageCode = "none"
        pendingSecondaryCallback = null
        publishSecondary(null, "none", emptySet(), expectedPrimaryAccentedEnBase = false)
        isLoadingState = false
        customAndUserWords = emptySet()
        contractionAliases = emptyMap()
        wordOrigins = WordOrigins.empty
        correctionGate = ArgumentChecks.DEFAULT
        correctionTargetsCache = null
        userWordOriginalCase.clear()
        shadowedBaseFrequencies.clear()
        disabledWords = LinkedHashSet()
        halfSpaceVariants = null
        halfSpaceVariantsDict = null
        halfSpaceVariantsForSize = -1
        halfSpaceVariantsRevision = 0L
        fuzzyAlphabetCache = null
        fuzzyAlphabetIndexRef = null
        fuzzyAlphabetIndexSize = -1
        cachedMaxFreqForSize = -1
        cachedMaxFreqDictRef = null
        cachedStrongExactForSize = -1
        cachedStrongExactDictRef = null
        // Bumping the revision, together with resetting halfSpaceVariantsRevision to 0, keeps
        // caches built before shutdown from matching the current revision.
        dictionaryMutationRevision += 1L
        val providerSnapshotStore = this.providerSnapshotStore
        if (providerSnapshotStore != null) {
            // Snapshots are cleared under the store's own lock, which the observer also uses.
            synchronized(providerSnapshotStore.lock) {
                providerSnapshotStore.snapshots.clear()
            }
        }
        providerStoreAttachedObserver = null
        lastLoadedCustomPrefWords = null
    }

    fun startObservingDictionaryChanges() {
        if (closed) return
        val dictionaryObserver = this.dictionaryObserver
        // observerActive prevents double registration and keeps activeCount from being incremented
        // twice for one observer.
        if (dictionaryObserver != null && !observerActive) {
            dictionaryObserver.context.contentResolver
                .registerContentObserver(UserDictionary.Words.CONTENT_URI, true, dictionaryObserver)
            DirectBootAwarePreferences.get_shared_preferences(dictionaryObserver.context)
                .registerOnSharedPreferenceChangeListener(dictionaryObserver.preferenceListener)
            // The custom-word snapshot is taken before the syncs, so later preference changes are
            // diffed against the state at registration.
            dictionaryObserver.customWordsSnapshot = dictionaryObserver.readCustomWords(dictionaryObserver.language)
            dictionaryObserver.syncUserDictionary()
            dictionaryObserver.syncCustomWords()
            val state = DictionaryObserverTracker.state
            synchronized(state) {
                // The generation bump and cache clear happen under the same monitor as the count,
                // so readers never see a new observer with old cached entries.
                state.activeCount++
                state.generation += 1L
                state.cache.clear()
            }
            Log.d("UserDictionaryObserver", "Started observing dictionary changes")
            observerActive = true
        }
    }

    fun stopObservingDictionaryChanges() {
        val dictionaryObserver = this.dictionaryObserver
        if (dictionaryObserver != null && observerActive) {
            val preferenceListener = dictionaryObserver.preferenceListener
            val observerContext = dictionaryObserver.context
            // Nested finally blocks make sure the preference listener is unregistered and the
            // tracker is decremented even if unregistering the content observer throws.
            try {
                observerContext.contentResolver.unregisterContentObserver(dictionaryObserver)
            } finally {
                try {
                    DirectBootAwarePreferences.get_shared_preferences(observerContext)
                        .unregisterOnSharedPreferenceChangeListener(preferenceListener)
                } finally {
                    DictionaryObserverTracker.onObserverStopped()
                }
            }
            Log.d("UserDictionaryObserver", "Stopped observing dictionary changes")
            observerActive = false
        }
    }

    /**
     * Drops the secondary touch-typing dictionary and cancels its pending load.
     */
    override fun unloadSecondaryDictionary() {
        // The request and pending callback are cleared before cancelling, so a load that finishes
        // in between has nothing to publish into.
        requestedSecondaryLanguageCode = "none"
        pendingSecondaryCallback = null
        val asyncLoader = this.asyncLoader
        val priority = CacheLoader.LoadPriority.SECONDARY
        val task = asyncLoader.task
        synchronized(task.lock) {
            task.cancel(priority)
        }
        publishSecondary(null, "none", emptySet(), expectedPrimaryAccentedEnBase = false)
        Log.i("WordPredictor", "Unloaded secondary dictionary for touch typing")
    }

    /**
     * Load secondary dictionary index for quick lookups during touch typing.
     *
     * @param sharesPrimaryBase set to true when the secondary is served from the
     *   primary's already-loaded base instead of loading its own file.
     */
    private fun buildSecondaryDictionary(
        languageCode: String,
        sharesPrimaryBase: BooleanArray?
    ): WordIndex? {
        val ctx = context ?: return null
        return try {
            Log.i("WordPredictor", "Loading secondary dictionary for touch typing: $languageCode")
            val file = LanguagePackManager.get(ctx).dictionaryFileFor(languageCode)
            val index = WordIndex(languageCode, 2)

            // A recorded primary base source only counts while its lexicon is actually loaded.
            val sharedBase = workerPrimaryBaseSource
                ?: primaryLoadedBaseSource?.takeIf { liveLexicon().isNotEmpty() }
            // The language committed to the worker takes precedence over the current dictionary
            // language, which may already have changed.
            val sharedLanguage = workerPrimaryLanguage ?: getDictionaryLanguage()
            val sharesBase = sharesPhysicalBaseWithPrimary(
                ctx, sharedLanguage, sharedBase, languageCode, file
            )

            var ok = if (sharesBase) {
                // Serve the primary's accented base rows and tie orders instead of loading the file again.
                val enSeed = workerSharedAccentedEnEntries ?: extractAccentedEntriesFromLiveLexicon()
                val enTieOrders = workerSharedAccentedEnTieOrders ?: emptyList()
                populateSharedAccentedIndex(index, enSeed, enTieOrders)
                // Element 0 of the optional array is the caller's out-flag for "served from the
                // primary base". It is never cleared here, only set.
                sharesPrimaryBase?.set(0, true)
                Log.i(
                    "WordPredictor",
                    "Sharing primary bundled base 'en' for secondary '" + languageCode +
                        "' (" + enSeed.size + " accented base entries, " + enTieOrders.size +
                        " tie-order groups; skipped duplicate en_enhanced.bin load)"
                )
                true
            } else if (file != null) {
                BinaryDictionaryLoader.loadIntoNormalizedIndexFromFile(file, index)
            } else {
                BinaryDictionaryLoader.loadIntoNormalizedIndex(
                    ctx,
                    "dictionaries/" + languageCode + "_enhanced.bin",
                    index
                )
            }
            // A vi secondary without a loadable pack falls back to the Vietlish ranker vocabulary,
            // indexed at rank 255 - frequency; alternate surfaces are indexed too.
            if (!ok && languageCode == "vi" && VietlishRankerStore.isModelAvailable(ctx)) {
                for (w in VietlishRankerStore.loadVocabulary(ctx) as List<Dictionary.Word>) {
                    DictionaryAssets.checkInterrupted()
                    // Example: vocabulary frequency 10 gives 245, frequency 0 gives 255 and is
                    // clamped to 254, and frequency 300 gives -45 and is clamped to 0. The result
                    // always stays within 0..254.
                    val boostedFreq = (255 - w.frequency).coerceIn(0, 254)
                    if (w.word.isNotEmpty()) index.addEntry(boostedFreq, w.word)
                    w.alternate?.let {
                        if (it.isNotEmpty() && it != w.word) index.addEntry(boostedFreq, it)
                    }
                }
                ok = index.entryCount > 0
            }
            // A shared-base index may legitimately have zero entries when the accented seed is
            // empty, so emptiness counts as failure only when the index loaded its own file.
            if (!ok || (index.entryCount <= 0 && !sharesBase)) {
                Log.w("WordPredictor", "Failed to load secondary dictionary: $languageCode")
                return null
            }
            // Swiss German spelling is applied to the secondary index separately from the primary.
            if (swissSpellingFor(ctx, languageCode)) {
                val swappedwPsWords = index.rewriteEntries(GermanText::replaceSharpS)
                Log.i("WordPredictor", "Swiss spelling for secondary '" + languageCode + "': " + swappedwPsWords + " words respelled")
            }
            var additionalBaseWords = loadSecondaryCustomWords(ctx, index, languageCode)

            val readOutcome = readProviderRowsPreservingLastSuccess(ctx, languageCode)
            val rows = readOutcome.rows

            for (p in rows) {
                val word = p.first
                val rowFrequency = p.second
                // Checked per row so that a cancelled or superseded load stops promptly on large
                // provider tables.
                DictionaryAssets.checkInterrupted()
                addSecondaryUserWord(
                    index, word,
                    rowFrequency
                )
            }
            // Counts every provider row read, whether or not addSecondaryUserWord kept it.
            additionalBaseWords += rows.size

            val contractionKeys = loadSecondaryContractionKeys(ctx, index, languageCode)
            Log.i(
                "WordPredictor",
                "Secondary dictionary loaded: " + languageCode +
                    " (" + index.entryCount + " words, +" + additionalBaseWords + " custom, +" +
                    contractionKeys + " contractions, sharedBase=" + sharesBase + ")"
            )
            index
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            Log.e("WordPredictor", "Error loading secondary dictionary: $languageCode", e)
            null
        }
    }

    /**
     * Reloads the disabled words of the current language, adding those of its paired
     * Vietlish language and exempting that language's custom words.
     */
    private fun loadDisabledWords(pairedCustomWords: Set<String>?) {
        val ctx = context
        // Without a context there are no preferences to read, so the set is emptied rather than
        // left from an earlier language.
        if (ctx == null) {
            disabledWords = LinkedHashSet()
            return
        }
        val preferences = DirectBootAwarePreferences.get_shared_preferences(ctx)
        val dictionaryLanguage = getDictionaryLanguage()
        // Locale.ROOT keeps the key stable under locales with special casing rules, such as
        // Turkish dotted and dotless i.
        val key = "disabled_words_" + dictionaryLanguage.lowercase(Locale.ROOT)
        var exemptWords: Set<String> = emptySet()
        // Copied because the set returned by SharedPreferences must not be modified.
        val disabled = HashSet<String>(preferences.getStringSet(key, emptySet()) ?: emptySet())
        val pairedLanguage = pairedVietlishLanguageFor(dictionaryLanguage)
        if (pairedLanguage != null) {
            val pairedWords: Set<String>
            if (pairedCustomWords != null) {
                pairedWords = pairedCustomWords
            } else {
                val collected = HashSet<String>()
                pairedWords = collected
                val json = preferences.getString("custom_words_" + pairedLanguage.lowercase(Locale.ROOT), null)
                // Blank or "{}" JSON means no custom words, so parsing is skipped.
                if (json != null && !json.isBlank() && json != "{}") {
                    // On malformed JSON, the keys collected before the exception are kept and the
                    // rest are lost.
                    runCatching {
                        val keys = JSONObject(json).keys()
                        while (keys.hasNext()) {
                            var word = keys.next()
                            // Only strings with non-ASCII characters are normalized, since ASCII
                            // text is already NFC. For example, "e" followed by a combining acute
                            // accent becomes "é".
                            if (word.any { it.code >= 128 }) word = Normalizer.normalize(word, Normalizer.Form.NFC)
                            collected.add(word.lowercase(Locale.ROOT))
                        }
                    }
                }
                // A failed provider read is ignored, leaving only the preference-based words as
                // exempt.
                val rows = runCatching { readProviderRowsPreservingLastSuccess(ctx, pairedLanguage).rows }.getOrNull()
                if (rows != null) {
                    for (row in rows) {
                        var word = row.first
                        if (word.any { it.code >= 128 }) word = Normalizer.normalize(word, Normalizer.Form.NFC)
                        collected.add(word.lowercase(Locale.ROOT))
                    }
                }
            }
            val pairedDisabled = preferences.getStringSet(
                "disabled_words_" + pairedLanguage.lowercase(Locale.ROOT), emptySet()
            )
            if (pairedDisabled != null && !pairedDisabled.isEmpty()) {
                disabled.addAll(pairedDisabled)
            }
            exemptWords = pairedWords
        }
        // Swiss respelling runs before NFC and lowercasing, so the respelled forms are what get
        // normalized.
        val respelled = GermanText.withSharpSVariants(disabled, swissSpellingFor(ctx, dictionaryLanguage))
        val normalized = LinkedHashSet<String>()
        for (entry in respelled) {
            var word = entry
            if (word.any { it.code >= 128 }) word = Normalizer.normalize(word, Normalizer.Form.NFC)
            normalized.add(word.lowercase(Locale.ROOT))
        }
        if (!exemptWords.isEmpty()) {
            // Exemption runs after normalization so that both sides are compared in NFC lowercase
            // form. A custom word of the paired language is never hidden by a disabled entry.
            normalized.removeAll(exemptWords)
        }
        disabledWords = normalized
    }

    /**
     * Publishes the secondary index. An index built as a shared base is only kept while the
     * primary still serves that base; otherwise the secondary is cleared and fully reloaded.
     */
    private fun publishSecondary(
        secondaryIndex: WordIndex?,
        secondaryLanguageCode: String,
        secondaryDisabledWords: Set<String>,
        expectedPrimaryAccentedEnBase: Boolean
    ) {
        // The decision to reload is made under the monitor, but the reload itself is started after
        // the lock is released. This keeps the async load request out of the critical section that
        // other publishers and readers contend on.
        val reload = synchronized(this) {
            // Sharing holds only for an "en" secondary over a "vi" primary whose live lexicon is
            // non-empty and came from "asset:en". If any of these changed while the secondary was
            // loading, the shared rows no longer exist on the primary side.
            val sharesBase = expectedPrimaryAccentedEnBase && secondaryIndex != null &&
                secondaryLanguageCode == "en" && getDictionaryLanguage() == "vi" &&
                primaryLoadedBaseSource == "asset:en" && !liveLexicon().isEmpty()
            // An index built as a shared base is stale only if this call expected sharing and it
            // no longer holds, for a real language, while still open. After shutdown (closed), a
            // stale index is dropped without triggering a reload.
            val staleSharedBase = expectedPrimaryAccentedEnBase && !sharesBase && secondaryIndex != null &&
                secondaryLanguageCode != "none" && !closed
            if (staleSharedBase) {
                this.secondaryIndex = null
                this.secondaryLanguageCode = "none"
                this.secondaryDisabledWords = emptySet()
                secondarySharesPrimaryBase = false
            } else {
                this.secondaryIndex = secondaryIndex
                this.secondaryLanguageCode = secondaryLanguageCode
                this.secondaryDisabledWords = secondaryDisabledWords
                secondarySharesPrimaryBase = sharesBase
            }
            refreshCorrectionGate()
            staleSharedBase
        }
        if (reload) {
            Log.i(
                "WordPredictor",
                "Primary switched away from shared base before secondary '" + secondaryLanguageCode +
                    "' published; reloading full secondary"
            )
            loadSecondaryDictionaryAsync(secondaryLanguageCode, null)
        }
    }

    override fun isInDictionary(word: String, includeSecondary: Boolean): Boolean {
        // An empty word is never a dictionary word.
        if (word.isEmpty()) return false
        val lower = lookupKey(word)
        // The primary map is tried first by lookup key, then by the sharp-s key, before falling
        // back to the secondary and Vietlish checks.
        if (!dictionary.get()!!.containsKey(lower) && sharpSDictionaryKey(lower) == null) {
            // A valid word of the secondary lexicon is not a typo of the primary.
            if (isInSecondaryLexiconExactly(word)) return true
            // A known Vietlish surface is likewise correct in place.
            if (isKnownVietlishSurface(word)) return true
            return false
        }
        return true
    }

    class PersonalWordsLoadSink {
        var observerBaseline: DictionarySnapshot? = null
        val customPrefWords: MutableSet<String> = HashSet()
        val pairedUserOverrides: MutableSet<String> = HashSet()
    }

    internal fun loadCustomAndUserWordsIntoMap(
        context: Context,
        newMap: MutableMap<String, Int>,
        currentLanguageCode: String,
        newDisplayMap: MutableMap<String, String>,
        newAliasOwnerMap: MutableMap<String, Int>,
        personalWordsLoadSink: PersonalWordsLoadSink? = null
    ): Set<String> {
        val personalWords = LinkedHashSet<String>()
        // newMap is not cleared because it carries the base dictionary frequencies used for the
        // span and for alias owners.
        newDisplayMap.clear() // Clear and rebuild display map
        newAliasOwnerMap.clear()
        // The span is taken before any personal word is written, so custom ranks never widen the
        // span they are scaled into.
        val (systemFrequencyFloor, systemFrequencyCeiling) = baseFrequencySpanOf(newMap)
        val pairedVietlishLanguage = pairedVietlishLanguageFor(currentLanguageCode)
        // Rows for the observer baseline; the custom pref rows are only collected when a sink is given.
        var pairedProviderRows: List<Pair<String, Int>>? = null
        var primaryProviderRows: List<Pair<String, Int>>? = null
        val pairedCustomPrefRows = if (personalWordsLoadSink != null) ArrayList<Pair<String, Int>>() else null
        val primaryCustomPrefRows = if (personalWordsLoadSink != null) ArrayList<Pair<String, Int>>() else null
        var customWordsParseFailed = false
        try {
            val prefs = DirectBootAwarePreferences.get_shared_preferences(context)
            // Paired Vietlish language first, then the current language; only paired rows
            // feed pairedUserOverrides.
            sequenceOf(pairedVietlishLanguage, currentLanguageCode).filterNotNull().forEach { languageTag ->
                val isPaired = languageTag == pairedVietlishLanguage
                // A missing pref (null) is treated like "{}" and is not parsed.
                val customWordsJson = prefs.getString("custom_words_${languageTag.lowercase(Locale.ROOT)}", "{}") ?: "{}"
                if (customWordsJson != "{}") {
                    try {
                        val jsonObject = JSONObject(customWordsJson)
                        val keysIter = jsonObject.keys()
                        while (keysIter.hasNext()) {
                            checkInterrupted()
                            val wordKey = keysIter.next()
                            val cappedKey = wordKey.lowercase(Locale.ROOT)
                            // A value that is not a number falls back to 1000, which is clamped to
                            // 255, so that word gets the ceiling frequency.
                            val rank = jsonObject.optInt(wordKey, 1000) // Default to 1000 if the value is not a number

                            // Keep the base frequency once per token before a custom rank replaces it.
                            if (!personalWords.contains(cappedKey)) {
                                // Only the first personal row for a token records the base
                                // frequency. Once the token is personal, newMap holds a custom
                                // value, and putIfAbsent keeps an earlier recorded value.
                                val prevRankInt = newMap[cappedKey]
                                if (prevRankInt != null) {
                                    newAliasOwnerMap.putIfAbsent(cappedKey, prevRankInt)
                                }
                            }

                            // Ranks 1..255 spread linearly over the base dictionary's frequency span.
                            val prevRank = (rank.coerceIn(1, 255) - 1).toDouble()
                            // Worked example with floor 100 and ceiling 354: rank 1 gives 100,
                            // rank 128 gives 100 + 254 * (127 / 254) = 227, and rank 255 gives
                            // 354. Ranks outside 1..255 are clamped first, so 0 counts as 1 and
                            // 300 as 255. If the span is empty (ceiling <= floor), every rank gets
                            // the floor.
                            val currentFrequency =
                                if (systemFrequencyCeiling <= systemFrequencyFloor) systemFrequencyFloor
                                else systemFrequencyFloor + (systemFrequencyCeiling - systemFrequencyFloor) * (prevRank / 254)
                            newMap[cappedKey] = currentFrequency.roundToInt()
                            personalWords.add(cappedKey)
                            if (personalWordsLoadSink != null) {
                                personalWordsLoadSink.customPrefWords.add(cappedKey)
                            }
                            if (isPaired) {
                                pairedCustomPrefRows?.add(wordKey to rank)
                                if (personalWordsLoadSink != null) {
                                    // NFC leaves ASCII text unchanged, so only words with a
                                    // non-ASCII char are normalized. Only pairedUserOverrides gets
                                    // NFC; customPrefWords stores the plain lowercase key.
                                    val normalizedKey =
                                        if (wordKey.any { it.code >= 128 }) Normalizer.normalize(wordKey, Normalizer.Form.NFC)
                                        else wordKey
                                    personalWordsLoadSink.pairedUserOverrides.add(normalizedKey.lowercase(Locale.ROOT))
                                }
                            } else {
                                primaryCustomPrefRows?.add(wordKey to rank)
                            }

                            // Update display map: only store if casing differs from lowercase
                            if (wordKey != cappedKey) {
                                newDisplayMap[cappedKey] = wordKey
                            } else {
                                newDisplayMap.remove(cappedKey)
                            }

                        }
                    } catch (e: JSONException) {
                        Log.e(
                            "WordPredictor",
                            "Failed to parse custom words JSON for '$languageTag' (${e.javaClass.simpleName})"
                        )
                        // The parse failure skips only this language's prefs. Its provider rows
                        // are still read below, and the flag reaches the observer baseline.
                        customWordsParseFailed = true
                    }
                }
                val readOutcome = readProviderRowsPreservingLastSuccess(context, languageTag)
                val externalEntries = readOutcome.rows
                // A failed read leaves these observer rows unset instead of reporting them as empty.
                if (personalWordsLoadSink != null && !readOutcome.failed) {
                    if (isPaired) {
                        pairedProviderRows = externalEntries
                    } else {
                        primaryProviderRows = externalEntries
                    }
                }
                // Provider rows run after the custom prefs of the same language, so a word found
                // in both ends with the provider's frequency and casing. Rows for the current
                // language also override rows for the paired one.
                externalEntries.forEach { (word, rank) ->
                    checkInterrupted()
                    val cappedWord = word.lowercase(Locale.ROOT)

                    if (!personalWords.contains(cappedWord)) {
                        val prevRankInt = newMap[cappedWord]
                        if (prevRankInt != null) {
                            newAliasOwnerMap.putIfAbsent(cappedWord, prevRankInt)
                        }
                    }

                    val prevRank = (rank.coerceIn(1, 255) - 1).toDouble()
                    val currentFrequency =
                        if (systemFrequencyCeiling <= systemFrequencyFloor) systemFrequencyFloor
                        else systemFrequencyFloor + (systemFrequencyCeiling - systemFrequencyFloor) * (prevRank / 254)
                    newMap[cappedWord] = currentFrequency.roundToInt()
                    personalWords.add(cappedWord)

                    if (isPaired && personalWordsLoadSink != null) {
                        val normalizedWord =
                            if (word.any { it.code >= 128 }) Normalizer.normalize(word, Normalizer.Form.NFC)
                            else word
                        personalWordsLoadSink.pairedUserOverrides.add(normalizedWord.lowercase(Locale.ROOT))
                    }

                    // Update display map: only store if casing differs from lowercase
                    if (word != cappedWord) {
                        // Store the original cased version
                        newDisplayMap[cappedWord] = word
                    } else {
                        // Ensure lowercase is used if no casing distinction needed
                        newDisplayMap.remove(cappedWord)
                    }

                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // After any other failure, the partly filled maps and personal words are returned.
            // Provider rows for languages not yet reached stay null in the baseline.
            Log.e(
                "WordPredictor",
                "Error loading custom/user words into new map (${e.javaClass.simpleName})"
            )
        }
        if (personalWordsLoadSink != null) {
            val empty = emptyList<Pair<String, Int>>()
            personalWordsLoadSink.observerBaseline = DictionarySnapshot(
                currentLanguageCode,
                pairedVietlishLanguage,
                primaryProviderRows ?: empty,
                if (pairedVietlishLanguage == null) empty else pairedProviderRows ?: empty,
                primaryCustomPrefRows ?: empty,
                pairedCustomPrefRows ?: empty,
                customWordsParseFailed,
            )
        }
        return personalWords
    }

    override fun isWordDisabled(word: String, languageCode: String): Boolean {
        val normalizedWord =
            if (word.any { it.code >= 128 }) Normalizer.normalize(word, Normalizer.Form.NFC) else word
        val wordToCheck = normalizedWord.lowercase(Locale.ROOT)

        // When both codes are equal, the dictionary language wins. A null secondaryLanguageCode
        // never matches a non-null code.
        return when (languageCode) {
            getDictionaryLanguage() -> isWordDisabled(wordToCheck)
            secondaryLanguageCode -> isSecondaryWordDisabled(wordToCheck)
            else -> isWordDisabled(wordToCheck) || storedDisabledWords(languageCode).contains(wordToCheck)
        }
    }

    internal fun autoCorrect(
        currentWord: String,
        tuning: AutocorrectTuning,
        learnedWordDemotion: Int = 0,
        letterScores: LetterScores? = null,
        onChannelCandidatesRequested: ((ChannelProbe) -> Unit)? = null
    ): String {
        val corrected = autoCorrectWord(
            currentWord,
            tuning,
            learnedWordDemotion,
            onChannelCandidatesRequested,
            letterScores,
        )
        // Int.MIN_VALUE skips the apostrophe contraction reading.
        if (learnedWordDemotion == Int.MIN_VALUE) return corrected
        // A null reading keeps the autocorrected word.
        return apostropheContractionReading(currentWord, corrected) ?: corrected
    }

    // Higher secondary ranks map to lower frequencies, 4000 points per step above 1000.
    internal fun secondaryRankToFrequency(osdRank: Int): Int =
        1000 + 4000 * (255 - osdRank)

    override fun reset() { }

    class ChannelProbe internal constructor(
        val lowerTypedWord: String,
        val candidates: List<ChannelCandidate>,
        val guardStem: String?,
        val frequencyFloor: Int,
        val maxFrequency: Int,
    )

    /**
     * Two-layer index for prefix→words lookups.
     *
     * Base layer: a sorted array of words, searched with a binary-search lower bound.
     * Base words can be marked as removed in a separate removal set.
     *
     * Dynamic overlay: a ConcurrentHashMap from prefix keys (the lowercase 1-3 char
     * prefixes of added words, or keys written through put()) to word sets.
     *
     * Writes are synchronized on the index; reads take snapshots of the volatile fields.
     */
    class CompactPrefixIndex private constructor(
        @Volatile private var sortedBaseWords: Array<String>,
        @Volatile private var dynamicPrefixOverlay: ConcurrentHashMap<String, MutableSet<String>>?,
    ) : AbstractMutableMap<String, MutableSet<String>>() {
        @Volatile
        private var removedBaseWords: MutableSet<String>? = null
        @Volatile
        private var cachedPrefixCount: Int = -1
        @Volatile
        private var cachedPrefixCountVersion: Int = -1
        @Volatile
        private var cachedAlphabet: CharArray? = null
        @Volatile
        private var cachedAlphabetVersion: Int = -1
        @Volatile
        private var mutationVersionCounter: Int = 0

        /**
         * Number of prefix keys: 1-3 char prefixes of live base words plus non-empty overlay keys.
         * Cached per mutation version only while there is no overlay.
         */
        override val size: Int get() {
            // The version is read before computing. If a write lands mid-computation, the stored
            // version is already stale and the next call recomputes.
            val version = mutationVersionCounter
            // The overlay is mutable. put() stores the caller's set, so a bucket can become empty
            // or non-empty without a version bump. The cache is therefore trusted only while there
            // is no overlay.
            if (cachedPrefixCount >= 0 && cachedPrefixCountVersion == version && dynamicPrefixOverlay == null) {
                return cachedPrefixCount
            }
            val computed = computePrefixCount()
            if (dynamicPrefixOverlay == null) {
                cachedPrefixCount = computed
                cachedPrefixCountVersion = version
            }
            return computed
        }

        /**
         * Total number of prefix groups in the index: distinct 1-char, 2-char and 3-char prefixes
         * of the base words that are not removed, plus non-empty dynamic overlay keys that no live
         * base word already covers.
         */
        private fun computePrefixCount(): Int {
            var count = 0
            val base = sortedBaseWords
            val rm = removedBaseWords
            var lastP1: String? = null
            var lastP2: String? = null
            var lastP3: String? = null
            for (i in base.indices) {
                val w = base[i]
                if (rm != null && rm.contains(w)) continue
                val len = w.length
                if (len >= 1) {
                    // Sorting keeps words with equal prefixes adjacent, so comparing with the last
                    // counted word finds each new prefix once. For example, "cab","car","cat" give
                    // 1 + 1 + 3 = 5.
                    if (lastP1 == null || lastP1[0] != w[0]) {
                        count++; lastP1 = w
                    }
                }
                if (len >= 2) {
                    if (lastP2 == null || !lastP2.regionMatches(0, w, 0, 2, ignoreCase = false)) {
                        count++; lastP2 = w
                    }
                }
                if (len >= 3) {
                    if (lastP3 == null || !lastP3.regionMatches(0, w, 0, 3, ignoreCase = false)) {
                        count++; lastP3 = w
                    }
                }
            }
            dynamicPrefixOverlay?.let { dyn ->
                for ((prefix, bucket) in dyn) {
                    if (bucket.isEmpty()) continue
                    // An overlay key that a live base word also yields is skipped so it is not
                    // counted twice. Overlay keys are lowercased but base matching is
                    // case-sensitive.
                    if (!hasLiveBasePrefix(base, rm, prefix)) {
                        count++
                    }
                }
            }
            return count
        }

        /** Empty only when every base word is counted as removed and no overlay bucket holds words. */
        override fun isEmpty(): Boolean {
            // The removal set only ever receives words found in the base array, so equal sizes
            // mean every base word is removed.
            if (sortedBaseWords.size > (removedBaseWords?.size ?: 0)) return false
            val dyn = dynamicPrefixOverlay ?: return true
            for ((_, bucket) in dyn) {
                if (bucket.isNotEmpty()) return false
            }
            return true
        }

        override fun clear() {
            synchronized(this) {
                sortedBaseWords = EMPTY_ARRAY
                removedBaseWords = null
                dynamicPrefixOverlay = null
                cachedPrefixCount = -1
                cachedPrefixCountVersion = -1
                cachedAlphabet = null
                cachedAlphabetVersion = -1
                // The version bump invalidates any cached count or alphabet that a concurrent
                // reader is about to store.
                mutationVersionCounter++
            }
        }

        override fun containsKey(key: String): Boolean {
            if (key.isEmpty()) return false
            val dyn = dynamicPrefixOverlay
            when {
                // Base prefixes are at most three characters, so longer keys can only exist in the
                // overlay through put().
                key.length > 3 -> {
                    val bucket = dyn?.get(key)
                    return bucket != null && bucket.isNotEmpty()
                }
                hasLiveBasePrefix(sortedBaseWords, removedBaseWords, key) -> return true
                else -> {
                    val bucket = dyn?.get(key)
                    return bucket != null && bucket.isNotEmpty()
                }
            }
        }

        override fun containsValue(value: MutableSet<String>): Boolean =
            super.containsValue(value)

        /** Number of committed mutations; changes whenever the index contents change. */
        fun getMutationVersion(): Int = mutationVersionCounter

        /** Sum of the prefix entries (up to 3 per live base word) plus all words held in overlay buckets. */
        fun totalIndexedEntries(): Long {
            var total = 0L
            val base = sortedBaseWords
            val rm = removedBaseWords
            for (i in base.indices) {
                val w = base[i]
                if (rm != null && rm.contains(w)) continue
                // Each word adds up to three entries. For example, "a" adds 1 and "tree" adds 3.
                total += minOf(3, w.length).toLong()
            }
            dynamicPrefixOverlay?.let { dyn ->
                for ((_, bucket) in dyn) {
                    total += bucket.size
                }
            }
            return total
        }

        /** Number of prefix keys in the dynamic overlay. */
        fun getDynamicPrefixCount(): Int = dynamicPrefixOverlay?.size ?: 0

        /** Number of words in the sorted base array, including removed ones. */
        fun getBaseWordCount(): Int = sortedBaseWords.size

        /**
         * Adds a word. A removed base word is restored; any other word goes into the overlay
         * under its lowercase 1-3 char prefixes.
         */
        fun addWord(word: String) {
            if (word.isEmpty()) return
            synchronized(this) {
                // addWord and removeWord use the same routing test. A word sent to the overlay is
                // therefore never marked removed in the base, and the reverse also holds.
                if (hasUppercaseInPrefix(word) || !containsInSortedBase(word)) {
                    val dyn = ensureOverlay()
                    var changed = false
                    val max = minOf(3, word.length)
                    for (len in 1..max) {
                        // Keys are lowercased, so "Hello" is filed under "h", "he" and "hel".
                        val prefix = word.substring(0, len).lowercase(Locale.ROOT)
                        if (overlayBucket(dyn, prefix).add(word)) changed = true
                    }
                    // The version is bumped once per call, not once per bucket, and only when a
                    // bucket actually changed.
                    if (changed) mutationVersionCounter++
                } else {
                    // The word is a base word. Restoring it is the only change, so it is not
                    // duplicated in the overlay.
                    val rm = removedBaseWords
                    if (rm != null && rm.remove(word)) {
                        mutationVersionCounter++
                    }
                }
            }
        }

        /** Removes a word: base words are marked as removed and overlay entries are dropped. */
        fun removeWord(word: String) {
            if (word.isEmpty()) return
            synchronized(this) {
                var changed = false
                if (!hasUppercaseInPrefix(word) && containsInSortedBase(word)) {
                    if (ensureRemoved().add(word)) changed = true
                }
                val dyn = dynamicPrefixOverlay
                if (dyn != null) {
                    val max = minOf(3, word.length)
                    for (len in 1..max) {
                        val prefix = word.substring(0, len).lowercase(Locale.ROOT)
                        val bucket = dyn[prefix] ?: continue
                        if (bucket.remove(word)) {
                            changed = true
                            // Empty buckets are dropped so the overlay does not keep keys that
                            // have no words.
                            if (bucket.isEmpty()) {
                                dyn.remove(prefix)
                            }
                        }
                    }
                }
                if (changed) mutationVersionCounter++
            }
        }

        /**
         * Sorted characters from the first three characters of live base words and from
         * non-empty overlay keys. Cached per mutation version only while there is no overlay.
         */
        fun alphabet(): CharArray {
            val version = mutationVersionCounter
            val cached = cachedAlphabet
            if (cached != null && cachedAlphabetVersion == version && dynamicPrefixOverlay == null) {
                return cached
            }
            val chars = HashSet<Char>(64)
            val base = sortedBaseWords
            val rm = removedBaseWords
            for (i in base.indices) {
                val w = base[i]
                if (rm != null && rm.contains(w)) continue
                val limit = minOf(3, w.length)
                for (j in 0 until limit) chars += w[j]
            }
            dynamicPrefixOverlay?.let { dyn ->
                for ((prefix, bucket) in dyn) {
                    if (bucket.isNotEmpty()) {
                        // A put() key may be longer than three characters, and all of its
                        // characters are included.
                        for (c in prefix) chars += c
                    }
                }
            }
            val arr = chars.toCharArray().also { Arrays.sort(it) }
            if (dynamicPrefixOverlay == null) {
                cachedAlphabet = arr
                cachedAlphabetVersion = version
            }
            return arr
        }

        override fun get(key: String): MutableSet<String>? {
            if (key.isEmpty()) return null
            val dyn = dynamicPrefixOverlay
            if (key.length > 3) {
                val bucket = dyn?.get(key)
                return if (bucket == null || bucket.isEmpty()) null else bucket
            }
            val base = sortedBaseWords
            val lo = Companion.lowerBound(base, key)
            // The upper bound is searched only when the lower bound hits a match. Otherwise lo ==
            // hi marks an empty range.
            val hi = if (lo < base.size && base[lo].startsWith(key, ignoreCase = false)) {
                Companion.upperBoundPrefix(base, key, lo + 1)
            } else {
                lo
            }
            val rm = removedBaseWords
            var hasLive = lo < hi
            if (hasLive && rm != null && rm.isNotEmpty()) {
                hasLive = false
                for (i in lo until hi) {
                    if (!rm.contains(base[i])) {
                        hasLive = true
                        break
                    }
                }
            }
            val bucket = dyn?.get(key)
            // Returning null instead of an empty view keeps get consistent with containsKey.
            if (!hasLive && (bucket == null || bucket.isEmpty())) return null
            return PrefixBucketView(key, base, lo, hi)
        }

        override fun getOrDefault(key: String, default: MutableSet<String>): MutableSet<String> =
            super.getOrDefault(key, default)

        override fun put(key: String, value: MutableSet<String>): MutableSet<String>? =
            synchronized(this) {
                // The previous value is taken before the write, so it may be a view built from the
                // base array.
                val prev = get(key)
                ensureOverlay()[key] = value
                mutationVersionCounter++
                prev
            }

        override fun remove(key: String): MutableSet<String>? =
            synchronized(this) {
                // Only overlay keys are removed. Prefixes from base words stay visible through
                // get.
                val prev = dynamicPrefixOverlay?.remove(key)
                if (prev != null) mutationVersionCounter++
                prev
            }

        override fun remove(key: String, value: MutableSet<String>): Boolean =
            super.remove(key, value)

        /**
         * Returns the words that start with the full `prefix`, combining the base array range,
         * the removal set and the matching overlay buckets.
         */
        fun wordsWithFullPrefix(prefix: String): Set<String> {
            if (prefix.isEmpty()) return emptySet()
            val base = sortedBaseWords
            val lo = Companion.lowerBound(base, prefix)
            val hi = if (lo < base.size && base[lo].startsWith(prefix, ignoreCase = false)) {
                Companion.upperBoundPrefix(base, prefix, lo + 1)
            } else {
                lo
            }
            // The removal set is passed on only when it can affect the range. Above 8 entries the
            // scan is skipped and the set is passed anyway.
            val rm = removedBaseWords?.takeIf { set ->
                lo < hi && set.isNotEmpty() &&
                    (set.size > 8 || set.any { it.startsWith(prefix, ignoreCase = false) })
            }
            // Words added through addWord are filed under at most three characters, so a longer
            // prefix uses its first three. A bucket stored under the exact longer key is also
            // checked.
            val dynShort = dynamicPrefixOverlay?.get(if (prefix.length <= 3) prefix else prefix.substring(0, 3))?.takeIf { it.isNotEmpty() }
            val dynLong = if (prefix.length > 3) dynamicPrefixOverlay?.get(prefix)?.takeIf { it.isNotEmpty() } else null
            if (rm == null && dynShort == null && dynLong == null) {
                // Fast path: with nothing to filter out and no overlay words, the plain base slice
                // is returned.
                return if (lo >= hi) emptySet() else PrefixSliceView(base, lo, hi)
            }
            if (lo >= hi && dynShort == null && dynLong == null) return emptySet()
            return CompositePrefixView(prefix, base, lo, hi, rm, dynShort, dynLong, prefix.length > 3)
        }

        /** Snapshot of all prefix keys with their word sets. */
        override val entries: MutableSet<MutableMap.MutableEntry<String, MutableSet<String>>>
            get() {
                // Many words share the same prefixes, so the set removes duplicates. Base keys
                // come before overlay keys.
                val keys = LinkedHashSet<String>()
                val base = sortedBaseWords
                val rm = removedBaseWords
                for (i in base.indices) {
                    val w = base[i]
                    if (rm != null && rm.contains(w)) continue
                    val limit = minOf(3, w.length)
                    for (len in 1..limit) {
                        keys.add(w.substring(0, len))
                    }
                }
                dynamicPrefixOverlay?.let { dyn ->
                    for ((prefix, bucket) in dyn) {
                        if (bucket.isNotEmpty()) keys.add(prefix)
                    }
                }
                val out = LinkedHashSet<MutableMap.MutableEntry<String, MutableSet<String>>>(keys.size)
                for (key in keys) {
                    // get rereads the fields, so a key can disappear between collecting it and
                    // looking it up.
                    val bucket = get(key) ?: continue
                    out.add(AbstractMap.SimpleEntry(key, bucket))
                }
                return out
            }

        private fun containsInSortedBase(word: String): Boolean {
            val base = sortedBaseWords
            // Binary search assumes the base array is sorted in natural String order, the same
            // order the bound searches use.
            return base.isNotEmpty() && Arrays.binarySearch(base, word) >= 0
        }

        private fun overlayBucket(
            dynamicPrefixOverlay: ConcurrentHashMap<String, MutableSet<String>>,
            prefix: String,
        ): MutableSet<String> {
            val bucket = dynamicPrefixOverlay[prefix]
            if (bucket != null) return bucket
            val newBucket = newConcurrentSet()
            // If another thread inserted first, its bucket is used so no words are lost.
            return dynamicPrefixOverlay.putIfAbsent(prefix, newBucket) ?: newBucket
        }

        private fun ensureOverlay(): ConcurrentHashMap<String, MutableSet<String>> {
            val existing = dynamicPrefixOverlay
            if (existing != null) return existing
            // Double-checked creation. The volatile field publishes the new map, and the lock is
            // reentrant for callers that already hold it.
            return synchronized(this) {
                dynamicPrefixOverlay ?: ConcurrentHashMap<String, MutableSet<String>>().also {
                    dynamicPrefixOverlay = it
                }
            }
        }

        private fun ensureRemoved(): MutableSet<String> {
            val existing = removedBaseWords
            if (existing != null) return existing
            return synchronized(this) {
                removedBaseWords ?: newConcurrentSet().also { removedBaseWords = it }
            }
        }

        private fun hasLiveBasePrefix(base: Array<String>, rm: Set<String>?, prefix: String): Boolean {
            if (prefix.isEmpty() || prefix.length > 3 || base.isEmpty()) return false
            val lo = Companion.lowerBound(base, prefix)
            if (lo >= base.size || !base[lo].startsWith(prefix, ignoreCase = false)) return false
            if (rm.isNullOrEmpty()) return true
            var i = lo
            while (i < base.size && base[i].startsWith(prefix, ignoreCase = false)) {
                // Removed words at the start of the range are skipped until one live word is
                // found.
                if (!rm.contains(base[i])) return true
                i++
            }
            return false
        }

        companion object {
            private val EMPTY_ARRAY = arrayOf<String>()

            fun empty(): CompactPrefixIndex = CompactPrefixIndex(EMPTY_ARRAY, null)

            fun fromWords(words: Collection<String>): CompactPrefixIndex {
                if (words.isEmpty()) return empty()
                val raw = ArrayList<String>(words.size)
                var extraOverlay: ConcurrentHashMap<String, MutableSet<String>>? = null
                for (word in words) {
                    // Empty strings are dropped and get no bucket.
                    if (word.isEmpty()) continue
                    // Words with uppercase in their first letters go to the overlay, keyed by
                    // each lowercased prefix of length 1..3.
                    if (hasUppercaseInPrefix(word)) {
                        if (extraOverlay == null) extraOverlay = ConcurrentHashMap()
                        val sliceLimit = minOf(3, word.length)
                        for (prefixLen in 1..sliceLimit) {
                            val prefixKey = word.substring(0, prefixLen).lowercase(Locale.ROOT)
                            val bucket =
                                extraOverlay.getOrPut(prefixKey) { newConcurrentSet() }
                            bucket.add(word)
                        }
                        continue
                    }
                    raw.add(word)
                }
                // Every non-empty word went to the overlay, so the base stays empty.
                if (raw.isEmpty()) return CompactPrefixIndex(EMPTY_ARRAY, extraOverlay)
                val sorted = raw.toTypedArray().also { it.sort() }
                // Drops adjacent duplicates in place. write is the next free slot and sorted[write
                // - 1] is the last word kept. For [a, a, b] write ends at 2, so a two-element copy
                // is made.
                var write = 1
                for (i in 1 until sorted.size) {
                    if (sorted[i] != sorted[write - 1]) {
                        if (write != i) sorted[write] = sorted[i]
                        write++
                    }
                }
                // Keeps the sorted array as is when no duplicate was dropped.
                val deduped = if (write == sorted.size) sorted else Array(write) { sorted[it] }
                return CompactPrefixIndex(deduped, extraOverlay)
            }

            /**
             * Checks at most the first three characters. A character counts as uppercase when
             * lowercaseChar changes it, so digits and punctuation never do.
             */
            private fun hasUppercaseInPrefix(word: String): Boolean {
                val limit = minOf(3, word.length)
                for (i in 0 until limit) {
                    val c = word[i]
                    if (c != c.lowercaseChar()) return true
                }
                return false
            }

            /**
             * Index of the first word not less than prefix, using String's UTF-16 ordering, the
             * same ordering sort() and binarySearch use. Every word with the prefix sorts at or
             * after this point.
             */
            private fun lowerBound(words: Array<String>, prefix: String): Int {
                var lo = 0
                var hi = words.size
                while (lo < hi) {
                    val mid = (lo + hi) ushr 1
                    if (words[mid] < prefix) lo = mid + 1 else hi = mid
                }
                return lo
            }

            /**
             * Only valid when from is lowerBound for the same prefix. Sorted words sharing a
             * prefix are contiguous, so startsWith is true for a leading run and false after it.
             * For ["ab", "abc", "ac"] and prefix "ab" the range is [0, 2).
             */
            private fun upperBoundPrefix(words: Array<String>, prefix: String, from: Int): Int {
                var lo = from
                var hi = words.size
                while (lo < hi) {
                    val mid = (lo + hi) ushr 1
                    if (words[mid].startsWith(prefix)) lo = mid + 1 else hi = mid
                }
                return lo
            }

            private fun newConcurrentSet(): MutableSet<String> =
                Collections.newSetFromMap(ConcurrentHashMap())
        }
        class PrefixSliceView(
            private val words: Array<String>,
            private val fromIndex: Int,
            private val toIndex: Int,
        ) : AbstractSet<String>() {
            override val size: Int get() = toIndex - fromIndex
            override fun isEmpty(): Boolean = fromIndex >= toIndex

            /**
             * binarySearch within [fromIndex, toIndex) is correct only because words is sorted in
             * natural String order.
             */
            override fun contains(element: String): Boolean =
                words.binarySearch(element, fromIndex, toIndex) >= 0

            override fun iterator(): Iterator<String> = object : Iterator<String> {
                private var index = fromIndex

                override fun hasNext(): Boolean = index < toIndex

                override fun next(): String {
                    if (index >= toIndex) throw NoSuchElementException()
                    return words[index++]
                }
            }
        }

        /**
         * Read-only union of a base range minus removed words, a dynamic bucket and an extra-long
         * bucket. Each word is counted and iterated once.
         */
        class CompositePrefixView(
            private val prefix: String,
            private val base: Array<String>,
            private val fromIndex: Int,
            private val toIndex: Int,
            private val removed: Set<String>?,
            private val dynBucket: Set<String>?,
            private val extraLongBucket: Set<String>?,
            private val filterDynByPrefix: Boolean,
        ) : AbstractSet<String>() {

            private fun isLiveBaseMember(word: String): Boolean {
                if (fromIndex >= toIndex) return false
                if (base.binarySearch(word, fromIndex, toIndex) < 0) return false
                return removed == null || !removed.contains(word)
            }

            override fun contains(element: String): Boolean {
                if (isLiveBaseMember(element)) return true
                if (dynBucket != null && dynBucket.contains(element)) {
                    // With filterDynByPrefix false, dynamic words match without a prefix check.
                    if (!filterDynByPrefix || element.startsWith(prefix)) return true
                }
                return extraLongBucket != null && extraLongBucket.contains(element) && element.startsWith(prefix)
            }

            override val size: Int
                get() {
                    var n = (toIndex - fromIndex)
                    if (n > 0 && removed != null && removed.isNotEmpty()) {
                        // With few removals, look each one up; otherwise recount the whole range.
                        if (removed.size * 16 < n) {
                            // For example, 6 removals against 100 words in range gives 96 < 100,
                            // so six binary searches replace a 100-step scan. This relies on
                            // removed holding each word once.
                            for (word in removed) {
                                if (base.binarySearch(word, fromIndex, toIndex) >= 0) n--
                            }
                        } else {
                            n = 0
                            for (i in fromIndex until toIndex) {
                                if (!removed.contains(base[i])) n++
                            }
                        }
                    }
                    if (dynBucket != null) {
                        for (word in dynBucket) {
                            if (filterDynByPrefix && !word.startsWith(prefix)) continue
                            // Overlay words that are live base members were already counted above,
                            // so they are skipped to avoid counting them twice.
                            if (!isLiveBaseMember(word)) n++
                        }
                    }
                    // Extra-long words are also skipped when the dynamic bucket already counted
                    // them.
                    if (extraLongBucket != null) {
                        for (word in extraLongBucket) {
                            if (!word.startsWith(prefix)) continue
                            if (isLiveBaseMember(word)) continue
                            if (dynBucket != null && dynBucket.contains(word)) continue
                            n++
                        }
                    }
                    return n
                }

            override fun isEmpty(): Boolean {
                if (fromIndex < toIndex && (removed == null || removed.isEmpty())) return false
                // A base range with removals is empty only if every word in it is removed.
                if (fromIndex < toIndex && removed != null) {
                    for (i in fromIndex until toIndex) {
                        if (!removed.contains(base[i])) return false
                    }
                }
                if (dynBucket != null) {
                    if (!filterDynByPrefix) {
                        if (dynBucket.isNotEmpty()) return false
                    } else {
                        for (word in dynBucket) if (word.startsWith(prefix)) return false
                    }
                }
                if (extraLongBucket != null) {
                    for (word in extraLongBucket) if (word.startsWith(prefix)) return false
                }
                return true
            }

            override fun iterator(): Iterator<String> = object : Iterator<String> {
                private var phase = 0
                private var baseIdx = fromIndex
                private var dynIter: Iterator<String>? = null
                private var extraIter: Iterator<String>? = null
                private var nextValue: String? = null
                // hasPrepared stops repeated hasNext calls from skipping elements. next clears it
                // so that the following call advances.
                private var hasPrepared = false

                // Phases: 0 = base range, 1 = dynamic bucket, 2 = extra-long bucket, 3 = done.
                private fun prepare() {
                    if (hasPrepared) return
                    hasPrepared = true
                    while (phase < 3) {
                        when (phase) {
                            0 -> {
                                if (removed == null || removed.isEmpty()) {
                                    if (baseIdx < toIndex) {
                                        nextValue = base[baseIdx++]
                                        return
                                    }
                                } else {
                                    while (baseIdx < toIndex) {
                                        val word = base[baseIdx++]
                                        if (!removed.contains(word)) {
                                            nextValue = word
                                            return
                                        }
                                    }
                                }
                                phase = 1
                                dynIter = dynBucket?.iterator()
                            }
                            1 -> {
                                val it = dynIter
                                if (it != null) {
                                    while (it.hasNext()) {
                                        val word = it.next()
                                        // Applies the same prefix and duplicate rules as size, so
                                        // a full iteration yields size elements.
                                        if (filterDynByPrefix && !word.startsWith(prefix)) continue
                                        if (isLiveBaseMember(word)) continue
                                        nextValue = word
                                        return
                                    }
                                }
                                phase = 2
                                extraIter = extraLongBucket?.iterator()
                            }
                            2 -> {
                                val it = extraIter
                                if (it != null) {
                                    while (it.hasNext()) {
                                        val word = it.next()
                                        if (!word.startsWith(prefix)) continue
                                        if (isLiveBaseMember(word)) continue
                                        if (dynBucket?.contains(word) == true) continue
                                        nextValue = word
                                        return
                                    }
                                }
                                phase = 3
                            }
                            else -> return
                        }
                    }
                    // A null nextValue is how hasNext and next detect the end.
                    nextValue = null
                }

                override fun hasNext(): Boolean {
                    prepare()
                    return nextValue != null
                }

                override fun next(): String {
                    prepare()
                    val value = nextValue ?: throw NoSuchElementException()
                    nextValue = null
                    hasPrepared = false
                    return value
                }
            }
        }

        /**
         * Writable live view of one prefix. Every call reads the index's current removed set and
         * overlay, and the base range counts only while the base array is unchanged.
         */
        inner class PrefixBucketView(
            private val prefix: String,
            private val baseSnapshot: Array<String>,
            val fromIndex: Int,
            val toIndex: Int,
        ) : AbstractMutableSet<String>() {
            // The base range is only valid while the index still uses the same base array.
            private fun activeBase(): Array<String>? =
                baseSnapshot.takeIf { sortedBaseWords === it && fromIndex < toIndex }

            /**
             * Reads the current removed set on each call, while an iterator keeps the set it saw
             * when it was created.
             */
            fun isLiveBaseMember(word: String): Boolean {
                val base = activeBase() ?: return false
                if (base.binarySearch(word, fromIndex, toIndex) < 0) return false
                return removedBaseWords?.contains(word) != true
            }

            override val size: Int
                get() {
                    val base = activeBase()
                    val removedWords = removedBaseWords
                    // Counts range words not marked removed. A replaced base array contributes
                    // zero.
                    var n = base?.let {
                        if (removedWords.isNullOrEmpty()) {
                            toIndex - fromIndex
                        } else {
                            var count = 0
                            for (i in fromIndex until toIndex) {
                                if (!removedWords.contains(it[i])) count++
                            }
                            count
                        }
                    } ?: 0
                    val dynamic = dynamicPrefixOverlay?.get(prefix) ?: return n
                    // Overlay words that are also live base members were already counted.
                    for (word in dynamic) if (!isLiveBaseMember(word)) n++
                    return n
                }

            override fun isEmpty(): Boolean {
                val base = activeBase()
                if (base != null) {
                    val removedWords = removedBaseWords
                    if (removedWords.isNullOrEmpty()) return false
                    for (i in fromIndex until toIndex) {
                        if (!removedWords.contains(base[i])) return false
                    }
                }
                val dynamic = dynamicPrefixOverlay?.get(prefix)
                // Once base words are all removed or absent, emptiness depends only on the overlay
                // bucket for this exact prefix key.
                return dynamic.isNullOrEmpty()
            }

            override fun contains(element: String): Boolean =
                isLiveBaseMember(element) || dynamicPrefixOverlay?.get(prefix)?.contains(element) == true

            /**
             * The base array, removed set and overlay iterator are captured once here, so a base
             * array or removed set assigned later is not seen by this iteration.
             */
            override fun iterator(): MutableIterator<String> {
                val base = activeBase()
                val removedBase = removedBaseWords
                val dynamic = dynamicPrefixOverlay?.get(prefix)?.iterator()
                return object : MutableIterator<String> {
                    private var index = fromIndex
                    private var nextValue: String? = null

                    // Live base words first, then overlay words not already in the base.
                    private fun advance(): String? {
                        if (base != null) {
                            while (index < toIndex) {
                                val word = base[index++]
                                if (removedBase == null || !removedBase.contains(word)) return word
                            }
                        }
                        if (dynamic != null) {
                            while (dynamic.hasNext()) {
                                val word = dynamic.next()
                                if (!isLiveBaseMember(word)) return word
                            }
                        }
                        return null
                    }

                    override fun hasNext(): Boolean {
                        if (nextValue == null) nextValue = advance()
                        return nextValue != null
                    }

                    override fun next(): String {
                        if (nextValue == null) nextValue = advance()
                        val value = nextValue ?: throw NoSuchElementException()
                        nextValue = null
                        return value
                    }

                    override fun remove() {
                        throw UnsupportedOperationException()
                    }
                }
            }

            /**
             * Every bucket view locks the owning index, so adds and removes on different prefixes
             * never interleave.
             */
            override fun add(element: String): Boolean = synchronized(this@CompactPrefixIndex) {
                // A word already present, either as a live base word or in the overlay, returns
                // false and leaves the counter unchanged.
                if (contains(element)) return false
                val base = activeBase()
                // A removed base word is restored by clearing its removal mark, not by adding it
                // to the overlay.
                if (base != null && base.binarySearch(element, fromIndex, toIndex) >= 0) {
                    removedBaseWords?.remove(element)
                    mutationVersionCounter++
                    return true
                }
                val added = overlayBucket(ensureOverlay(), prefix).add(element)
                if (added) mutationVersionCounter++
                return added
            }

            override fun remove(element: String): Boolean = synchronized(this@CompactPrefixIndex) {
                var removed = false
                val base = activeBase()
                if (base != null && base.binarySearch(element, fromIndex, toIndex) >= 0) {
                    // A base word is marked removed rather than taken out of the shared sorted
                    // array. One call can both mark it and drop it from the overlay.
                    removed = ensureRemoved().add(element) || removed
                }
                val map = dynamicPrefixOverlay
                val overlay = map?.get(prefix)
                if (overlay != null && overlay.remove(element)) {
                    removed = true
                    // Drops the emptied bucket so later lookups of this prefix get null.
                    if (overlay.isEmpty()) map?.remove(prefix)
                }
                // The version changes only when the contents actually changed.
                if (removed) mutationVersionCounter++
                return removed
            }
        }
    }

    data class AutocorrectCandidate(
        val word: String,
        val score: Float,
        val frequency: Int,
        val isAlias: Boolean,
        val isTransposition: Boolean,
        val isMultiSub: Boolean,
        val source: DictionarySource
    )


    data class Completions(val best: String?, val bestFrequency: Int, val secondFrequency: Int)

    /** The personal-word revisions a primary load started from; a load whose epoch changed meanwhile is redone. */
    data class PersonalWordEpoch(
        val revision: Long,
        val globalRevision: Long,
        val observerVersion: Long,
        val observerChanges: Long,
        val contextUses: Long,
        val previousUses: Long,
    )

    /** The same for a secondary language's load. */
    data class SecondaryPersonalEpoch(val globalRevision: Long, val observerChanges: Long, val uses: Long)

    class ExactLearningCommit(
        val handle: LearningCommit,
        val word: String,
        val windowBefore: List<String>,
        val language: String,
        val gates: LearningGates,
        val fieldAllowed: Boolean,
        val contextOwner: ContextScorer?,
        val vocabularyOwner: LanguageVocabularyStore?,
        val contextReceipt: ContextScorer.LookupRequest?,
        val vocabularyReceipt: PersonalizationStore.UsageReceipt?,
        val vocabularyVersion: Long?,
        val vocabularyEnabled: Boolean?,
    )

    data class CustomAndUserLoadResult(
        val loadedWords: Set<String>,
        val customPrefWords: Set<String>,
        val providerFailedWithoutCache: Boolean,
    )

    data class LearningGates(
        val master: Boolean,
        val context: Boolean,
        val vocabulary: Boolean,
        val configuredLanguage: String?,
    )

    data class LearnedReadField(
        val fieldAllowsPersonalizedLearning: Boolean,
        val passwordField: Boolean,
    )

    // The members that the parts above use but none of them holds.

    /**
     * A ranked completion: its score, the fuzzy prefix score when it came from the fuzzy search,
     * whether it came from the secondary dictionary, and a prefix score that replaces the
     * computed one.
     */
    class WordCandidate(
        val word: String,
        val score: Int,
        val fuzzyPrefixScore: Int? = null,
        val fromSecondary: Boolean = false,
        prefixScore: Int? = null,
    ) {
        val prefixScoreOverride: Int? = prefixScore
    }

    /** The language of the loaded primary dictionary, or the current language before a load. */
    @JvmName("dictionaryLanguageNow")
    private fun getDictionaryLanguage(): String = dictionaryLanguage

    /**
     * The primary load on the loader thread: the dictionary of [language] is read and published
     * (served from [baseAssetLanguage] when that differs); the loading flag clears and [onLoaded]
     * runs on the main thread.
     */
    /**
     * The listener of the primary load of [loaded] (the base asset's language) for [language]: it
     * takes the base words the loader thread read, adds the user's words, and publishes on the main
     * thread; [onLoaded] runs when the load completed or failed.
     */
    private fun onPrimaryDictionaryLoaded(
        loaded: String, language: String, baseAssetLanguage: String, vietnameseOnForeignBase: Boolean,
        pairedLanguage: String?, epoch: PersonalWordEpoch, retryCount: Int, context: Context, onLoaded: Runnable?
    ): WordLoader.LoadListener = WordPredictorLoadListener(
        this, language, baseAssetLanguage, vietnameseOnForeignBase, pairedLanguage, epoch, retryCount, context, onLoaded
    )

    /** Learns a committed word: the context window and the vocabulary record it. */
    private fun addWordToContextLambda(predictor: WordPredictor, word: String, gates: LearningGates, exactCommit: Boolean) {
        predictor.recordContextCommit(word, gates, exactCommit)
    }

    /** A commit can be replaced while the stores still hold what it wrote. */
    private fun canReplaceLocked(exact: ExactLearningCommit): Boolean = receiptsAreCurrent(exact)

    /** Records the replacement word once the replaced commit was taken back. */
    class ReplaceLearningCommitFn(
        private val predictor: WordPredictor, private val word: String, private val exactCommit: Boolean
    ) : (LearningGates) -> SnapshotApplyResult {
        override fun invoke(gates: LearningGates): SnapshotApplyResult =
            predictor.replaceLearningCommitResult(predictor, word, exactCommit, gates)
    }

    /** What a plain rollback gives once the commit was taken back: done. */
    class CommitRollbackFn(private val kind: Int) : (LearningGates) -> Boolean {
        override fun invoke(gates: LearningGates): Boolean = true
    }
}
