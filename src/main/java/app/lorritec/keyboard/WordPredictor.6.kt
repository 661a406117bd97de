package app.lorritec.keyboard

import android.content.Context
import android.os.Looper
import android.util.Log
import cylebex.LanguagePackManager
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.lang.ref.WeakReference
import java.text.Normalizer
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.roundToInt

class WordPredictor : IWordPredictor {

    @Volatile
    internal var closed: Boolean = false
    private var config: Config? = null
    @Volatile
    private var dictionaryLanguageOrNull: String? = null
    @Volatile
    internal var dictionaryMutationRevision: Long = 0L
    private var exactLearningCommit: ExactLearningCommit? = null
    @Volatile
    private var halfSpaceVariants: HalfSpaceVariants? = null
    @Volatile
    private var halfSpaceVariantsDict: WeakReference<Map<String, Int>>? = null
    @Volatile
    private var halfSpaceVariantsRevision: Long = 0L
    @Volatile
    internal var lastLoadedCustomPrefWords: Set<String>? = null
    @Volatile
    private var learnableWordPolicyCache: LearnableWordPolicy? = null
    private var learningEpoch: Long = 0L
    @Volatile
    private var personalWordRevision: Long = 0L
    @Volatile
    internal var primaryVietlishOverlayWords: Set<String>? = null
    @Volatile
    internal var primaryVietlishOverwrittenBaseFreq: Map<String, Int>? = null
    @Volatile
    internal var secondaryIndex: SecondaryLexiconIndex? = null
    @Volatile
    internal var secondarySharesPrimaryBase: Boolean = false
    internal val dictionary = AtomicReference<MutableMap<String, Int>>(LinkedHashMap())
    internal val prefixIndex = AtomicReference<Map<String, Set<String>>>(CompactPrefixIndex.empty())
    @Volatile
    private var halfSpaceVariantsForSize: Int = -1
    private var currentLanguage: String = "en"
    @Volatile
    private var disabledWords: Set<String> = LinkedHashSet()
    @Volatile
    internal var customAndUserWords: Set<String>
    internal val userWordOriginalCase: MutableMap<String, String>
    internal val shadowedBaseFrequencies: MutableMap<String, Int>
    @Volatile
    internal var contractionAliases: Map<String, String>?
    @Volatile
    internal var secondaryLanguageCode: String?
    @Volatile
    internal var secondaryDisabledWords: Set<String>

    private val dictionaryLanguage: String
        get() = dictionaryLanguageOrNull ?: currentLanguage

    private val learnableWordPolicy: LearnableWordPolicy
        get() {
            var policy = learnableWordPolicyCache
            // There is no lock, so concurrent first calls may each build a policy and the last
            // write wins.
            if (policy == null) {
                policy = LearnableWordPolicy { word -> isInCombinedDictionary(word) }
                learnableWordPolicyCache = policy
            }
            return policy
        }

    private fun getPrefixCandidates(prefix: String): Set<String> {
        if (prefix.isEmpty()) {
            // An empty prefix returns the live key set of the dictionary, not a copy.
            return dictionary.get().keys
        }
        val index = prefixIndex.get()
        if (index is CompactPrefixIndex) {
            return index.wordsWithFullPrefix(prefix)
        }
        // Plain indexes bucket words by their first three characters.
        val bucketKey = if (prefix.length <= 3) prefix else prefix.substring(0, 3)
        val bucket = index[bucketKey] ?: return emptySet()
        // Prefixes longer than three characters are filtered out of their three-character bucket
        // into a new set.
        if (prefix.length > 3) {
            return bucket.filter { it.startsWith(prefix) }.toSet()
        }
        return bucket
    }

