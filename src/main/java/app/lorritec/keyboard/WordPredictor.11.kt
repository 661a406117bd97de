package app.lorritec.keyboard

import android.content.Context
import app.lorritec.keyboard.personalization.PersonalizationEngine
import app.autocorrect.AutocorrectTuning
import app.autocorrect.ChannelCandidate
import autocorrect.CompletionMode
import autocorrect.CorrectionGate
import autocorrect.CorrectionIndex
import app.autocorrect.DictionarySource
import app.autocorrect.LayoutPreset
import app.autocorrect.LetterScores
import app.autocorrect.SettingsItemState
import app.bigram.ContextScorer
import matching.WordMatch
import scoring.ChannelScoring
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

class WordPredictor : Predictor {
    private var context: Context? = null
    private var config: Config? = null

    internal val dictionary = AtomicReference<Map<String, Int>>(mutableMapOf())

    internal val prefixIndex = AtomicReference<Map<String, Set<String>>>(CompactPrefixIndex.empty())

    private var bigramModel: BigramModel? = BigramModel.getInstance(null)

    private var languageDetector: LanguageDetector? = LanguageDetector()
    private var adaptationManager: UserAdaptationManager? = null
    private var personalizationEngine: PersonalizationEngine? = null
    private var contextModel: ContextScorer? = null
    private var currentLanguage: String = "en"
    private val recentWords = mutableListOf<String>()
    private var detectionWords: MutableList<String>? = null

    @Volatile
    private var disabledWords: Set<String> = LinkedHashSet()

    @Volatile
    private var secondaryVerdictFresh: Boolean = false

    private var weakPrimaryRuns = 0
    private var wordsSinceWeakRun = 0

    @Volatile
    private var detectedDisabledCache: Pair<String, Set<String>>? = null

    @Volatile
    internal var secondaryLanguageCode: String

    internal val userWordOriginalCase: Map<String, String>

    @Volatile
    internal var customAndUserWords: Set<String>

    @Volatile
    internal var correctionGate: CorrectionGate? = null

    @Volatile
    private var dictionaryLanguageOrNull: String? = null

    private fun switchNextWordLanguage(currentLanguage: String) {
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
        return autoCorrect(word, AutocorrectTuning.DEFAULT.copy(ranking = LayoutPreset.BAND, droppedDoubleEnabled = maxElongation != null, maxElongation = maxElongation ?: 64))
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
        var bestIdx = ChannelScoring.selectBestIndex(candidates, channelScores, userWordCount, tuning.keyWeight, tuning.aliasPenalty)
        if (bestIdx < 0) return completeUncorrected(raw, tuning, dictSize, userWordCount, index)

        val lower = raw.lowercase(Locale.ROOT)
        // A custom or user word may win over a candidate that only matches the typed word.
        if (customAndUserWords.isNotEmpty() && candidates[bestIdx].word !in customAndUserWords && WordMatch.matches(lower, candidates[bestIdx].word)) {
            val eligible = candidates.indices
                .filter { idx -> !WordMatch.matches(lower, candidates[idx].word) }
            val second = ChannelScoring.selectBestIndex(
                eligible.map { idx -> candidates[idx] },
                FloatArray(eligible.size) { j -> channelScores[eligible[j]] },
                userWordCount, tuning.keyWeight, tuning.aliasPenalty
            )
            if (second >= 0 && candidates[eligible[second]].word in customAndUserWords) bestIdx = eligible[second]
        }

        val winner = candidates[bestIdx]
        // Scores behave as costs: the checks below keep the raw word when another cost is at most
        // this one.
        val winnerScore = channelScores[bestIdx] + tuning.keyWeight * ChannelScoring.computeAlpha(winner.frequency, userWordCount) - (if (winner.isAlias) tuning.aliasPenalty else 0.0f)

        if (prevWord != null && !WordMatch.matches(lower, winner.word)) {
            val contextFreq = index.frequencies[prevWord] ?: 0
            // When the winner differs from the typed word, a context cost no higher than the
            // winner's keeps the raw word.
            if (tuning.secondaryPenalty + tuning.keyWeight * ChannelScoring.computeAlpha(contextFreq, userWordCount) <= winnerScore) return raw
        }

        // A winner that only extends the typed word skips the completion check.
        val keepsRaw = winner.word.startsWith(lower)
        if (tuning.completionMode != CompletionMode.OFF && tuning.completionThreshold != Float.POSITIVE_INFINITY && lower.length >= tuning.minCompletionPrefix && !keepsRaw) {
            val prefixFreq = bestCompletionFrequency(lower)
            if (prefixFreq > 0 && tuning.completionThreshold + tuning.keyWeight * ChannelScoring.computeAlpha(prefixFreq, userWordCount) <= winnerScore) {
                if (tuning.completionMode == CompletionMode.COMPLETE) {
                    val completed = confidentCompletion(lower, tuning, dictSize, userWordCount, index)
                    if (completed != null) return finalizeCorrection(raw, completed)
                }
                return raw
            }
        }

        if (channelScores[bestIdx] > tuning.uncorrectableScore) return completeUncorrected(raw, tuning, dictSize, userWordCount, index)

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
        var dominant: LanguageDetector.Detection? = null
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
                    dominant = LanguageDetector.Detection(key, confidence, runnerUp)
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
}
