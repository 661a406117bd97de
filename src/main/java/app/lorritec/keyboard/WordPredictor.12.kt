package app.lorritec.keyboard

import android.content.Context
import app.lorritec.keyboard.personalization.BoostExplanation
import app.lorritec.keyboard.personalization.PersonalizationEngine
import app.lorritec.keyboard.personalization.UserWordUsage
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference
import ngram.BigramCache
import app.bigram.ContextContinuation
import app.bigram.ContextScorer
import app.lorritec.keyboard.RankedWord

/**
 * Word predictor for LorriTec.
 */
class WordPredictor : PredictionEngine {

    internal var perCandidateContextScoring: Boolean = false

    /**
     * The whole map is swapped through the reference. Readers call get() once and work on that
     * snapshot.
     */
    private val dictionary: AtomicReference<Map<String, Int>> = AtomicReference(java.util.LinkedHashMap<String, Int>())

    private var context: Context? = null

    private var bigramModel: BigramModel? = BigramModel.getInstance(null)

    private var languageDetector: LanguageDetector? = LanguageDetector()

    private var currentLanguage = "en"

    @Volatile
    var secondaryLanguageCode: String? = null

    @Volatile
    var primarySwissSpelling: Boolean = false

    private var contextModel: ContextScorer? = null

    private val recentWords: MutableList<String> = ArrayList<String>()

    var personalizationEngine: PersonalizationEngine? = null

    fun getCurrentLanguage(): String {
        val language = bigramModel?.currentLanguage
        // Falls back to "en" when no bigram model is set or it reports no language.
        return language ?: "en"
    }

    /**
     * Returns the best-scoring language for [text], or null when the text is shorter than
     * 10 characters or no language scores at least 0.6.
     */
    fun detectLanguage(text: String?): String? {
        val detector = languageDetector
        // Text under 10 characters is not scored at all.
        if (detector == null || text == null || text.length < 10) {
            return null
        }

        val normalized = text.lowercase().trim()
        val scores = LinkedHashMap<String, Float>()
        for (language in detector.profiles.keys) {
            scores[language] = detector.score(normalized, language)
        }

        // On equal scores, maxByOrNull keeps the first entry, which follows the iteration order of
        // the profile keys.
        val best = scores.entries.maxByOrNull { it.value }
            ?: return null
        // For example, a best score of 0.59 yields null, while 0.6 yields that language.
        return if (best.value >= 0.6f) best.key else null
    }

    internal fun elisionReading(word: String): String? {
        return elisionMatch(word)?.second
    }

    override fun explainScore(word: String, keySequence: String, context: List<String>): ScoreBreakdown? {
        val lowerWord = word.lowercase()
        val rank = dictionary.get()[lowerWord]
        if (rank == null) {
            return null
        }

        return resolveScoreBreakdown(lowerWord, keySequence.lowercase(), rank, context)
    }

    override fun explainPersonalization(word: String): BoostExplanation? {
        // This check runs first, so a blocked read returns null rather than a "disabled"
        // explanation.
        if (!canReadLearnedForCompletions()) {
            return null
        }

        val explainEngine = personalizationEngine
            ?: return null

        val lowerWord = word.lowercase()
        val currentTime = System.currentTimeMillis()

        if (!explainEngine.isEnabled) {
            return BoostExplanation(
                lowerWord, false, false, 0, 0f, 0f, 0f,
                null, 0f, 0f, "Personalization is disabled"
            )
        }

        // Usages are looked up by the normalized key, not the lowercased word itself.
        val usage = explainEngine.store.usages[UserWordUsage.normalizeKey(lowerWord)]
        if (usage == null) {
            return BoostExplanation(
                lowerWord, true, false, 0, 0f, 0f, 0f,
                explainEngine.aggression, explainEngine.aggression.multiplier, 0f,
                "Word not in user vocabulary"
            )
        }

        val frequencyScore = usage.frequencyScore
        val recencyScore = usage.getRecencyScore(currentTime)
        val baseBoost = usage.getPersonalizationBoost(currentTime)
        // For example, a base boost of 0.4 with a 1.5x multiplier gives 0.6.
        val finalBoost = baseBoost * explainEngine.aggression.multiplier

        val breakdown = (
            "Used ${usage.usageCount} times\n" +
                "Frequency score: ${"%.2f".format(frequencyScore)}\n" +
                "Recency score: ${"%.2f".format(recencyScore)}\n" +
                "Base boost: ${"%.2f".format(baseBoost)}\n" +
                "Aggression: ${explainEngine.aggression} (${explainEngine.aggression.multiplier}x)\n" +
                "Final boost: ${"%.2f".format(finalBoost)}"
            )

        return BoostExplanation(
            lowerWord, true, true, usage.usageCount, frequencyScore, recencyScore,
            baseBoost, explainEngine.aggression, explainEngine.aggression.multiplier,
            finalBoost, breakdown
        )
    }

