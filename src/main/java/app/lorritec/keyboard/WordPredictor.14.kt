package app.lorritec.keyboard

import android.content.Context
import android.util.Log
import app.lorritec.keyboard.personalization.PersonalizationEngine
import app.lexicon.LanguageCodes
import ngram.ContextModel
import ngram.NgramTable
import java.text.Normalizer
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

class WordPredictor : PredictionEngine {
    companion object {
        @Volatile
        @JvmStatic
        var needsReload = false
    }

    @Volatile
    internal var closed = false

    private var config: Config? = null

    private var context: Context? = null

    private var contextModel: ContextModel? = null

    @Volatile
    private var detectedDisabledCache: Pair<String, Set<String>>? = null

    private var detectionWords: MutableList<String>? = null

    @Volatile
    private var dictionaryLanguageOrNull: String? = null

    @Volatile
    internal var dictionaryMutationRevision: Long = 0

    @Volatile
    internal var lastLoadedCustomPrefWords: Set<String>? = null

    private var lastRecordedCommit: RecordedCommit? = null

    private var lastReloadTime = 0L

    @Volatile
    internal var loadedVietlishPairedLanguage: String? = null

    @Volatile
    private var pendingSecondaryCallback: Runnable? = null

    @Volatile
    private var personalWordRevision: Long = 0

    private var personalizationEngine: PersonalizationEngine? = null

    private var priorRecordedCommit: RecordedCommit? = null

    @Volatile
    internal var secondaryIndex: WordIndex? = null

    @Volatile
    private var secondaryLoadInFlight: Boolean = false

    @Volatile
    private var secondaryVerdictFresh: Boolean = true

    internal val dictionary = AtomicReference<MutableMap<String, Int>>(LinkedHashMap())

    internal val prefixIndex = AtomicReference<Map<String, Set<String>>>(CompactPrefixIndex.empty())

    private var currentLanguage = "en"

    private val recentWords = mutableListOf<String>()

    @Volatile
    internal var customAndUserWords: Set<String> = emptySet()

    internal val userWordOriginalCase = mutableMapOf<String, String>()

    internal val shadowedBaseFrequencies = mutableMapOf<String, Int>()

    @Volatile
    internal var secondaryLanguageCode: String = "none"

    @Volatile
    internal var requestedSecondaryLanguageCode: String? = null

    @Volatile
    internal var secondaryDisabledWords: Set<String>? = null

    /**
     * The window holds the words up to and including the commit. The language may be null, in
     * which case the context model's language is used. The dictionary language is compared on
     * rollback to reject records that are out of date.
     */
    class RecordedCommit(
        val word: String,
        val window: List<String>,
        val language: String?,
        val dictionaryLanguage: String
    )

    /**
     * Returns null when no secondary index is active, when the secondary code equals the
     * dictionary language, or when the context is empty.
     */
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
        groups: List<List<WordIndex.Entry>>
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
    ): LearningCommitResult {
        if (word.isBlank()) {
            return LearningCommitResult.NotApplied
        }
        val result = reverseLearningCommit(commit, learningAllowed, ReplaceLearningCommitFn(this, word, learningAllowed))
        // A null rollback result maps to NotApplied, like a blank word.
        return result ?: LearningCommitResult.NotApplied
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
}