    private fun halfSpaceVariantsFor(lexicon: Map<String, Int>): HalfSpaceVariants {
        val revision = dictionaryMutationRevision
        val cached = halfSpaceVariants
        // This stays null until a half-space word is found, so lexicons without one share
        // HalfSpaceVariants.EMPTY.
        var variantsByCollapsed: HashMap<String, MutableList<String>>? = null
        if (cached != null) {
            // The cache holds only if it is the same map instance with the same size and revision.
            // The map is mutated in place, so identity alone is not enough. WeakReference keeps a
            // replaced lexicon from being held alive.
            if (halfSpaceVariantsDict?.get() === lexicon &&
                halfSpaceVariantsForSize == lexicon.size && halfSpaceVariantsRevision == revision
            ) {
                return cached
            }
        }
        for (word in lexicon.keys) {
            // '\u200c' is the zero-width non-joiner (half-space).
            if (word.indexOf('\u200c') >= 0) {
                val collapsed = HalfSpaceText.collapse(word)
                // Words whose collapsed form equals the word itself are not grouped.
                if (collapsed != word) {
                    if (variantsByCollapsed == null) {
                        variantsByCollapsed = HashMap()
                    }
                    variantsByCollapsed.getOrPut(collapsed) { ArrayList(1) }.add(word)
                }
            }
        }
        val variants = if (variantsByCollapsed == null) {
            HalfSpaceVariants.EMPTY
        } else {
            HalfSpaceVariants(variantsByCollapsed)
        }
        // After close the result is returned but not cached.
        if (closed) {
            return variants
        }
        halfSpaceVariants = variants
        halfSpaceVariantsDict = WeakReference(lexicon)
        halfSpaceVariantsForSize = lexicon.size
        halfSpaceVariantsRevision = revision
        return variants
    }

    private fun handleIncrementalUpdate(added: Map<String, Int>, removed: Set<String>) {
        val lexicon = dictionary.get()
        var changed = false
        if (removed.isNotEmpty()) {
            val droppedKeys = LinkedHashSet<String>()
            for (word in removed) {
                val key = lookupKey(word)
                // A word that shadowed a base entry gets its base frequency back and stays in the
                // lexicon. Only unshadowed keys are dropped.
                val shadowed = shadowedBaseFrequencies.remove(key)
                if (shadowed != null) {
                    lexicon[key] = shadowed
                } else {
                    lexicon.remove(key)
                    droppedKeys.add(key)
                }
                userWordOriginalCase.remove(key)
            }
            // Restored base words keep their prefix entries, so only the truly dropped keys leave
            // the index.
            if (droppedKeys.isNotEmpty()) {
                removeFromPrefixIndex(droppedKeys)
            }
            // A new set is assigned rather than mutated, so readers of the volatile field see
            // either the old or the new set.
            customAndUserWords = customAndUserWords - removed.map { lookupKey(it) }.toSet()
            changed = true
        }
        if (added.isNotEmpty()) {
            val (low, high) = baseFrequencySpanOf(lexicon)
            val scaled = HashMap<String, Int>(added.size * 2)
            for ((word, frequency) in added) {
                val key = lookupKey(word)
                val existing = lexicon[key]
                // Only a base word that is not already custom records its base frequency.
                // putIfAbsent keeps the first value across repeated adds, so removal restores the
                // real base frequency.
                if (existing != null && !customAndUserWords.contains(key)) {
                    shadowedBaseFrequencies.putIfAbsent(key, existing)
                }
                // Map the 1..255 user frequency onto the base dictionary's frequency span.
                val clamped = frequency.coerceIn(1, 255)
                // Frequencies are clamped to 1..255 first. When the span is empty or inverted
                // every word gets low. For example, low 100, high 10100 and frequency 128 give
                // 10000 * 127 / 254 + 100 = 5100. Frequency 1 maps to low and 255 maps to high.
                val value = if (high <= low) {
                    low
                } else {
                    (high - low) * ((clamped - 1).toDouble() / 254) + low
                }
                scaled[key] = value.roundToInt()
                if (word != key) {
                    userWordOriginalCase[key] = word
                } else {
                    userWordOriginalCase.remove(key)
                }
            }
            lexicon.putAll(scaled)
            addToPrefixIndex(scaled.keys)
            customAndUserWords = customAndUserWords + scaled.keys
            changed = true
        }
        if (changed) {
            // Both revisions move, so revision-keyed caches such as the half-space variants are
            // rebuilt on next use.
            personalWordRevision++
            dictionaryMutationRevision++
            Log.i("WordPredictor", "Incremental dictionary update: +${added.size} words, -${removed.size} words")
        }
    }

    private fun hasOwnDictionarySource(context: Context, language: String): Boolean {
        var found = true
        try {
            // A failing language pack lookup falls through to the bundled assets, the .bin before
            // the .json.
            if (LanguagePackManager.getInstance(context).findDictionary(language) != null) {
                return true
            }
        } catch (e: Exception) {
        }
        try {
            context.assets.open("dictionaries/${language}_enhanced.bin").use { }
        } catch (e: Exception) {
            try {
                context.assets.open("dictionaries/${language}_enhanced.json").use { }
            } catch (e2: Exception) {
                found = false
            }
        }
        return found
    }

    private fun invalidateExactLearningCommit() {
        learningEpoch++
        exactLearningCommit = null
    }

