package app.lorritec.keyboard

import android.content.Context
import android.util.Log
import app.autocorrect.AutocorrectTuning
import app.autocorrect.ChannelCandidate
import app.autocorrect.DictionarySource
import app.autocorrect.LetterScores
import java.text.Normalizer
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.roundToInt
import org.json.JSONException
import org.json.JSONObject
import userdictionary.DictionarySnapshot

class WordPredictor : PredictionEngine {

    /**
     * A null value means no secondary language, so its branch in isWordDisabled never matches.
     */
    @Volatile private var secondaryLanguageCode: String? = null

    /**
     * Collects what a custom/user word load saw, so the user dictionary observer
     * can start from a baseline.
     */
    class PersonalWordsLoadSink {
        var observerBaseline: DictionarySnapshot? = null
        val customPrefWords: MutableSet<String> = HashSet()
        val pairedUserOverrides: MutableSet<String> = HashSet()
    }

    private fun loadCustomAndUserWordsIntoMap(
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
                if (pairedVietlishLanguage == null) empty else pairedProviderRows,
                primaryProviderRows,
                pairedCustomPrefRows ?: empty,
                primaryCustomPrefRows ?: empty,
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
        learnedWordDemotion: Int = Int.MIN_VALUE,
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
    private fun secondaryRankToFrequency(osdRank: Int): Int =
        1000 + 4000 * (255 - osdRank)

    override fun reset() { }

    class ChannelProbe internal constructor(
        val lowerTypedWord: String,
        val candidates: List<ChannelCandidate>,
        val guardStem: String,
        val frequencyFloor: Int,
        val maxFrequency: Int,
    )

    class CompactPrefixIndex private constructor(
        @Volatile private var sortedBaseWords: Array<String>,
        @Volatile private var dynamicPrefixOverlay: ConcurrentHashMap<String, Set<String>>
    ) : K3.g_2() {

        @Volatile private var cachedAlphabet: CharArray? = null
        @Volatile private var mutationVersionCounter: Int = 0
        @Volatile private var removedBaseWords: Set<String> = emptySet()
        /**
         * A cache is valid only while its version equals mutationVersionCounter. The counter
         * starts at 0, so -1 means nothing is cached yet.
         */
        @Volatile private var cachedPrefixCount: Int = -1
        @Volatile private var cachedPrefixCountVersion: Int = -1
        @Volatile private var cachedAlphabetVersion: Int = -1

        companion object {
            private val EMPTY_ARRAY = arrayOf<String>()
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

}
