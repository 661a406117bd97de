package app.lorritec.keyboard

import android.content.Context
import android.provider.UserDictionary
import android.util.Log
import app.lorritec.keyboard.personalization.PersonalizationEngine
import app.autocorrect.ArgumentChecks
import autocorrect.CorrectionTargets
import app.autocorrect.WordOrigins
import app.bigram.ContextScorer
import cylebex.LanguagePackManager
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.text.Normalizer
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference

class WordPredictor : WordPredictor2 {

    private var dictionaryObserver: UserDictionaryObserver? = null
    private var observerActive = false
    private var providerSnapshotStore: ProviderSnapshotStore? = null
    private var providerStoreAttachedObserver: UserDictionaryObserver? = null

    private var bigramModel: BigramModel? = BigramModel.getInstance(null)
    private var contextModel: ContextScorer? = null
    private var adaptationManager: UserAdaptationManager? = null
    private var context: Context? = null
    private var personalizationEngine: PersonalizationEngine? = null

    @Volatile
    private var contractionDemotions: WordDemotionStore? = null

    @Volatile
    private var learnedReadField: LearnedReadField? = null
    internal lateinit var asyncLoader: WordLoader

    @Volatile
    private var dictionaryLanguageOrNull: String? = null
    @Volatile
    internal var correctionTargetsCache: CorrectionTargets? = null

    /**
     * Readers take one map snapshot through get(). Updates replace the whole map rather than
     * mutating it in place.
     */
    internal val dictionary = AtomicReference<Map<String, Int>>(LinkedHashMap())
    internal val prefixIndex = AtomicReference<Map<String, Set<String>>>(CompactPrefixIndex.empty())
    private var currentLanguage: String = "en"

    /** Words loaded from the user dictionary and custom words. */
    @Volatile
    internal var customAndUserWords: Set<String> = mutableSetOf()
    /** Lowercase key -> original case of user words. */
    internal val userWordOriginalCase: MutableMap<String, String> = mutableMapOf()

    @Volatile
    internal var isLoadingState = false

    /** Original frequency of base-dict words that were overwritten by custom/user
     *  words. lowercase -> freq. */
    internal val shadowedBaseFrequencies: MutableMap<String, Int> = mutableMapOf()

    /** Custom words persisted by the last pref-based load of the current primary's
     *  paired language. null = no pref-based load recorded. */
    @Volatile
    internal var lastLoadedCustomPrefWords: Set<String>? = null

    /** Words disabled by the user - excluded from results. */
    @Volatile
    private var disabledWords: Set<String> = LinkedHashSet()

    /**
     * Secondary language for touch typing. Its dictionary is queried separately
     * (no merged map).
     */
    @Volatile
    internal var secondaryIndex: WordIndex? = null
    @Volatile
    internal var secondaryLanguageCode: String? = null
    /** Requested-and-not-yet-applied secondary (touch-typing language). */
    @Volatile
    internal var requestedSecondaryLanguageCode: String? = null
    @Volatile
    internal var secondarySharesPrimaryBase = false
    @Volatile
    internal var secondaryDisabledWords: Set<String>? = null
    @Volatile
    private var pendingSecondaryCallback: Runnable? = null

    @Volatile
    internal var closed = false

    @Volatile
    internal var contractionAliases: Map<String, String>? = null

    @Volatile
    internal var dictionaryMutationRevision: Long = 0L

    /**
     * Word origins (debug/correction gating).
     */
    @Volatile
    internal var wordOrigins: WordOrigins? = null
    /**
     * Correction argument gate.
     */
    @Volatile
    internal var correctionGate: ArgumentChecks? = null
    /** Apply the ranking context score per prediction candidate. */
    private var perCandidateContextScoring: Boolean = false
    /** Source of the primary's loaded base dictionary (e.g. "asset:en"), or null. */
    @Volatile
    internal var primaryLoadedBaseSource: String? = null
    @Volatile
    internal var primaryVietlishOverlayWords: Set<String>? = null
    @Volatile
    internal var primaryVietlishOverwrittenBaseFreq: Map<String, Int>? = null
    /** Language and base source committed to the primary worker. */
    @Volatile
    internal var workerPrimaryLanguage: String? = null
    @Volatile
    internal var workerPrimaryBaseSource: String? = null
    @Volatile
    internal var workerSharedAccentedEnEntries: List<Pair<String, Int>>? = null
    @Volatile
    internal var workerSharedAccentedEnTieOrders: List<List<WordIndex.CanonicalEntry>>? = null

    @Volatile
    private var cachedMaxFreqDictRef: WeakReference<Map<String, Int>>? = null
    @Volatile
    private var cachedMaxFreqForSize = -1
    @Volatile
    private var cachedStrongExactDictRef: WeakReference<Map<String, Int>>? = null
    @Volatile
    private var cachedStrongExactForSize = 0
    @Volatile
    private var fuzzyAlphabetCache: CharArray? = null
    @Volatile
    private var fuzzyAlphabetIndexRef: WeakReference<Any>? = null
    @Volatile
    private var fuzzyAlphabetIndexSize = 0
    @Volatile
    private var halfSpaceVariants: HalfSpaceVariantIndex? = null
    @Volatile
    private var halfSpaceVariantsDict: WeakReference<Map<String, Int>>? = null
    @Volatile
    private var halfSpaceVariantsForSize = -1
    @Volatile
    private var halfSpaceVariantsRevision: Long = 0L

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
            observer.providerSnapshots = snapshots
            observer.listener = object : UserDictionaryObserver.Listener {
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
        dictionaryObserver?.setLanguage(dictionaryLanguageOrNull)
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
        // The shutDown flag and the cancellation of every priority happen under one lock, so no
        // load can be queued between them.
        synchronized(task.lock) {
            task.shutDown = true
            for (priority in DictionaryTask.LoadPriority.entries) {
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
        val priority = DictionaryTask.LoadPriority.SECONDARY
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
                for (w in VietlishRankerStore.loadVocabulary(ctx)) {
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
                val swappedwPsWords = index.rewriteEntries(GermanText::toSwissSpelling)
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
        val respelled = GermanText.applySwissSpelling(disabled, swissSpellingFor(ctx, dictionaryLanguage))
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
}