    // True when the words differ only by one swapped pair of neighbouring letters.
    private fun isAdjacentTransposition(first: String, second: String): Boolean {
        if (first.length == second.length && first.length >= 2) {
            var i = 0
            while (i < first.length && first[i] == second[i]) {
                i++
            }
            // Reaching the last index means the words are equal or differ only in the final
            // letter, leaving no pair to swap. For example, "form" vs "from" stops at 1 and swaps
            // 'o'/'r'.
            if (i >= first.length - 1) {
                return false
            }
            val next = i + 1
            if (first[i] == second[next] && first[next] == second[i] && first[i] != first[next]) {
                // Everything after the swapped pair must match exactly.
                for (j in i + 2 until first.length) {
                    if (first[j] != second[j]) {
                        return false
                    }
                }
                return true
            }
        }
        return false
    }

    private fun isAsciiOnly(word: String): Boolean {
        for (ch in word) {
            if (ch >= '\u0080') {
                return false
            }
        }
        return true
    }

    internal fun isCombinedDictionaryToken(word: String): Boolean {
        val key = lookupKey(word)
        val lexicon = liveLexicon()
        // A word with "\u00df" also counts when only its "ss" spelling is in the lexicon.
        return ((lexicon.containsKey(key) || liveUserWords().contains(key) ||
            (key.contains('\u00df') && !lexicon.containsKey(key) && lexicon.containsKey(key.replace("\u00df", "ss"))))
            && (disabledWordsOrEmpty().isEmpty() || !isWordDisabled(key)))
            || (isInSecondaryLexiconExactly(word) && !isSecondaryWordDisabled(word))
    }

    private fun isCommittable(candidate: AutocorrectCandidate, minFrequency: Int): Boolean {
        // User and custom words are committable at any frequency.
        return candidate.frequency >= minFrequency || customAndUserWords.contains(candidate.word)
    }

    private fun isDisabledIn(disabled: Set<String>, word: String): Boolean {
        if (disabled.isEmpty()) {
            return false
        }
        val lower = word.lowercase(Locale.ROOT)
        if (disabled.contains(lower)) {
            return true
        }
        // Retry without ignorable characters, if the word has any.
        var stripped: String? = null
        for (ch in lower) {
            if (ch in IgnorableChars.CHARS) {
                val builder = StringBuilder()
                for (c in lower) {
                    if (c !in IgnorableChars.CHARS) {
                        builder.append(c)
                    }
                }
                val result = builder.toString()
                if (result.isNotEmpty()) {
                    stripped = result
                }
                break
            }
        }
        if (stripped == null) {
            return false
        }
        return disabled.contains(stripped)
    }

    private fun isInSecondaryLexiconExactly(word: String): Boolean {
        val index = secondaryIndex ?: return false
        val language = secondaryLanguageCode
        val normalized = WordNormalizer.normalize(word.lowercase(Locale.ROOT), language)
        val bucket = index.bucketFor(index.keyOf(word))
        if (bucket != null && bucket.words.any {
                WordNormalizer.normalize(it.lowercase(Locale.ROOT), language) == normalized
            }
        ) {
            return true
        }
        // Without a bucket match, the shared primary base is the fallback.
        return secondarySharesPrimaryBase && isInSharedPrimaryBase(normalized)
    }

    private fun isInSharedPrimaryBase(key: String): Boolean {
        if (secondarySharesPrimaryBase && key.isNotEmpty()) {
            val overlayWords = primaryVietlishOverlayWords
            // Overlay words, contraction aliases and user words that shadow no base entry are not
            // part of the shared base, unless the overwritten map lists them.
            if (overlayWords != null && overlayWords.contains(key)) {
                return false
            }
            val aliases = contractionAliases
            if (aliases != null && aliases.containsKey(key)) {
                return false
            }
            val shadowed: Map<String, Int>? = shadowedBaseFrequencies
            if (liveUserWords().contains(key) && (shadowed == null || !shadowed.containsKey(key))) {
                val overwritten = primaryVietlishOverwrittenBaseFreq
                if (overwritten == null || !overwritten.containsKey(key)) {
                    return false
                }
            }
            return liveLexicon().containsKey(key)
        }
        return false
    }

    private fun isKnownVietlishSurface(word: String): Boolean {
        val config = config ?: return false
        if (!VietlishMode.isActive(
                currentLanguage, config.active_secondary_language, config.layout_bound_language,
                config.vietlish_bilingual_enabled
            )
        ) {
            return false
        }
        val surfaces = VietlishLexicon.surfaces ?: return false
        val folded = VietlishSurfaceIndex.normalize(word).lowercase(Locale.ROOT)
        // Only words that carry diacritics can match, because a plain folded word equals its
        // stripped form.
        if (folded.isEmpty() || folded == VietlishSurfaceIndex.stripDiacritics(folded)) {
            return false
        }
        return surfaces.contains(folded)
    }

