package app.lorritec.keyboard

import android.annotation.SuppressLint
import android.content.Context
import android.os.Trace
import app.bigram.ContextScorer
import elision.Elision
import fuzzy.FuzzyAlphabet
import java.lang.ref.WeakReference
import java.text.Normalizer
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.ln1p

class WordPredictor : DualLanguageCoordinator {

    @Volatile
    internal var closed = false
    private var config: Config? = null
    private var contextModel: ContextScorer? = null
    private var dictionaryObserver: UserDictionaryObserver? = null
    @Volatile
    private var fuzzyAlphabetCache: CharArray? = null
    @Volatile
    private var fuzzyAlphabetIndexRef: WeakReference<Any>? = null
    private var providerSnapshotStore: ProviderSnapshotStore? = null
    private var providerStoreAttachedObserver: UserDictionaryObserver? = null
    @Volatile
    internal var secondaryIndex: SecondaryIndex? = null
    @Volatile
    private var secondaryVerdictFresh = false
    internal val dictionary = AtomicReference<Map<String, Int>>(LinkedHashMap())
    private var currentLanguage = "en"
    @Volatile
    private var disabledWords: Set<String> = LinkedHashSet()
    @Volatile
    internal var contractionAliases: Map<String, String>
    @Volatile
    private var fuzzyAlphabetIndexSize = 0

    class CompletionScoring(
        val canReadLearned: Boolean,
        val contextBoost: (String) -> Float,
    )

    // Trimmed, lower-cased, NFC spelling; words with an apostrophe also yield the apostrophe-less form.
    private fun membershipSpellings(word: String): List<String> {
        val trimmed = word.trim()
        var spelling: String
        if (trimmed.isNotEmpty()) {
            // Typographic apostrophes become ASCII before the apostrophe-less variant is built
            // below, so "Don’t" yields "don't" and "dont".
            spelling = trimmed.replace('\u2019', '\'').lowercase(Locale.ROOT)
            val length = spelling.length
            for (i in 0 until length) {
                // Pure ASCII is already NFC, so normalization is checked only when a non-ASCII
                // char appears, and only once.
                if (spelling[i] >= '\u0080') {
                    val form = Normalizer.Form.NFC
                    if (!Normalizer.isNormalized(spelling, form)) {
                        spelling = Normalizer.normalize(spelling, form)
                    }
                    break
                }
            }
        } else {
            spelling = ""
        }
        return if (spelling.contains('\'')) {
            listOf(spelling, spelling.replace("'", ""))
        } else {
            listOf(spelling)
        }
    }

    private fun normalizeAsciiWord(word: String): String {
        for (ch in word) {
            // The word is lowercased only if an ASCII capital appears, and the same instance is
            // returned otherwise.
            if (ch in 'A'..'Z') {
                return word.lowercase(Locale.ROOT)
            }
        }
        return word
    }

    private fun noteDetectionVerdict(language: String) {
        // A verdict is fresh only when the language is current, differs from the dictionary
        // language, and is the active secondary language.
        secondaryVerdictFresh = language == currentLanguage &&
            language != getDictionaryLanguage() &&
            language == config?.active_secondary_language
    }

