package app.lorritec.keyboard

import android.content.Context
import app.autocorrect.ArgumentChecks
import app.autocorrect.AutocorrectTuning
import autocorrect.CorrectionTargets
import app.autocorrect.SettingsItemState
import app.autocorrect.WordOrigins
import app.bigram.BigramStore
import app.bigram.ContextScorer
import events.JsonParser
import java.lang.ref.WeakReference
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

class WordPredictor : WordFilter {
    // Primary dictionary (word to frequency), published atomically so readers always see a complete map.
    @JvmField
    internal val dictionary: AtomicReference<Map<String, Int>> =
        AtomicReference(LinkedHashMap())

    // Prefix index over [dictionary]'s keys, rebuilt by [buildPrefixIndex].
    @JvmField
    internal val prefixIndex: AtomicReference<Map<String, Set<String>>> =
        AtomicReference(CompactPrefixIndex.empty())

    private var lastRecordedCommit: RecordedCommit? = null

    private var priorRecordedCommit: RecordedCommit? = null

    private var perCandidateContextScoring: Boolean = false

    @Volatile
    private var personalWordRevision: Long = 0

    @Volatile
    private var dictionaryLanguageOrNull: String? = null

    @Volatile
    internal lateinit var customAndUserWords: Set<String>

    @Volatile
    @JvmField
    internal var secondaryLanguageCode: String? = null

    @Volatile
    @JvmField
    internal var secondaryDisabledWords: Set<String>? = null

    @Volatile
    private var cachedMaxFreq = 0

    @Volatile
    private var cachedMaxFreqDictRef: WeakReference<Map<String, Int>>? = null

    @Volatile
    private var cachedMaxFreqForSize = -1

    @Volatile
    private var cachedMaxFreqRevision = 0L

    @Volatile
    @JvmField
    internal var dictionaryMutationRevision = 0L

    @Volatile
    @JvmField
    internal var closed = false

    private var currentLanguage = "en"
    private val recentWords = ArrayList<String>()

    @Volatile
    private var disabledWords: Set<String> = LinkedHashSet()

    private var config: Config? = null
    private var context: Context? = null

    @Volatile
    private var learnedReadField: LearnedReadField? = null

    private var contextModel: ContextScorer? = null

    private var dictionaryObserver: UserDictionaryObserver? = null

    @Volatile
    @JvmField
    internal var wordOrigins: WordOrigins? = null

    @Volatile
    @JvmField
    internal var correctionGate: ArgumentChecks? = null

    @Volatile
    @JvmField
    internal var correctionTargetsCache: CorrectionTargets? = null

    // Disabled words last read for a detected language, keyed by that language.
    @Volatile
    private var detectedDisabledCache: Pair<String, Set<String>>? = null

    // Index of the attached secondary dictionary, if any.
    @Volatile
    @JvmField
    internal var secondaryIndex: WordIndex? = null

    class CompletionScoring(
        val canReadLearned: Boolean,
        val contextBoost: ((String) -> Float)?,
    )

    companion object {
        @Volatile
        @JvmField
        internal var needsReload = false
        /**
         * Shared by all instances, unlike personalWordRevision.
         */
        private val globalPersonalWordRevision = AtomicLong()
    }

    /**
     * Beats when there is no incumbent or the candidate scores more than scoreBand higher. Within
     * the band, aliases need a strictly higher score against another alias, an alias wins ties
     * against a non-alias, and a non-alias needs a strictly higher score against an alias.
     */
    private fun bandBeats(
        candidate: AutocorrectCandidate,
        incumbent: AutocorrectCandidate?,
        tuning: AutocorrectTuning,
    ): Boolean {
        val incumbentIsAlias = incumbent != null && incumbent.isAlias
        val alias = candidate.isAlias
        return incumbent == null ||
            candidate.score > incumbent.score + tuning.scoreBand ||
            !(candidate.score < incumbent.score - tuning.scoreBand) &&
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

    private fun buildSecondaryDictionary(language: String): WordIndex =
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
        var secondaryCode = secondaryLanguageCode
        // A secondary code counts only while a secondary index is attached.
        if (secondaryCode == null || secondaryIndex == null) {
            secondaryCode = null
        }
        val accepted = LinkedHashSet<String>(2)
        // A blank active language is left out of the accepted set but still passed as the gate's
        // language.
        if (!active.isBlank()) accepted.add(JsonParser.normalizeLanguage(active))
        // "none" means no secondary; the set drops a secondary that normalizes to the active
        // language.
        if (secondaryCode != null && secondaryCode.isNotBlank() && secondaryCode != "none") {
            accepted.add(JsonParser.normalizeLanguage(secondaryCode))
        }
        return ArgumentChecks(JsonParser.normalizeLanguage(active), wordOrigins ?: WordOrigins.empty, accepted)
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
}