    private fun isOnMainThread(): Boolean {
        var onMain = false
        try {
            // Any failure here is treated as not being on the main thread.
            if (Looper.getMainLooper()?.thread === Thread.currentThread()) {
                onMain = true
            }
        } catch (e: Throwable) {
        }
        return onMain
    }

    private fun isSecondaryWordDisabled(word: String): Boolean {
        var normalized = word
        for (ch in word) {
            // NFC normalization runs only for words with a non-ASCII character.
            if (ch.code >= 128) {
                normalized = Normalizer.normalize(word, Normalizer.Form.NFC)
                break
            }
        }
        val key = normalized.lowercase(Locale.ROOT)
        return (disabledWords.isNotEmpty() && isWordDisabled(key)) || secondaryDisabledWords.contains(key)
    }

    // Trailing run of words that are already in the combined dictionary.
    private fun learnedContextOf(words: List<String>): List<String> {
        var start = words.size
        while (start > 0 && isInCombinedDictionary(words[start - 1])) {
            start--
        }
        // The whole list is returned when every word is known. Otherwise the result is a view of
        // the trailing run.
        return if (start != 0) words.subList(start, words.size) else words
    }

    /**
     * Without a config every learning gate is off.
     */
    private fun learningGates(config: Config? = this.config): LearningGates {
        return LearningGates(
            config?.on_device_learning_enabled ?: false,
            config?.context_aware_predictions_enabled ?: false,
            config?.personalized_learning_enabled ?: false,
            config?.primary_language
        )
    }

    private fun liveLexicon(): Map<String, Int> {
        val reference: AtomicReference<MutableMap<String, Int>>? = dictionary
        return reference?.get() ?: emptyMap()
    }

    private fun liveUserWords(): Set<String> {
        val words: Set<String>? = customAndUserWords
        return words ?: emptySet()
    }

    internal fun loadContractionKeysIntoMaps(
        context: Context,
        lexicon: MutableMap<String, Int>,
        prefixes: MutableMap<String, MutableSet<String>>,
        language: String,
        aliases: MutableMap<String, String>
    ): Int {
        var loaded = 0
        try {
            val file: File? = LanguagePackManager.getInstance(context).findContractionsFile(language)
            val stream: InputStream = if (file != null) {
                FileInputStream(file)
            } else {
                try {
                    context.assets.open("dictionaries/contractions_$language.json")
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    return 0
                }
            }
            // Aliases are cleared only once a source has opened. When none exists, 0 is returned
            // and the old aliases remain.
            aliases.clear()
            ContractionJsonReader.read(stream) { contraction, target ->
                LoadCancellation.check()
                // Entries listed in REAL_WORD_CONTRACTION_BASES get no alias or frequency.
                if (REAL_WORD_CONTRACTION_BASES.contains(contraction)) {
                    return@read
                }
                aliases[contraction] = target
                // A contraction takes its target's frequency, else keeps its own, else gets 5000.
                lexicon[contraction] = lexicon[target] ?: lexicon[contraction] ?: 5000
                // A compact index adds the word itself and a frozen index is left untouched. Plain
                // maps get the 1..3 character prefixes that getPrefixCandidates uses as bucket
                // keys.
                if (prefixes is CompactPrefixIndex) {
                    prefixes.addWord(contraction)
                } else if (prefixes !is FrozenPrefixIndex) {
                    val maxLength = minOf(3, contraction.length)
                    for (length in 1..maxLength) {
                        prefixes.getOrPut(contraction.substring(0, length)) { HashSet() }.add(contraction)
                    }
                }
                loaded++
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Other failures are logged and the count of entries loaded so far is returned.
            Log.e("WordPredictor", "Failed to load contraction keys for '$language' (async)", e)
        }
        return loaded
    }

    private fun loadCustomAndUserWords(context: Context, language: String = "en"): Set<String> {
        val result = loadCustomAndUserWordsDetailed(context, language)
        lastLoadedCustomPrefWords = result.customPrefWords.mapTo(HashSet()) { WordNormalizer.normalize(it, language) }
        return result.loadedWords
    }

    companion object {
        private val REAL_WORD_CONTRACTION_BASES: Set<String>
    }
}