    internal fun overlayBundledVietlishTapEntries(
        context: Context,
        targetDictionary: MutableMap<String, Int>,
        prefixIndex: MutableMap<String, MutableSet<String>>,
        forceLoad: Boolean,
    ): VietlishOverlayResult {
        val entries: List<VietlishTapEntries.Entry> = if (forceLoad) {
            VietlishTapDictionary.loadEntries(context)
        } else {
            // Without forceLoad, only an already cached reader is used. Otherwise a load is
            // scheduled and this call overlays nothing.
            VietlishTapDictionary.cached?.reader?.entries(true) ?: run {
                VietlishTapDictionary.scheduleLoad(context)
                emptyList()
            }
        }
        if (entries.isEmpty()) {
            return VietlishOverlayResult(emptySet(), emptyMap())
        }
        val (minFrequency, maxFrequency) = baseFrequencySpanOf(targetDictionary)
        val added = HashSet<String>(entries.size)
        val raisedFrom = HashMap<String, Int>()
        for (entry in entries) {
            val word = entry.word.lowercase(Locale.ROOT)
            if (word.isEmpty()) continue
            val frequencyByte = entry.frequencyByte.coerceIn(1, 255)
            // Map the 1..255 byte linearly onto the base dictionary's frequency span.
            val scaled = if (maxFrequency <= minFrequency) {
                minFrequency
            } else {
                (maxFrequency - minFrequency) * ((frequencyByte - 1).toDouble() / 254) + minFrequency
            }
            val frequency = scaled.toInt()
            val existing = targetDictionary[word]
            if (existing == null) {
                targetDictionary[word] = frequency
                added.add(word)
            } else if (frequency > existing) {
                // putIfAbsent keeps the frequency the word had before the overlay, so a duplicate
                // entry raising it again does not overwrite that value with an overlay value.
                raisedFrom.putIfAbsent(word, existing)
                targetDictionary[word] = frequency
            }
        }
        // Only newly added words go into the prefix index, because raised words are already keys
        // there.
        if (added.isNotEmpty()) {
            addToPrefixIndexForMap(added, prefixIndex)
        }
        return VietlishOverlayResult(added, raisedFrom)
    }

    internal fun pairedVietlishLanguageFor(language: String): String? {
        val config = this.config ?: return null
        if (language != "vi" && language != "en") {
            return null
        }
        // The pairing applies if either the primary language or the given language forms a
        // bilingual Vietlish setup. It returns the other language of the vi/en pair.
        if (!VietlishLanguages.isBilingual(
                config.primary_language, config.active_secondary_language,
                config.layout_bound_language, config.vietlish_bilingual_enabled,
            ) && !VietlishLanguages.isBilingual(
                language, config.active_secondary_language,
                config.layout_bound_language, config.vietlish_bilingual_enabled,
            )
        ) {
            return null
        }
        return if (language == "vi") "en" else "vi"
    }

    private fun perCandidateContextBoost(tapKey: String, context: List<String>): Float {
        val learnedContext = if (context.isNotEmpty()) {
            learnedContextOf(context)
        } else {
            emptyList()
        }
        val freq = contextModel
        // 1.0 is the neutral boost when there is no context model or no learned context.
        return if (freq != null && learnedContext.isNotEmpty()) {
            freq.boostFor(tapKey, learnedContext)
        } else {
            1.0f
        }
    }

    // Ranks fuzzy matches by prefix factor weighted with frequency and keeps the best 48.
    private fun poolFuzzyMatches(
        prefix: Int,
        fuzzyScores: Map<String, Float>,
        seenWords: Set<String>,
        maxFreq: Float,
        completionPrefixScores: (String) -> Int?,
    ): List<Pair<String, Float>> {
        val scored = ArrayList<Triple<String, Float, Double>>(fuzzyScores.size)
        // The per-word disabled check is skipped entirely when nothing is disabled.
        val empty = disabledWords.isEmpty()
        for ((word, prefixScore) in fuzzyScores) {
            if (word in seenWords) continue
            if (!empty && isWordDisabled(word)) continue
            val bp = completionPrefixScores(word) ?: continue
            val lambda = fuzzyPrefixScore(completionPrefixScore(word.length, prefix), prefixScore)
            scored.add(
                Triple(word, prefixScore, (ln1p((bp / maxFreq.coerceAtLeast(1e-6f)).toDouble()) + 1.0) * lambda)
            )
        }
        scored.sortByDescending { it.third }
        return scored.take(48).map { Pair(it.first, it.second) }
    }

