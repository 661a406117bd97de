package app.lorritec.keyboard

import android.util.Log
import autocorrect.apostropheVariants
import autocorrect.isApostrophe
import autocorrect.parseContraction

class WordPredictor : PredictionEngine {
    private var config: Config? = null
    @Volatile private var contractionDemotions: WordDemotionStore? = null
    @Volatile private var dictionaryLanguageOrNull: String? = null
    private var dictionaryObserver: UserDictionaryObserver? = null
    @Volatile private var disabledWords: MutableSet<String> = mutableSetOf()
    @Volatile internal lateinit var customAndUserWords: Set<String>

    private fun apostropheContractionReading(word: String, original: String): String? {
        if (word.indexOfFirst { it == '\'' || it == '\u2019' } < 0) return null
        if (this.config?.autocorrect_enabled != true) return null
        // When the original input already held an apostrophe and differs from the word, no
        // contraction reading is offered.
        if (original != word && original.any { it == '\'' || it == '\u2019' }) return null

        val demotions = this.contractionDemotions
        if (demotions != null) {
            val demotionsMap = demotions.apostropheForms()
            if (demotionsMap != null) {
                // An empty map gives no reading. A null map also ends in null, at the final
                // return.
                if (demotionsMap.isEmpty()) return null
                val lowercaseWord = word.lowercase()


                // This must be assigned before any lookup runs, because reading an unset lateinit
                // property throws. User and custom words are never replaced.
                if(this.customAndUserWords.contains(lowercaseWord)) {
                    return null
                }

                // The disabled-word check is skipped when nothing is disabled.
                val isDisabled: (String) -> Boolean = { disabledWords.isNotEmpty() && isWordDisabled(it) }

                // The word needs exactly one inner apostrophe with only letters on both sides. The joined
                // form is looked up first, then each spelling variant of either half.
                val demotionForm: String? = run resolve@{
                    if (demotionsMap.isEmpty()) return@resolve null
                    val apostropheIndex = lowercaseWord.indexOfFirst { isApostrophe(it) }
                    // The apostrophe may not be first or last, so "'tis" and "dont'" are rejected.
                    if (apostropheIndex <= 0 || apostropheIndex == lowercaseWord.length - 1) return@resolve null
                    // The first and last apostrophe positions must match, which means there is
                    // exactly one apostrophe.
                    if (apostropheIndex != lowercaseWord.indexOfLast { isApostrophe(it) }) return@resolve null
                    val head = lowercaseWord.substring(0, apostropheIndex)
                    val tail = lowercaseWord.substring(apostropheIndex + 1)
                    if (!head.all { it.isLetter() } || !tail.all { it.isLetter() }) return@resolve null
                    val joined = head + tail
                    val direct = demotionsMap[joined]
                    // A hit counts only if parseContraction accepts it and the key is not
                    // disabled.
                    if (direct != null && parseContraction(direct) != null && !isDisabled(joined)) {
                        return@resolve direct
                    }
                    for (variants in apostropheVariants) {
                        var found: String? = null
                        var ambiguous = false
                        variants(head) { variant ->
                            val key = variant + tail
                            val candidate = demotionsMap[key]
                            if (candidate != null && parseContraction(candidate) != null && !isDisabled(key)) {
                                // If two variants resolve to different forms, the word is marked
                                // ambiguous instead of picking one.
                                if (found == null) found = candidate else if (found != candidate) ambiguous = true
                            }
                        }
                        variants(tail) { variant ->
                            val key = head + variant
                            val candidate = demotionsMap[key]
                            if (candidate != null && parseContraction(candidate) != null && !isDisabled(key)) {
                                if (found == null) found = candidate else if (found != candidate) ambiguous = true
                            }
                        }
                        // An ambiguous group ends the whole search with no result, and later
                        // variant groups are not tried.
                        if (ambiguous) break
                        found?.let { return@resolve it }
                    }
                    null
                }

                if (demotionForm != null) {
                    return if (demotionForm.startsWith("i'")) {
                        demotionForm.replaceFirstChar { it.uppercase() }
                    } else {
                        preserveCapitalization(word, demotionForm)
                    }
                }
            }
        }
        return null
    }