    internal fun extractAccentedBaseEntries(
        dict: Map<String, Int>,
        nightFilter: Function1<in String, Boolean>?,
        baseScoreOverride: Function2<in String, in Int, Int>?
    ): List<Pair<String, Int>> {
        // The first pass collects the normalized forms of non-ASCII words only. An ASCII word is
        // later kept only if an accented word normalizes to the same key.
        val unaccentedPrefixes = HashSet<String>(256)

        val keyIter = dict.keys.iterator()
        while (keyIter.hasNext()) {
            val accentVerified = keyIter.next()
            // The same filter applies in both passes, so an excluded word neither adds a key nor
            // appears in the result.
            if (nightFilter != null && !nightFilter.invoke(accentVerified)) continue

            if (isAsciiOnly(accentVerified)) continue

            val unaccented = AccentNormalizer.normalize(accentVerified)
            // An empty normalized form is never stored, so it cannot match anything in the second
            // pass.
            if (unaccented.isNotEmpty()) {
                unaccentedPrefixes.add(unaccented)
            }
        }

        if (unaccentedPrefixes.isEmpty()) {
            return emptyList()
        }

        val results = ArrayList<Pair<String, Int>>(unaccentedPrefixes.size * 2)

        val iter = dict.entries.iterator()
        while (iter.hasNext()) {
            val entry = iter.next()
            val word = entry.key
            var baseScoreVal = entry.value
            if (nightFilter != null && !nightFilter.invoke(word)) continue
            // ASCII and accented words are reduced by different normalizers. Both kinds are kept
            // when their key matches, so an accented word and its plain twin can both appear.
            val key: String = if (isAsciiOnly(word)) normalizeAsciiWord(word) else AccentNormalizer.normalize(word)
            if (!unaccentedPrefixes.contains(key)) continue
            // The override sees the raw dictionary value before it is converted to a rank.
            if (baseScoreOverride != null) baseScoreVal = baseScoreOverride.invoke(word, baseScoreVal)
            val rank = frequencyToV2Rank(baseScoreVal)
            results.add(Pair(word, rank))
        }

        return results
    }

    override fun forgetLearnWindow() {
        onSentenceBoundary()
        dropLearnWindow()
    }

    val dictionarySize: Int
        get() = dictionary.get().size

    override fun getNextWordCandidates(context: List<String>, count: Int): List<ContextContinuation> {
        if (!canReadLearnedForNextWord()) {
            return emptyList()
        }

        val normContext = learnedContextOf(context)
        if (normContext.isEmpty()) {
            return emptyList()
        }

        val provider = contextModel
            ?: return emptyList()

        if (normContext.isNotEmpty() && count > 0) {
            val normalizedContextKey = provider.defaultContextKey
            val contextKeyProvider = provider.contextKeyProvider
            val candidatesList = ArrayList<ContextContinuation>(count)
            val seenWords = HashSet<String>()

            // Try trigram lookup first — (w2, w1) → next
            val trigramCache = provider.trigramCache
            if (trigramCache != null && normContext.size >= 2) {
                val w2 = normContext[normContext.size - 2]
                val w1 = normContext.last()

                val ctxKeys = provider.collectCandidates(normalizedContextKey, listOf(w2, w1))
                var effectiveLimit = count
                // When a context key provider is set, continuations are later discarded unless
                // they map back to the bucket they came from. The lookup is therefore unlimited,
                // so that filtering does not leave fewer than count.
                if (contextKeyProvider != null) {
                    effectiveLimit = Int.MAX_VALUE
                }

                val trigramOut = ArrayList<ContextContinuation>()
                for (ctxKey in ctxKeys) {
                    val sugs = trigramCache.lookup(ctxKey, w2, w1, effectiveLimit, 0.01f)
                    for (sug in sugs) {
                        // Keep only continuations whose own context key falls into this bucket.
                        if (contextKeyProvider != null) {
                            val nextWord = sug.nextWord
                            val normalized: String? = contextKeyProvider.invoke(
                                ContextScorer.normalizeAll(listOf(w2, w1, nextWord))
                            )
                            // A null from the provider falls back to the default key. Such a
                            // continuation then survives only in the default bucket.
                            val bucket = if (normalized != null) BigramCache.normalizeLocale(normalized) else normalizedContextKey
                            if (bucket != ctxKey) continue
                        }
                        trigramOut.add(ContextContinuation(sug.nextWord, sug.frequency, sug.probability, true))
                    }
                }

                // Lists from several buckets are merged by probability. Output from a single
                // bucket keeps the order the lookup returned.
                if (ctxKeys.size > 1) {
                    trigramOut.sortWith(compareByDescending<ContextContinuation> { it.probability })
                }

                val it = trigramOut.iterator()
                while (it.hasNext() && candidatesList.size < count) {
                    val s = it.next()
                    // seenWords is shared with the bigram pass. A word already taken from trigrams
                    // is never added again from bigrams.
                    if (seenWords.add(s.word)) {
                        candidatesList.add(s)
                    }
                }
            }

            // Fill the remaining slots from bigram continuations of the last word.
            if (candidatesList.size < count) {
                val curWord = normContext.last()
                val candidates = provider.collectCandidates(normalizedContextKey, listOf(curWord))
                var effectiveLimit = count
                // Unlimited for the same reason as the trigram pass: the bucket filter below may
                // drop entries.
                if (contextKeyProvider != null) {
                    effectiveLimit = Int.MAX_VALUE
                }

                val bigramOut = ArrayList<ContextContinuation>()
                val cache = provider.bigramCache
                for (candidate in candidates) {
                    val suggestions = cache.getSuggestions(candidate, effectiveLimit, curWord)
                    for (next in suggestions) {
                        if (contextKeyProvider != null) {
                            val nextWord = next.secondWord
                            val normalized: String? = contextKeyProvider.invoke(
                                ContextScorer.normalizeAll(listOf(curWord, nextWord))
                            )
                            val bucket = if (normalized != null) BigramCache.normalizeLocale(normalized) else normalizedContextKey
                            if (bucket != candidate) continue
                        }
                        bigramOut.add(ContextContinuation(next.secondWord, next.frequency, next.probability, false))
                    }
                }

                if (candidates.size > 1) {
                    bigramOut.sortWith(compareByDescending<ContextContinuation> { it.probability })
                }

                val it2 = bigramOut.iterator()
                while (it2.hasNext() && candidatesList.size < count) {
                    val s = it2.next()
                    if (seenWords.add(s.word)) {
                        candidatesList.add(s)
                    }
                }
            }

            val lexiconFiltered = ArrayList<ContextContinuation>()
            val posIter = candidatesList.iterator()
            while (posIter.hasNext()) {
                val it = posIter.next()
                // This lexicon filter runs after the list is cut to count, so the result may hold
                // fewer than count entries.
                if (isInCombinedDictionary(it.word)) {
                    lexiconFiltered.add(it)
                }
            }

            val disabled = detectedNextWordDisabled()
            if (disabled == null) {
                return lexiconFiltered
            }

            val out = ArrayList<ContextContinuation>()
            val disIter = lexiconFiltered.iterator()
            while (disIter.hasNext()) {
                val it = disIter.next()
                if (!isDisabledIn(disabled, it.word)) out.add(it)
            }
            return out
        }

        return emptyList()
    }

