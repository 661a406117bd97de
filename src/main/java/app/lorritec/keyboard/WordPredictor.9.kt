package app.lorritec.keyboard

import android.content.Context
import android.util.Log
import app.autocorrect.CorrectionGate
import app.autocorrect.WordOrigins
import app.contextmodel.ContextModel
import app.lorritec.keyboard.personalization.PersonalizationEngine
import app.lorritec.keyboard.personalization.PersonalizationStore
import app.lorritec.keyboard.personalization.UserWordUsage
import app.scheduling.DebouncedRunner
import cylebex.LanguagePackManager
import java.io.FileNotFoundException
import java.io.IOException
import java.text.Normalizer
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread

class WordPredictor : Predictor {
    @Volatile
    internal var closed = false

    private var context: Context? = null

    private var contextModel: ContextModel? = null

    @Volatile
    private var contractionDemotions: ContractionDemotions? = null

    private var exactLearningCommit: ExactLearningCommit? = null

    private var lastLearningGates: LearningGates? = null

    private var lastRecordedCommit: RecordedCommit? = null

    private var learningCommitId = 0L

    private var learningEpoch = 0L

    private var personalizationEngine: PersonalizationEngine? = null

    @Volatile
    internal var primaryLoadedBaseSource: String? = null

    @Volatile
    internal var primaryVietlishOverlayWords: Set<String>? = null

    @Volatile
    internal var primaryVietlishOverwrittenBaseFreq: Map<String, Int>? = null

    private var priorRecordedCommit: RecordedCommit? = null

    @Volatile
    internal var secondaryIndex: DictionaryIndex? = null

    @Volatile
    internal var secondarySharesPrimaryBase = false

    internal val prefixIndex =
        AtomicReference<MutableMap<String, MutableSet<String>>>(CompactPrefixIndex.empty())

    private var currentLanguage: String = "en"

    private val recentWords: MutableList<String> = ArrayList()

    @Volatile
    internal var contractionAliases: Map<String, String>

    @Volatile
    internal var secondaryLanguageCode: String

    @Volatile
    internal var requestedSecondaryLanguageCode: String? = null

    @Volatile
    internal var correctionGate: CorrectionGate

    class RecordedCommit(
        val word: String,
        val window: List<String>,
        val language: String,
        val dictionaryLanguage: String
    )

    internal fun publishPrimaryBaseAndReconcileSecondary(
        appContext: Context,
        language: String,
        loadedPrimaryBaseSource: String,
        loadedPrimaryVietlishWords: Set<String>,
        loadedPrimaryVietlishDisplaced: Map<String, Int>,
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
        UserDictionaryReader.readWords(appContext, languageCode)?.let {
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
                    getLearnableWordPolicy().isValid(normalized)
            }

        var sharedQueryResult: ContextModel.Receipt? = null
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
                val learnable = getLearnableWordPolicy()::isValid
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
}