    @SuppressLint("UnclosedTrace")
    private fun predictInternal(input: String, context: List<String>): PredictionResult {
        if (input.isEmpty()) {
            return PredictionResult(emptyList(), emptyList())
        }
        checkAndReload()
        // The section begins only after the early return and checkAndReload, so the endSection in
        // finally always pairs with this begin.
        Trace.beginSection("WordPredictor.predictInternal")
        try {
            val candidates = ArrayList<WordCandidate>()
            val key = lookupKey(input)
            val prefixCandidates = getPrefixCandidates(key)
            val scoring = completionScoring(context)
            // This stays Int.MIN_VALUE when no primary candidate scored above zero.
            var bestFrequency = Int.MIN_VALUE
            for (word in prefixCandidates) {
                if (isWordDisabled(word)) continue
                val frequency = dictionary.get()[word] ?: continue
                val score = calculateUnifiedScore(word, key, frequency, context, scoring)
                if (score > 0) {
                    candidates.add(WordCandidate(word, score))
                    if (frequency > bestFrequency) {
                        bestFrequency = frequency
                    }
                }
            }
            addHalfSpaceVariants(key, context, candidates, scoring)
            val secondaryIndex = this.secondaryIndex
            if (secondaryIndex != null) {
                // Secondary matches that duplicate a primary or half-space word, compared
                // case-insensitively, are skipped.
                val seen = candidates.map { it.word.lowercase(Locale.ROOT) }.toSet()
                for (match in secondaryIndex.prefixMatches(key)) {
                    if (match.key in seen) continue
                    if (match.word.lowercase(Locale.ROOT) in seen || isSecondaryWordDisabled(match.word)) continue
                    val frequency = secondaryRankToFrequency(match.rank)
                    val score = calculateUnifiedScore(match.word, key, frequency, context, scoring)
                    // The weight is 0.9 when there is no config. Truncation to Int can drop weak
                    // matches to 0, and those are discarded.
                    val weighted = (score * (config?.secondary_prediction_weight ?: 0.9f)).toInt()
                    if (weighted > 0) {
                        candidates.add(WordCandidate(match.word, weighted))
                    }
                }
            }
            val searchFuzzy = shouldSearchFuzzy(key, candidates.size, bestFrequency)
            if (searchFuzzy) {
                addFuzzyCandidates(key, context, candidates, scoring)
            }
            candidates.sortByDescending { it.score }
            // Passes 2 only when the fuzzy search ran, and 0 otherwise.
            val top = selectTopCandidates(candidates, 5, if (searchFuzzy) 2 else 0)
            val words = top.map { it.word }
            val scores = top.map { it.score }
            // Only the displayed words are recased, while scores and details stay index-aligned
            // with top.
            val displayWords = applyUserWordCaseToList(words)
            val details = top.map { candidate ->
                val lowered = candidate.word.lowercase(Locale.ROOT)
                val fuzzyPrefixScore = candidate.fuzzyPrefixScore
                var breakdown: ScoreBreakdown? = null
                if (fuzzyPrefixScore != null) {
                    // Secondary candidates get no breakdown because their frequency comes from the
                    // secondary rank, not the primary dictionary.
                    if (!candidate.fromSecondary) {
                        val frequency = dictionary.get()[lowered]
                        if (frequency != null) {
                            breakdown = resolveScoreBreakdown(lowered, key, frequency, context, fuzzyPrefixScore, scoring)
                        }
                    }
                    SuggestionItem(SuggestionSource.TYPO_CORRECTION, breakdown, SuggestionDetail.TypedInput(input))
                } else {
                    val frequency = dictionary.get()[lowered]
                    if (frequency != null) {
                        breakdown = resolveScoreBreakdown(
                            lowered, key, frequency, context, candidate.prefixScoreOverride, scoring,
                        )
                    }
                    SuggestionItem(SuggestionSource.DICTIONARY_PREFIX, breakdown)
                }
            }
            return PredictionResult(displayWords, scores, details)
        } finally {
            Trace.endSection()
        }
    }

