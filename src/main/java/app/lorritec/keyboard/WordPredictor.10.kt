package app.lorritec.keyboard

import android.content.Context
import android.util.Log
import app.autocorrect.FuzzySearch
import app.autocorrect.PrimaryRanks
import app.lorritec.keyboard.personalization.PersonalizationEngine
import java.io.File
import java.lang.ref.WeakReference
import java.util.Arrays
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.ln1p
import kotlin.math.max
import kotlin.math.min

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
class WordPredictor : Predictor {

    // Live configuration
    private var config: Config? = null
    private var adaptationManager: UserAdaptationManager? = null
    private var personalizationEngine: PersonalizationEngine? = null
    private var bigramModel: BigramModel? = BigramModel.getInstance(null)
    private var perCandidateContextScoring = false
    private var currentLanguage = "en"
    private var weakPrimaryRuns = 0
    private var wordsSinceWeakRun = 0
    private var exactLearningCommit: ExactLearningCommit? = null
    private var lastRecordedCommit: RecordedCommit? = null
    private var priorRecordedCommit: RecordedCommit? = null

    // Recent words for context tracking
    private val recentWords = mutableListOf<String>()

    internal val dictionary: AtomicReference<Map<String, Int>> = AtomicReference<Map<String, Int>>(LinkedHashMap())
    @Volatile private var disabledWords: Set<String> = LinkedHashSet()
    @Volatile private var cachedStrongExactForSize: Int = 0
    @Volatile private var cachedStrongExactFrequency: Int = 0
    @Volatile private var cachedStrongExactDictRef: WeakReference<Map<String, Int>>? = null
    @Volatile private var cachedStrongExactRevision: Long = 0L
    @Volatile private var detectedDisabledCache: Pair<String, Set<String>>? = null
    @Volatile internal var dictionaryMutationRevision: Long = 0L
    @Volatile internal var closed = false

    @Volatile internal var secondaryIndex: WordIndex? = null
    @Volatile internal var secondaryLanguageCode: String? = null
    // `secondarySharesPrimaryBase` gates the shared-base fallback in secondaryExactRank.
    @Volatile internal var secondarySharesPrimaryBase: Boolean = false
    @Volatile internal var primaryVietlishOverwrittenBaseFreq: Map<String, Int>? = null
    internal val shadowedBaseFrequencies: Map<String, Int>?

    class CompletionScoring(
        val canReadLearned: Boolean,
        val contextBoost: ((String) -> Float)?
    )

    private fun replaceLearningCommitResult(
        predictor: WordPredictor,
        learnedWord: String,
        exactCommit: Boolean,
        gates: LearningGates
    ): LearningCommitResult.Committed =
        LearningCommitResult.Committed(predictor.recordContextCommit(learnedWord, gates, exactCommit))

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
            finalContextBoost <= 1.0f -> ContextSignalSource.NONE
            contextSource == "learned_only" -> ContextSignalSource.LEARNED
            contextSource == "static_only" -> ContextSignalSource.STATIC
            learnedContextBoost >= climbingContextBoost -> ContextSignalSource.LEARNED
            else -> ContextSignalSource.STATIC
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
        primaryLanguage: String,
        baseSource: String,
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
}
