package app.lorritec.keyboard

import android.content.Context
import android.util.Log
import app.lorritec.keyboard.personalization.PersonalizationEngine
import app.bigram.ContextScorer
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.roundToInt

class WordPredictor : WordPredictor2 {

    // ── ASYNC + CANCELLATION ────────────────────────────────────────────
    private val asyncLoader: WordLoader
    @Volatile
    var isLoadingState = false; private set
    @Volatile
    var requestedSecondaryLanguageCode: String? = null
    @Volatile
    private var secondaryLoadInFlight = false
    @Volatile
    var closed = false; private set
    private var exactLearningCommit: ExactLearningCommit? = null
    private var learningEpoch = 0L

    private var currentLanguage: String = "en"
    val dictionary = AtomicReference<MutableMap<String, Int>>(LinkedHashMap())
    val prefixIndex = AtomicReference<MutableMap<String, MutableSet<String>>>(CompactPrefixIndex.empty())

    /** Vietlish language paired with the language of the last custom-word load. */
    @Volatile
    var loadedVietlishPairedLanguage: String? = null
        private set

    private val recentWords = mutableListOf<String>()

    // Contraction mappings: "dont" -> "don't", "doesnt" -> "doesn't", etc.
    @Volatile
    var contractionAliases: Map<String, String>
    private var contextModel: ContextScorer? = null
    private var personalizationEngine: PersonalizationEngine? = null

    // Original base frequency of dictionary words that a custom word shadows.
    val shadowedBaseFrequencies: MutableMap<String, Int> // lowercase -> original base frequency, only shadowed words
    // Set of all custom and user words.
    @Volatile
    var customAndUserWords: Set<String>
    // Stores the user's original cased forms (for example "iphone" -> "iPhone").
    val userWordOriginalCase: MutableMap<String, String>

    @Volatile
    private var pendingSecondaryCallback: Runnable? = null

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
                if (providerRead.failed && !providerRead.usedCachedFallback) failed = true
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
            ColorBlend.forEachContraction(stream) { contraction, full ->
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
            added = ColorBlend.forEachContractionKey(stream) { entry ->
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
        val key = BigramCache.normalizeKey(input.lowercase(), dictionaryLanguage)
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
            exact.word != K3.w_2.P(recentWords)
        ) return null
        // Owners are compared by identity against what the gates select now, so a replaced context
        // model or personalization engine never matches.
        return if (
            exact.contextOwner === (if (gates.master && gates.context && fieldAllowed) contextModel else null) &&
            exact.vocabularyOwner === (if (gates.master && gates.vocabulary && fieldAllowed) personalizationEngine else null)
        ) exact else null
    }

}