    // Copies the casing of [original] onto [replacement]: all caps, capitalized, or unchanged.
    private fun preserveCapitalization(original: String, replacement: String): String {
        if (original.isEmpty() || replacement.isEmpty()) {
            return replacement
        }
        // Non-letters are ignored, so an original with no lowercase letter (including "123") makes
        // the replacement all caps. "DON" gives "XYZ", and "Don" gives "Xyz".
        for (ch in original) {
            if (!Character.isUpperCase(ch) && Character.isLetter(ch)) {
                if (Character.isUpperCase(original[0])) {
                    return replacement[0].toString().uppercase(Locale.ROOT) + replacement.substring(1)
                }
                return replacement
            }
        }
        return replacement.uppercase(Locale.ROOT)
    }

    // Dictionary frequency of the word scaled to 0..255, or null if it is not in the primary dictionary.
    private fun primaryByteOf(word: String): Int? {
        val map = dictionary.get()
        val maxFrequency = dictMaxFrequency(map)
        // An empty dictionary or a non-positive max returns null here, which also avoids dividing
        // by zero below.
        if (maxFrequency <= 0) {
            return null
        }
        for (spelling in membershipSpellings(word)) {
            val key = lookupKey(spelling)
            val frequency = map[key] ?: sharpSDictionaryKey(key)?.let { map[it] } ?: continue
            // The multiply happens in Long so large frequencies cannot overflow Int, and integer
            // division truncates. Frequency 500 with a max of 1000 gives 127.
            return (frequency.toLong() * 255 / maxFrequency).toInt()
        }
        return null
    }

    private fun primaryElisionTwin(elision: Elision): String? {
        val aliases = contractionAliases
        val twin = aliases[elision.article + ContractionKeys.keyOf(elision.word)] ?: return null
        val apostrophe = twin.indexOf('\'')
        // The twin must begin with the same article before its apostrophe. It is rejected if its
        // tail equals the typed word or has a different contraction key.
        if (apostrophe >= 0 && twin.substring(0, apostrophe) == elision.article) {
            val tail = twin.substring(apostrophe + 1)
            if (tail == elision.word.lowercase(Locale.ROOT)) {
                return null
            }
            if (ContractionKeys.keyOf(tail) != ContractionKeys.keyOf(elision.word)) {
                return null
            }
            return elision.prefix + preserveCapitalization(elision.word, tail)
        }
        return null
    }

    // Cached per index instance and mutation version (size for plain maps).
    private fun primaryFuzzyAlphabet(index: Map<String, Set<String>>): CharArray {
        val compact = index is CompactPrefixIndex
        val mutationVersion = if (compact) {
            (index as CompactPrefixIndex).mutationVersion
        } else {
            index.size
        }
        val cached = fuzzyAlphabetCache
        // Reuse requires the very same index object (identity, via the weak reference) and an
        // unchanged version.
        if (cached != null && fuzzyAlphabetIndexRef?.get() === index && fuzzyAlphabetIndexSize == mutationVersion) {
            return cached
        }
        val alphabet = if (compact) {
            (index as CompactPrefixIndex).alphabet()
        } else {
            FuzzyAlphabet.alphabetOf(index.keys)
        }
        // After close, the alphabet is still returned but not cached.
        if (closed) {
            return alphabet
        }
        fuzzyAlphabetCache = alphabet
        fuzzyAlphabetIndexRef = WeakReference<Any>(index)
        fuzzyAlphabetIndexSize = mutationVersion
        return alphabet
    }

    private fun providerSnapshots(): ProviderSnapshotStore {
        val store = providerSnapshotStore ?: ProviderSnapshotStore().also { providerSnapshotStore = it }
        val observer = dictionaryObserver
        // The store is handed to each observer instance once, so a replaced observer gets it
        // attached again.
        if (observer != null && providerStoreAttachedObserver !== observer) {
            observer.snapshotStore = store
            providerStoreAttachedObserver = observer
        }
        return store
    }
}