    internal fun applyLoadedLanguageOnMain(
        currentLanguage: String?,
        dictionarySnapshot: UserDictionaryObserver.DictionarySnapshot?,
        disabledWordsSnapshot: Set<String>
    ) {
        dictionaryLanguageOrNull = currentLanguage
        refreshCorrectionGate()
        switchNextWordLanguage(currentLanguage)

        if (dictionarySnapshot != null) {
            val dictWords = dictionaryObserver
            if (dictWords != null) {
                val primaryLocale = dictionarySnapshot.primaryLocale
                val pairedLocale = dictWords.getPairedLocale(primaryLocale)
                val localeKey = Pair(primaryLocale, pairedLocale)
                // This must be computed before the next two lines overwrite the stored locales.
                // The generation is bumped only on a real change.
                val localeChanged = dictWords.primaryLocale != primaryLocale || dictWords.pairedLocale != pairedLocale
                dictWords.primaryLocale = primaryLocale
                dictWords.pairedLocale = pairedLocale
                if (localeChanged) {
                    dictWords.incrementDictionaryGeneration()
                }
                val snapshotPaired = dictionarySnapshot.pairedLocale

                // With no paired locale, an empty list lets the install proceed. A snapshot taken
                // for another paired locale gives null, which skips the install.
                val pairedUserWords = when {
                    pairedLocale == null -> emptyList()
                    snapshotPaired != pairedLocale -> null
                    else -> dictionarySnapshot.pairedUserWords
                }

                val existingLoadedUserWords = dictWords.loadedUserWordsSnapshot
                val snapshotUserWords = dictionarySnapshot.userWords
                // If either list is unusable and the locale pair moved, everything is cleared and
                // lastLocaleKey is reset to null.
                if (snapshotUserWords != null && pairedUserWords != null) {
                    val primaryUserWords = LinkedHashMap<String, UserDictionaryObserver.StoredWord>()
                    for ((word, freq) in pairedUserWords) {
                        // Keys are lowercased, so words differing only in case collapse into one
                        // entry and the later one wins.
                        primaryUserWords[word.lowercase()] = UserDictionaryObserver.StoredWord(word, freq)
                    }
                    val pairedUserWordsMap = LinkedHashMap<String, UserDictionaryObserver.StoredWord>()
                    for ((word, freq) in snapshotUserWords) {
                        pairedUserWordsMap[word.lowercase()] = UserDictionaryObserver.StoredWord(word, freq)
                    }
                    dictWords.userWords.clear()
                    dictWords.userWords.putAll(primaryUserWords)
                    dictWords.pairedUserWords.clear()
                    dictWords.pairedUserWords.putAll(pairedUserWordsMap)
                    existingLoadedUserWords.clear()
                    existingLoadedUserWords.putAll(primaryUserWords)
                    // This map holds both sets. On a shared key, the entry put last wins.
                    existingLoadedUserWords.putAll(pairedUserWordsMap)
                    dictWords.lastLocaleKey = localeKey
                } else if (dictWords.lastLocaleKey != localeKey) {
                    existingLoadedUserWords.clear()
                    dictWords.userWords.clear()
                    dictWords.pairedUserWords.clear()
                    dictWords.lastLocaleKey = null
                }

                val pairedDirectory = dictWords.allDictionaryWords

                // Custom words are rebuilt unless the snapshot asks to keep them and the locale
                // pair is unchanged.
                if (!dictionarySnapshot.keepLoadedCustomWords || localeChanged) {
                    val primaryCustomWords = LinkedHashMap<String, UserDictionaryObserver.StoredWord>()
                    // Primary custom words are filled only when the snapshot's paired locale
                    // matches the current one.
                    if (pairedLocale != null && snapshotPaired == pairedLocale) {
                        for ((word, freq) in dictionarySnapshot.customWords) {
                            primaryCustomWords[word.lowercase()] = UserDictionaryObserver.StoredWord(word, freq)
                        }
                    }
                    val pairedCustomWords = LinkedHashMap<String, UserDictionaryObserver.StoredWord>()
                    for ((word, freq) in dictionarySnapshot.pairedCustomWords) {
                        pairedCustomWords[word.lowercase()] = UserDictionaryObserver.StoredWord(word, freq)
                    }
                    dictWords.customWords.clear()
                    dictWords.customWords.putAll(primaryCustomWords)
                    dictWords.pairedCustomWords.clear()
                    dictWords.pairedCustomWords.putAll(pairedCustomWords)
                    pairedDirectory.clear()
                    pairedDirectory.putAll(primaryCustomWords)
                    pairedDirectory.putAll(pairedCustomWords)
                }

                Log.d(
                    "UserDictionaryObserver",
                    "Installed preloaded observer baseline for '$primaryLocale' (paired: $pairedLocale): " +
                        "${existingLoadedUserWords.size} user, ${pairedDirectory.size} custom"
                )
            }
        } else {
            val dictWordsFallback = dictionaryObserver
            if (dictWordsFallback != null) {
                // Without a snapshot, the observer is only given the new locale.
                dictWordsFallback.setLocale(currentLanguage)
            }
        }

        loadDisabledWords(disabledWordsSnapshot)
    }
}
