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

class WordPredictor : PredictionEngine {

    class CompletionScoring(
        val canReadLearned: Boolean,
        val contextBoost: (String) -> Float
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
    private var detectionWords: List<String>? = null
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
    internal var workerSharedAccentedEnTieOrders: List<List<WordIndex.TieEntry>>? = null
    /**
     * Readers take one snapshot with get() and the whole map is replaced by set, so a lookup never
     * sees a half-built dictionary.
     */
    internal val dictionary: AtomicReference<Map<String, Int>> =
        AtomicReference<Map<String, Int>>(LinkedHashMap<String, Int>())
    /**
     * Starts as an empty compact index so addToPrefixIndex can update it in place before any load.
     */
    internal val prefixIndex: AtomicReference<Map<String, Set<String>>> =
        AtomicReference<Map<String, Set<String>>>(CompactPrefixIndex.empty())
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
    internal val asyncLoader = AsyncLoader()
    @Volatile
    internal var contractionAliases: Map<String, String> = emptyMap()
    @Volatile
    internal var secondaryLanguageCode = "none"
    @Volatile
    internal var requestedSecondaryLanguageCode = "none"
    @Volatile
    internal var secondaryDisabledWords: Set<String> = emptySet()
    @Volatile
    internal var wordOrigins: WordOrigins = WordOrigins.EMPTY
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
        for ((word, distance) in poolFuzzyMatches(input.length, matches, seen, frequencyScale) { dict[it] }) {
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

    companion object {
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
    }
}