    override fun getPersonalizationBoostFor(word: String): Float {
        if (!canReadLearnedForNextWord()) {
            return 0f
        }
        // A word missing from the combined dictionary gets no boost, even if the engine has
        // learned it.
        return if (isInCombinedDictionary(word))
            (personalizationEngine?.boostFor(word) ?: 0f)
        else
            0f
    }

    fun getRecentWords(): List<String> {
        // Returns a copy, so callers never see later changes to recentWords.
        return recentWords.toList()
    }

    override fun getStaticNextWordSeed(context: List<String>, count: Int): List<RankedWord> {
        val current = context.lastOrNull()
            ?: return emptyList()

        if (count <= 0) {
            return emptyList()
        }

        val disabled = detectedNextWordDisabled()

        // The primary language uses the cached flag. Any other language looks up its setting each
        // call.
        val isDefaultLang = (currentLanguage == getDictionaryLanguage())
        val swissSpelling: Boolean
        if (isDefaultLang) {
            swissSpelling = primarySwissSpelling
        } else {
            swissSpelling = swissSpellingFor(this.context, currentLanguage)
        }

        // Fetch everything when results will be rewritten or filtered afterwards.
        var limit = count
        // Sharp-s rewriting can merge entries, and the disabled filter can drop them. Both run
        // before the final cut to count, so everything is fetched first.
        if (swissSpelling || disabled != null) {
            limit = Int.MAX_VALUE
        }

        val model = bigramModel
        val staticResult: List<RankedWord> =
            if (model != null) (model.getPredictions(current, limit) ?: emptyList()) else emptyList()

        var seed = staticResult

        if (swissSpelling) {
            val converted: MutableList<RankedWord> = ArrayList(seed.size)
            val seen = HashSet<String>(seed.size * 2)
            val it = seed.iterator()
            while (it.hasNext()) {
                val r = it.next()
                val word = r.word
                val replaced = SwissSpelling.replaceSharpS(word)
                // Two predictions can collapse to the same spelling after replacement. Only the
                // first in model order is kept, compared case-insensitively.
                if (seen.add(replaced.lowercase(Locale.ROOT))) {
                    // Compared by identity: when replaceSharpS hands back the same instance, the
                    // original entry is reused rather than copied.
                    if (replaced !== word) {
                        converted.add(r.copy(word = replaced))
                    } else {
                        converted.add(r)
                    }
                }
            }
            seed = converted
        }

        if (disabled != null) {
            val out = ArrayList<RankedWord>()
            val it = seed.iterator()
            while (it.hasNext()) {
                val r = it.next()
                if (!isDisabledIn(disabled, r.word)) out.add(r)
            }
            seed = out
        }

        // subList returns a view of seed, not a copy.
        return if (seed.size > count) seed.subList(0, count) else seed
    }

}
