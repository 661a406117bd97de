/*
 * Stages everything that one primary dictionary load builds off the main thread and then publishes
 * it onto a WordPredictor in a single step. onLoadCustomWords works out the base source and runs
 * the worker's map through the overlay, personal-word, contraction and fold steps, then builds the
 * compact prefix index. onLoadComplete checks whether personal words changed in the meantime and
 * then publishes, restarts the load or queues a reconcile. The reconcile path, loadDictionaries,
 * repeats the personal-word merge on a worker and returns a Runnable that checks freshness again
 * before publishing. onLoadFailed instead empties the predictor and may rebuild a secondary that
 * shared the failed base.
 */
package app.lorritec.keyboard

import android.content.Context
import android.util.Log
import autocorrect.CorrectionGate
import app.autocorrect.WordOrigins
import app.lorritec.keyboard.CacheLoader.LoadPriority
import app.lorritec.keyboard.UserDictionaryObserver.DictionarySnapshot as ObserverBaseline
import app.lorritec.keyboard.WordIndex.CanonicalEntry
import app.lorritec.keyboard.WordPredictor.CompactPrefixIndex
import cylebex.LanguagePackManager

/** Holds state captured off-main, then publishes on main. */
class WordPredictorLoadListener(
    private val predictor: WordPredictor,
    private val language: String,
    private val baseAssetLanguage: String,
    private val usesBundledVietlishBase: Boolean,
    private val targetPairedLang: String?,
    private val startPersonalEpoch: WordPredictor.PersonalWordEpoch,
    private val staleRetryCount: Int,
    private val context: Context,
    private val callback: Runnable?,
) : WordLoader.LoadListener {

    /**
     * Base source tag chosen in onLoadCustomWords: pack: plus the pack file path, asset: plus
     * baseAssetLanguage, or null. publishPrimaryPayload keeps a shared secondary only when this is
     * "asset:en".
     */
    private var loadedBaseSource: String? = null
    /**
     * Filled as newDisplayMap by loadCustomAndUserWordsIntoMap and copied into
     * predictor.userWordOriginalCase on publish.
     */
    private val loadedCase = LinkedHashMap<String, String>()
    /**
     * Filled as newAliasOwnerMap and published as shadowedBaseFrequencies; a reconcile also gets a
     * copy of it as its base frequencies.
     */
    private val loadedBaseFrequencies = LinkedHashMap<String, Int>()
    /**
     * Filled by loadContractionKeysIntoMaps and published as predictor.contractionAliases; a
     * reconcile gets its own copy.
     */
    private val loadedAliases = LinkedHashMap<String, String>()
    private var loadedCustomWords: Set<String> = emptySet()
    /**
     * Starts as the same empty set as loadedCustomWords, so a publish before onLoadCustomWords
     * sees an empty, non-null set. Afterwards it holds the normalized customPrefWords.
     */
    private var loadedCustomPrefWords: Set<String>? = loadedCustomWords
    /**
     * Null, not empty, when the overlay added or overwrote nothing. This field and the next are
     * handed to publishPrimaryBaseAndReconcileSecondary.
     */
    private var loadedVietlishOverlayWords: Set<String>? = null
    private var loadedVietlishOverwrittenBaseFreq: Map<String, Int>? = null
    private var loadedPairedLang: String? = null
    private var loadedObserverBaseline: ObserverBaseline? = null
    /**
     * Null until onLoadCustomWords runs; publish turns null into an empty set.
     */
    private var loadedPairedUserOverrides: Set<String>? = null
    private var loadedOrigins: WordOrigins = WordOrigins.empty
    /**
     * Read by onLoadCustomWords, so tie orders reach the worker fields only when onLoadTieOrders
     * ran first.
     */
    private var loadedBaseTieOrders: List<List<CanonicalEntry>> = emptyList()
    /** Off-main swiss-spelling decision for the primary attempt. */
    private var loadedSwissSpelling: Boolean = false

    /**
     * Null until onLoadCustomWords finishes; without it, onLoadComplete builds an index from the
     * map keys itself.
     */
    private var loadedCompactPrefixIndex: CompactPrefixIndex? = null

    override fun onLoadTieOrders(
        bundledBaseTieOrders: List<List<CanonicalEntry>>,
    ) {
        loadedBaseTieOrders = bundledBaseTieOrders
    }

    /**
     * Resets the predictor to an empty primary dictionary and clears the worker fields that
     * onLoadCustomWords sets. When the secondary was reusing the failed primary's base, that
     * secondary is detached under the lock. After the lock is released, it is reloaded on its own
     * through loadSecondaryDictionaryAsync.
     */
    override fun onLoadFailed(bundledBaseSource: String?, error: Exception?) {
        predictor.isLoadingState = false
        Log.e(
            "WordPredictor",
            "Async dictionary load failed: $language (base=$bundledBaseSource)",
            error
        )
        var standaloneSecondaryCode: String? = null
        synchronized(predictor) {
            // Read before it is cleared, since the secondary detach below depends on the old
            // value.
            val hadShared = predictor.secondarySharesPrimaryBase
            predictor.secondarySharesPrimaryBase = false
            predictor.primaryLoadedBaseSource = null
            predictor.primaryVietlishOverlayWords = null
            predictor.primaryVietlishOverwrittenBaseFreq = null
            predictor.workerPrimaryLanguage = null
            predictor.workerPrimaryBaseSource = null
            predictor.workerSharedAccentedEnEntries = null
            predictor.workerSharedAccentedEnTieOrders = null
            if (hadShared) {
                val sec = predictor.secondaryLanguageCode
                val requested = predictor.requestedSecondaryLanguageCode
                // Detaches only an existing secondary with a code other than "none" on an open
                // predictor; otherwise the shared flag is just cleared.
                if (
                    predictor.secondaryIndex != null &&
                    sec != "none" &&
                    !predictor.closed
                ) {
                    predictor.secondaryIndex = null
                    predictor.secondaryLanguageCode = "none"
                    predictor.secondaryDisabledWords = emptySet()
                    // A different requested code leaves the secondary off without a rebuild. With
                    // no code requested, or the same code requested, the old code is rebuilt.
                    if (requested == null || requested == sec) {
                        standaloneSecondaryCode = sec
                    }
                }
            }
        }
        // The primary maps are emptied even when no secondary was shared, so lookups after a
        // failure find no primary words.
        predictor.dictionary.set(LinkedHashMap<String, Int>())
        predictor.prefixIndex.set(CompactPrefixIndex.empty())
        predictor.customAndUserWords = emptySet()
        predictor.lastLoadedCustomPrefWords = null
        predictor.userWordOriginalCase.clear()
        predictor.shadowedBaseFrequencies.clear()
        predictor.contractionAliases = emptyMap()
        predictor.wordOrigins = WordOrigins.empty
        predictor.loadedVietlishPairedLanguage = null
        // The revision bump and gate reset come before refreshCorrectionGate, so the refresh
        // starts from the emptied dictionary.
        predictor.dictionaryMutationRevision++
        predictor.correctionGate = CorrectionGate.EMPTY
        predictor.correctionTargetsCache = null
        predictor.refreshCorrectionGate()
        val standalone = standaloneSecondaryCode
        // The rebuild is requested outside the lock and skipped once the predictor is closed;
        // standalone holds the code copied out of the locked block.
        if (standalone != null && !predictor.closed) {
            Log.i(
                "WordPredictor",
                "Primary load failed while secondary '$standalone' shared its base; " +
                    "rebuilding standalone secondary off-main"
            )
            predictor.loadSecondaryDictionaryAsync(standalone, null)
        }
        // The callback also runs on failure, after any secondary rebuild has been requested.
        callback?.run()
    }

    /**
     * Set here, and cleared on failure, on a closed predictor, on publish, or when a reconcile is
     * discarded.
     */
    override fun onLoadStarted(language: String) {
        predictor.isLoadingState = true
    }

    /**
     * Receives the worker's final map. It stops if the predictor has closed, and it restarts the
     * whole load when the paired language or the personal-word epoch moved since the load began.
     * After two restarts it queues an off-main reconcile instead. Otherwise it publishes the
     * staged fields.
     */
    override fun onLoadComplete(
        baseMap: Map<String, Int>,
        baseIndex: Map<String, Set<String>>
    ) {
        if (predictor.closed) {
            predictor.isLoadingState = false
            return
        }

        // Restart when personal words changed while the worker was loading.
        val personalStale =
            predictor.pairedVietlishLanguageFor(language) != targetPairedLang ||
                predictor.capturePersonalWordEpoch(language, targetPairedLang) != startPersonalEpoch
        // staleRetryCount 0 and 1 restart with counts 1 and 2; a stale result at count 2 falls
        // through to the reconcile below.
        if (personalStale && staleRetryCount < 2) {
            Log.i(
                "WordPredictor",
                "Personal words changed during async dictionary load for '$language'; " +
                    "restarting async load (retry ${staleRetryCount + 1}/2)"
            )
            // The callback is handed to the restarted load and is not run here.
            predictor.loadDictionaryAsyncInternal(context, language, callback, staleRetryCount + 1)
            return
        }

        val resultMap = baseMap as? MutableMap<String, Int> ?: LinkedHashMap(baseMap)

        if (personalStale) {
            Log.i(
                "WordPredictor",
                "Async dictionary load retry budget exhausted for '$language'; " +
                    "scheduling off-main personal-words reconcile"
            )
            // Copies, so the queued task does not share this listener's mutable maps.
            val reconcileAliases = HashMap(loadedAliases)
            val reconcileBase = HashMap(loadedBaseFrequencies)
            scheduleOffMainReconcile(
                predictor = predictor,
                language = language,
                baseMap = resultMap,
                aliases = reconcileAliases,
                dictionaryWords = loadedCustomWords,
                baseFrequencies = reconcileBase,
                dedicatedContext = context,
                callback = callback,
                workerListener = this,
                reconcileAttempt = 0,
            )
            return
        }

        val resultIndex = loadedCompactPrefixIndex
            ?: CompactPrefixIndex.fromWords(resultMap.keys)

        publishPrimaryPayload(
            predictor,
            language,
            this,
            context,
            callback,
            resultMap,
            resultIndex,
            loadedCustomWords,
            loadedCustomPrefWords,
            loadedPairedLang,
            loadedCase,
            loadedBaseFrequencies,
            loadedObserverBaseline,
            loadedPairedUserOverrides,
        )
    }

    /**
     * Runs on the worker with the map and map-based index the worker built. It stages the results
     * in the loaded fields, writes the worker fields last and returns the normalized custom words.
     * Accented entries are extracted before the Vietlish overlay call, which is given the same
     * baseMap.
     */
    override fun onLoadCustomWords(
        dedicatedContext: Context,
        baseMap: MutableMap<String, Int>,
        baseIndex: MutableMap<String, MutableSet<String>>
    ): Set<String> {
        // Any failure while looking up the pack counts as no pack.
        val packFile = try {
            LanguagePackManager.getInstance(dedicatedContext).getPackFile(baseAssetLanguage)
        } catch (_: Exception) {
            null
        }
        // Probes the bundled enhanced asset only when there is no pack but the map has words;
        // opening and closing the stream is the whole test.
        val enhancedAvailable = if (packFile == null && baseMap.isNotEmpty()) {
            try {
                dedicatedContext.assets.open("dictionaries/${baseAssetLanguage}_enhanced.bin")
                    .use { }
                true
            } catch (_: Exception) {
                false
            }
        } else false

        // Example: a pack file plus words gives "pack:" followed by its path. No pack but an
        // openable "en" asset gives "asset:en". An empty map gives null, even with a pack present.
        val baseSource = when {
            packFile != null && baseMap.isNotEmpty() -> "pack:${packFile.absolutePath}"
            enhancedAvailable -> "asset:$baseAssetLanguage"
            else -> null
        }
        loadedBaseSource = baseSource
        // Accented entries are extracted only when the bundled English asset is the base.
        val sharedAccentedEnEntries =
            if (usesBundledVietlishBase && baseSource == "asset:en") {
                predictor.extractAccentedBaseEntries(baseMap)
            } else null
        // The bundled tie ordering, parallel to the entries, under the same condition.
        val sharedAccentedEnTieOrders =
            if (usesBundledVietlishBase &&
                baseSource == "asset:en" &&
                loadedBaseTieOrders.isNotEmpty()
            ) loadedBaseTieOrders
            else null

        if (usesBundledVietlishBase) {
            val overlay = predictor.overlayBundledVietlishTapEntries(
                dedicatedContext,
                baseMap,
                baseIndex,
                true,
            )
            // Empty overlay results are stored as null.
            loadedVietlishOverlayWords = overlay.addedWords.takeIf { it.isNotEmpty() }
            loadedVietlishOverwrittenBaseFreq = overlay.overwrittenBaseFreq.takeIf { it.isNotEmpty() }
            if (overlay.addedWords.isNotEmpty()) {
                Log.i(
                    "WordPredictor",
                    "Merged ${overlay.addedWords.size} bundled Vietlish tap syllables for '$language' on background thread"
                )
            }
        }

        // Off-main spelling decision, published on main.
        loadedSwissSpelling =
            predictor.foldSwissSpelling(dedicatedContext, baseMap, baseIndex, language)
        // Captured for publish, which sets needsReload if the predictor's paired language differs
        // by then.
        loadedPairedLang = predictor.pairedVietlishLanguageFor(language)
        // The sink collects the custom preference words, observer baseline and paired user
        // overrides that the load reports.
        val personalSink = WordPredictor.PersonalWordsLoadSink()
        loadedCustomWords = predictor.loadCustomAndUserWordsIntoMap(
            context = dedicatedContext,
            newMap = baseMap,
            currentLanguageCode = language,
            newDisplayMap = loadedCase,
            newAliasOwnerMap = loadedBaseFrequencies,
            personalWordsLoadSink = personalSink,
        )
        loadedCustomPrefWords = personalSink.customPrefWords
        loadedObserverBaseline = personalSink.observerBaseline
        loadedPairedUserOverrides = personalSink.pairedUserOverrides
        if (loadedCustomWords.isNotEmpty()) {
            predictor.addToPrefixIndexForMap(loadedCustomWords, baseIndex)
        }
        predictor.loadContractionKeysIntoMaps(dedicatedContext, baseMap, baseIndex, language, loadedAliases)
        predictor.foldLoadedKeys(baseMap, baseIndex, language)
        // The stored sets hold normalized forms; the raw words were used for the prefix and fold
        // steps above.
        loadedCustomWords = loadedCustomWords.mapTo(HashSet()) { ArabicLetterNormalizer.normalize(it, language) }
        // Rebuilt from the sink, so it replaces the raw set assigned earlier.
        loadedCustomPrefWords = personalSink.customPrefWords
            .mapTo(HashSet()) { ArabicLetterNormalizer.normalize(it, language) }
        loadedOrigins = predictor.readWordOrigins(dedicatedContext, language)

        // Build the compact prefix index on the worker so the main thread only stores it.
        checkDictionaryWorkCancellation()
        // Built from the keys only after the overlay, personal-word, contraction and fold steps,
        // so it covers the final map.
        loadedCompactPrefixIndex = CompactPrefixIndex.fromWords(baseMap.keys)
        baseIndex.clear()

        // Written only after every step above returned without throwing; onLoadFailed clears these
        // same four fields.
        predictor.workerPrimaryLanguage = language
        predictor.workerPrimaryBaseSource = baseSource
        predictor.workerSharedAccentedEnEntries = sharedAccentedEnEntries
        predictor.workerSharedAccentedEnTieOrders = sharedAccentedEnTieOrders
        return loadedCustomWords
    }

    companion object {
        private fun primaryPayloadSummary(
            predictor: WordPredictor,
            language: String,
        ): String {
            val index = predictor.prefixIndex.get()
            val setEntries =
                (index as? CompactPrefixIndex)?.totalIndexedEntries()
                    ?: index.values.sumOf { it.size }.toLong()
            return "lang=$language words=${predictor.dictionary.get().size} " +
                "prefixes=${index.size} setEntries=$setEntries"
        }

        /**
         * Swaps the staged payload into the predictor in a fixed order. The map and index go first
         * with a revision bump, then the personal words, case and alias maps, then the language
         * and the secondary reconcile. The loading flag is cleared last, before the callback.
         * completeRebuildToken false suppresses the callback for a second reconcile attempt, whose
         * first attempt already ran it.
         */
        private fun publishPrimaryPayload(
            predictor: WordPredictor,
            language: String,
            workerListener: WordPredictorLoadListener,
            dedicatedContext: Context,
            callback: Runnable?,
            baseMap: MutableMap<String, Int>,
            baseIndex: CompactPrefixIndex,
            dictionaryWords: Set<String>,
            customPrefWords: Set<String>?,
            pairedLang: String?,
            userWordOriginalCase: Map<String, String>,
            shadowedBaseFrequencies: Map<String, Int>,
            observerBaseline: ObserverBaseline?,
            pairedUserOverrides: Set<String>?,
            completeRebuildToken: Boolean = true,
        ) {
            if (predictor.closed) {
                predictor.isLoadingState = false
                return
            }
            // The secondary keeps sharing the primary base only for "vi" on the bundled English asset.
            val hadAttachedSharedSecondary = predictor.secondarySharesPrimaryBase
            // Example: "vi" with "asset:en" keeps sharing; "vi" from a pack, or any other
            // language, clears the flag.
            if (hadAttachedSharedSecondary &&
                (language != "vi" || workerListener.loadedBaseSource != "asset:en")
            ) {
                predictor.secondarySharesPrimaryBase = false
            }

            predictor.dictionary.set(baseMap)
            predictor.prefixIndex.set(baseIndex)
            predictor.dictionaryMutationRevision++

            predictor.customAndUserWords = dictionaryWords
            predictor.lastLoadedCustomPrefWords = customPrefWords
            predictor.primarySwissSpelling = workerListener.loadedSwissSpelling
            predictor.loadedVietlishPairedLanguage = pairedLang
            // needsReload is set when the paired language moved after pairedLang was captured,
            // since the published words follow the earlier pairing.
            if (predictor.pairedVietlishLanguageFor(language) != pairedLang) {
                WordPredictor.needsReload = true
            }
            predictor.userWordOriginalCase.clear()
            predictor.userWordOriginalCase.putAll(userWordOriginalCase)
            predictor.shadowedBaseFrequencies.clear()
            predictor.shadowedBaseFrequencies.putAll(shadowedBaseFrequencies)
            predictor.contractionAliases = workerListener.loadedAliases
            predictor.wordOrigins = workerListener.loadedOrigins
            predictor.applyLoadedLanguageOnMain(language, observerBaseline, pairedUserOverrides ?: emptySet())
            // deferSharedSecondaryDrop carries the flag as it was on entry, so it stays true even
            // when the check above has just cleared secondarySharesPrimaryBase.
            predictor.publishPrimaryBaseAndReconcileSecondary(
                appContext = dedicatedContext,
                language = language,
                loadedPrimaryBaseSource = workerListener.loadedBaseSource,
                loadedPrimaryVietlishWords = workerListener.loadedVietlishOverlayWords,
                loadedPrimaryVietlishDisplaced = workerListener.loadedVietlishOverwrittenBaseFreq,
                deferSharedSecondaryDrop = hadAttachedSharedSecondary,
            )
            // Cleared before the callback, so the callback sees the load as finished.
            predictor.isLoadingState = false
            Log.i(
                "WordPredictor",
                "Async dictionary load complete for '$language': ${predictor.dictionary.get().size} words, " +
                    "${baseIndex.getBaseWordCount()} compact base words"
            )
            if (completeRebuildToken && callback != null) {
                callback.run()
            }
        }

        /**
         * Wraps the arguments into a DictionaryLoadTask, in the order of loadDictionaries'
         * parameters, and queues it at PRIMARY priority on predictor.asyncLoader.
         */
        private fun scheduleOffMainReconcile(
            predictor: WordPredictor,
            language: String,
            baseMap: MutableMap<String, Int>,
            aliases: HashMap<String, String>,
            dictionaryWords: Set<String>,
            baseFrequencies: HashMap<String, Int>,
            dedicatedContext: Context,
            callback: Runnable?,
            workerListener: WordPredictorLoadListener,
            reconcileAttempt: Int,
        ) {
            val loader = predictor.asyncLoader
            val buildTask = DictionaryLoadTask(
                baseFrequencies, language, dictionaryWords, baseMap, aliases, predictor,
                dedicatedContext, reconcileAttempt, callback, workerListener,
            )
            loader.queue.submit(LoadPriority.PRIMARY, Runnable { loader.runAndPost(buildTask) })
        }

        /**
         * Rebuilds the primary payload on a worker after personal words went stale and returns a
         * Runnable that publishes it. It first restores base frequencies for the stale personal
         * words, reloads fresh personal words into the same map, folds and normalizes them, and
         * builds the compact index. The Runnable rechecks the pairing and personal-word epoch
         * captured during the reload. A match publishes; a mismatch sets needsReload and, on
         * attempt 0 only, runs the callback and queues attempt 1.
         */
        @JvmStatic
        fun loadDictionaries(
            baseFrequencies: Map<String, Int>,
            language: String,
            dictionaryWords: Set<String>,
            dictionary: MutableMap<String, Int>,
            aliases: HashMap<String, String>,
            predictor: WordPredictor,
            dedicatedContext: Context,
            reconcileAttempt: Int,
            callback: Runnable?,
            workerListener: WordPredictorLoadListener,
        ): Runnable {
            // Keys are normalized so they match the normalized personal words; when two base words
            // normalize alike, the later one's frequency wins.
            val baseNormalized = HashMap<String, Int>(baseFrequencies.size * 2)
            for ((word, freq) in baseFrequencies) {
                baseNormalized[ArabicLetterNormalizer.normalize(word, language)] = freq
            }
            // Restore base frequencies of stale personal words; alias keys take their target's frequency.
            for (word in dictionaryWords) {
                // Checked for each word, so a cancelled task stops inside a long loop.
                checkDictionaryWorkCancellation()
                // Example: a word with base frequency 120 is reset to 120. An alias key whose
                // target is in the map copies the target's current value, and otherwise gets 5000.
                // Any other word is removed.
                val baseFreq = baseNormalized[word]
                if (baseFreq != null) {
                    dictionary[word] = baseFreq
                } else if (aliases.containsKey(word)) {
                    val original = aliases[word]
                    dictionary[word] = if (original != null) {
                        dictionary[original] ?: 5000
                    } else {
                        5000
                    }
                } else {
                    dictionary.remove(word)
                }
            }

            val reconciledCase = LinkedHashMap<String, String>()
            val reconciledBaseFrequencies = LinkedHashMap<String, Int>()
            val sink = WordPredictor.PersonalWordsLoadSink()
            // Pairing and epoch are captured before the personal words are read, so a change
            // during the read shows up as a mismatch in the Runnable.
            val pairedLang = predictor.pairedVietlishLanguageFor(language)
            val personalEpoch = predictor.capturePersonalWordEpoch(language, pairedLang)
            val freshCustomWords = predictor.loadCustomAndUserWordsIntoMap(
                context = dedicatedContext,
                newMap = dictionary,
                currentLanguageCode = language,
                newDisplayMap = reconciledCase,
                newAliasOwnerMap = reconciledBaseFrequencies,
                personalWordsLoadSink = sink,
            )
            // Folded against DiscardedPrefixIndex, since the prefix index is rebuilt from the keys
            // below.
            predictor.foldLoadedKeys(dictionary, DiscardedPrefixIndex, language)
            val normalizedCustomWords = freshCustomWords.mapTo(HashSet()) {
                ArabicLetterNormalizer.normalize(it, language)
            }
            val normalizedCustomPrefWords = sink.customPrefWords
                .mapTo(HashSet()) { ArabicLetterNormalizer.normalize(it, language) }
            checkDictionaryWorkCancellation()
            val compactIndex = CompactPrefixIndex.fromWords(dictionary.keys)
            // The Runnable only compares and publishes; all heavy work is done before it is
            // created.
            return Runnable {
                if (predictor.closed) {
                    predictor.isLoadingState = false
                    return@Runnable
                }
                val reconcileMismatch =
                    predictor.pairedVietlishLanguageFor(language) != pairedLang ||
                        predictor.capturePersonalWordEpoch(language, pairedLang) != personalEpoch
                if (reconcileMismatch) {
                    Log.i(
                        "WordPredictor",
                        "Personal words changed during off-main reconcile for '$language' " +
                            "(attempt $reconcileAttempt); discarding stale rebuild"
                    )
                    WordPredictor.needsReload = true
                    predictor.isLoadingState = false
                    // Only attempt 0 retries. Attempt 1 that mismatches returns with needsReload
                    // set and without running the callback, since attempt 0 already ran it.
                    if (reconcileAttempt == 0) {
                        callback?.run()
                        if (!predictor.closed) {
                            // Attempt 1 starts from this attempt's map, treats its normalized
                            // custom words as the stale set, and restores from the alias-owner
                            // frequencies just collected.
                            scheduleOffMainReconcile(
                                predictor = predictor,
                                language = language,
                                baseMap = dictionary,
                                aliases = aliases,
                                dictionaryWords = normalizedCustomWords,
                                baseFrequencies = HashMap(reconciledBaseFrequencies),
                                dedicatedContext = dedicatedContext,
                                callback = callback,
                                workerListener = workerListener,
                                reconcileAttempt = 1,
                            )
                        }
                    }
                    return@Runnable
                }
                // completeRebuildToken is true only for attempt 0, so the callback runs once
                // across both attempts.
                publishPrimaryPayload(
                    predictor = predictor,
                    language = language,
                    workerListener = workerListener,
                    dedicatedContext = dedicatedContext,
                    callback = callback,
                    baseMap = dictionary,
                    baseIndex = compactIndex,
                    dictionaryWords = normalizedCustomWords,
                    customPrefWords = normalizedCustomPrefWords,
                    pairedLang = pairedLang,
                    userWordOriginalCase = reconciledCase,
                    shadowedBaseFrequencies = reconciledBaseFrequencies,
                    observerBaseline = sink.observerBaseline,
                    pairedUserOverrides = sink.pairedUserOverrides,
                    completeRebuildToken = reconcileAttempt == 0,
                )
            }
        }
    }
}
