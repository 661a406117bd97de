package app.lorritec.keyboard

import android.content.Context
import android.util.Log
import app.autocorrect.AutocorrectTuning
import autocorrect.CandidateIndex
import autocorrect.FuzzyPrefixDistance
import app.autocorrect.KeyboardDistance
import elision.ElisionText
import app.lexicon.LanguageCodes
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

// This file is one slice of the WordPredictor class. It covers the accent-aware elision
// lookup, the folding of loaded dictionary keys and Swiss spelling, fuzzy prefix scoring,
// and gated autocorrect candidates. Members used here but declared in other slices:
//   private fun getDictionaryLanguage(): String
//   private fun isAdjacentTransposition(s: String, s1: String): Boolean
//   private fun isInSecondaryLexiconExactly(s: String): Boolean
//   private fun isSecondaryWordDisabled(s: String): Boolean
//   private fun liveLexicon(): Map<String, Int>
//   private fun liveUserWords(): Set<String>
//   private fun lookupKey(s: String): String
//   private fun preserveCapitalization(s: String, s1: String): String
//   private fun primaryElisionTwin(parts: CliticSplitter.CliticParts): String?
//   private fun replaceAliasFor(s: String): String?
//   private fun secondaryAccentTwin(s: String): String?
//   private fun swissSpellingFor(context: Context, s: String): Boolean
//   internal fun extractAccentedBaseEntries(map: Map<String, Int>, filter: ((String) -> Boolean)? = null, frequencyOf: ((String, Int) -> Int)? = null): List<Pair<String, Int>>
//   override fun isWordDisabled(s: String): Boolean
//   override fun isWordDisabled(s: String, s1: String): Boolean
//   class AutocorrectCandidate
//   companion object: completionPrefixScore(Int, Int): Int,
//     fuzzyPrefixScore(Int, Float): Int
class WordPredictor : PredictionEngine {
    private var config: Config? = null

    @Volatile
    internal var primaryVietlishOverlayWords: Set<String>? = null

    @Volatile
    internal var primaryVietlishOverwrittenBaseFreq: Map<String, Int>? = null

    @Volatile
    internal var secondaryIndex: WordIndex? = null

    internal val dictionary = AtomicReference<Map<String, Int?>>(LinkedHashMap())

    // Read by prediction and mutated by the writer; volatile for cross-thread visibility.
    @Volatile
    private var disabledWords: Set<String> = LinkedHashSet()

    // Volatile for cross-thread visibility.
    @Volatile
    internal var customAndUserWords: Set<String> = emptySet()  // All custom + user words (fast O(1) lookup)

    internal val shadowedBaseFrequencies: MutableMap<String, Int> = HashMap()

    @Volatile
    internal var contractionAliases: Map<String, String> = emptyMap()

    @Volatile
    internal var secondaryLanguageCode: String? = null

    /**
     * Matches [word] as an elided form (clitic + host word) in the primary language, then in the
     * secondary one. Returns the language code and the spelling to use, or null when neither
     * language accepts it.
     */
    private fun elisionMatch(word: String): Pair<String, String>? {
        val primaryLanguage = LanguageCodes.baseLanguage(getDictionaryLanguage())
        val parts = CliticSplitter.split(word, primaryLanguage)
        if (parts != null) {
            val key = lookupKey(parts.host)
            val dict = dictionary.get()
            val acceptedHosts = CliticSplitter.acceptedHosts[primaryLanguage] ?: emptySet()
            // && binds tighter than ||, so a host on the language's accepted list matches by
            // itself, skipping the dictionary, alias and disabled-word checks that apply to every
            // other host.
            if (key.lowercase(Locale.ROOT) in acceptedHosts ||
                (dict.containsKey(key) || liveUserWords().contains(key)) &&
                !contractionAliases.containsKey(key) &&
                (disabledWords.isEmpty() || !isWordDisabled(key))
            ) {
                return Pair(primaryLanguage, word)
            }
            // This point is reached only when the host itself is rejected. The primary twin is
            // still preferred over any secondary match.
            val twin = primaryElisionTwin(parts)
            if (twin != null) {
                return Pair(primaryLanguage, twin)
            }
        }
        var secondaryLanguageCode = this.secondaryLanguageCode
        // "none" and a missing secondary index both disable secondary matching, even when a code
        // is set.
        if (secondaryIndex == null || secondaryLanguageCode == "none") {
            secondaryLanguageCode = null
        }
        if (secondaryLanguageCode == null) {
            return null
        }
        val secondaryLanguage = LanguageCodes.baseLanguage(secondaryLanguageCode)
        val secondaryParts = CliticSplitter.split(word, secondaryLanguage) ?: return null
        val host = secondaryParts.host.lowercase(Locale.ROOT)
        val secondaryAcceptedHosts = CliticSplitter.acceptedHosts[secondaryLanguage] ?: emptySet()
        if (host.lowercase(Locale.ROOT) !in secondaryAcceptedHosts &&
            (!isInSecondaryLexiconExactly(host) || isSecondaryWordDisabled(host))
        ) {
            val twin = secondaryAccentTwin(host) ?: return null
            // The twin takes the typed host's capitalization before the clitic is reattached.
            val respelled = ElisionText.attach(secondaryParts.clitic, preserveCapitalization(secondaryParts.host, twin))
            return Pair(secondaryLanguage, respelled)
        }
        // The secondary language accepts the host as typed, so the word is returned unchanged.
        return Pair(secondaryLanguage, word)
    }

    /**
     * Accented base entries of the live lexicon, skipping overlay words and contraction aliases,
     * and user words unless they shadow a base frequency. Overwritten or shadowed base
     * frequencies replace the live ones.
     */
    private fun extractAccentedEntriesFromLiveLexicon(): List<Pair<String, Int>> {
        // Snapshot the volatile fields once so both lambdas see the same values even if a writer
        // replaces them during extraction.
        val shadowedBaseFrequencies = this.shadowedBaseFrequencies
        val primaryVietlishOverlayWords = this.primaryVietlishOverlayWords
        val primaryVietlishOverwrittenBaseFreq = this.primaryVietlishOverwrittenBaseFreq
        val contractionAliases = this.contractionAliases
        val userWords = liveUserWords()
        return extractAccentedBaseEntries(
            liveLexicon(),
            { s ->
                (primaryVietlishOverlayWords == null || !primaryVietlishOverlayWords.contains(s)) &&
                    !contractionAliases.containsKey(s) &&
                    (!userWords.contains(s) ||
                        shadowedBaseFrequencies.containsKey(s) ||
                        primaryVietlishOverwrittenBaseFreq != null && primaryVietlishOverwrittenBaseFreq.containsKey(s))
            },
            { s, frequency ->
                primaryVietlishOverwrittenBaseFreq?.get(s) ?: shadowedBaseFrequencies[s] ?: frequency
            },
        )
    }

    // Applies the alias for a correction (unless it is a custom/user word) and restores the
    // typed capitalization; aliases starting with "i'" get an upper-case first letter instead.
    private fun finalizeCorrection(original: String, correction: String): String {
        // Custom and user words are kept as they are and never replaced by an alias.
        val alias = if (customAndUserWords.contains(correction)) null else replaceAliasFor(correction)
        return if (alias != null && alias.startsWith("i'")) {
            alias.replaceFirstChar { it.uppercase(Locale.ROOT) }
        } else {
            preserveCapitalization(original, alias ?: correction)
        }
    }

    /**
     * Re-keys dictionary entries whose keys contain a character from the language's
     * [ArabicLetterNormalizer] fold map into their normalized spelling, and moves them in the
     * prefix index. Languages without a fold map are left untouched.
     */
    internal fun foldLoadedKeys(dict: MutableMap<String, Int?>, index: MutableMap<String, MutableSet<String>?>?, selectedDictionary: String) {
        // An EmptyStringSetMap is treated as having no index, so only dict is rewritten.
        val index = if (index is EmptyStringSetMap) null else index
        var folded = 0
        val normalize = ArabicLetterNormalizer.mapFor(selectedDictionary)
        if (normalize != null) {
            // Keys are collected first because re-keying while iterating dict.keys would raise
            // ConcurrentModificationException.
            val toFold = mutableListOf<String>()
            for (key in dict.keys) {
                for (i in key.indices) {
                    if (normalize.containsKey(key[i])) {
                        toFold.add(key)
                        break
                    }
                }
            }

            for (key in toFold) {
                // dict.remove runs before the null check, so an entry whose frequency is null is
                // removed and not re-added.
                val freq = dict.remove(key) ?: continue
                val foldedKey = ArabicLetterNormalizer.normalizeWith(key, normalize)
                // Collisions keep the higher frequency.
                dict[foldedKey] = dict[foldedKey]?.let { max(it, freq) } ?: freq
                index?.let { idx ->
                    // Drop the key from every 1-3 char prefix bucket of its original spelling,
                    // pruning emptied buckets, then file it under the folded spelling's prefixes.
                    for (i in 1..min(3, key.length)) {
                        val prefix = key.substring(0, i)
                        idx[prefix]?.let { bucket ->
                            bucket.remove(key)
                            if (bucket.isEmpty()) idx.remove(prefix)
                        }
                    }
                    for (i in 1..min(3, foldedKey.length)) {
                        idx.getOrPut(foldedKey.substring(0, i)) { HashSet() }?.add(foldedKey)
                    }
                }
            }
            folded = toFold.size
        }
        if (folded > 0) {
            Log.i("WordPredictor", "Lookup fold for '$selectedDictionary': $folded keys re-keyed")
        }
    }

    /**
     * Re-spells keys containing `ß` (U+00DF) or `ẞ` (U+1E9E) through [GermanText.replaceSharpS]
     * when Swiss spelling applies ([swissSpellingFor]), and moves them in the prefix index.
     * Returns false without changes otherwise.
     */
    internal fun foldSwissSpelling(
        context: Context,
        dict: MutableMap<String, Int?>,
        index: MutableMap<String, MutableSet<String>?>?,
        selectedDictionary: String,
    ): Boolean {
        // dict and index are left untouched when Swiss spelling does not apply.
        if (!swissSpellingFor(context, selectedDictionary)) return false

        val idx = if (index is EmptyStringSetMap) null else index

        // filter copies the matching keys into a list before dict is mutated.
        val toRewrite = dict.keys.filter { '\u00DF' in it || '\u1E9E' in it }
        for (key in toRewrite) {
            val freq = dict.remove(key) ?: continue
            val swiss = GermanText.replaceSharpS(key)
            // Max merge: a collision keeps the higher frequency.
            dict[swiss] = dict[swiss]?.let { max(it, freq) } ?: freq

            if (idx != null) {
                // Same 1-3 char-prefix bucket move as foldLoadedKeys: drop from the old key's
                // buckets, prune emptied buckets, add to the new key's buckets.
                for (i in 1..min(3, key.length)) {
                    val prefix = key.substring(0, i)
                    idx[prefix]?.let { bucket ->
                        bucket.remove(key)
                        if (bucket.isEmpty()) idx.remove(prefix)
                    }
                }
                for (i in 1..min(3, swiss.length)) {
                    idx.getOrPut(swiss.substring(0, i)) { HashSet() }?.add(swiss)
                }
            }
        }
        // Unlike foldLoadedKeys, this logs and returns true even when no key contained a sharp s.
        Log.i("WordPredictor", "Swiss spelling for '$selectedDictionary': ${toRewrite.size} keys respelled")

        return true
    }

    // Maps a frequency onto a 0..255 rank, higher frequencies giving lower ranks.
    private fun frequencyToV2Rank(frequency: Int): Int {
        // Integer division, e.g. 500000 gives 501950 / 3900 = 128. Zero gives 256, clamped to 255.
        // Anything above 1001950 gives a negative value, clamped to 0.
        return ((1001950 - frequency) / 3900).coerceIn(0, 255)
    }

    /**
     * Scores [candidate] against the typed [prefix] with a weighted edit distance that allows
     * adjacent transpositions (cost 0.6) and takes the best prefix match of each row. Rows are
     * abandoned once no cell can get back under [maxCost].
     */
    private fun fuzzyPrefixScoreFor(prefix: String, candidate: String, maxCost: Float, maxLengthDiff: Float): Int {
        val baseScore: Int
        if (abs(candidate.length - prefix.length) <= maxLengthDiff) {
            val length = prefix.length
            val candidateLength = candidate.length
            val rowSize = length + 1
            var beforePrevious = FloatArray(rowSize)
            var previous = FloatArray(rowSize)
            for (i in 0 until rowSize) {
                previous[i] = i * 1.0f
            }
            var current = FloatArray(rowSize)
            var distance = 0.0f
            var stoppedEarly = false
            if (1 <= candidateLength) {
                var row = 1
                while (true) {
                    val candidateChar = candidate[row - 1]
                    current[0] = row * 1.0f
                    for (col in 1..prefix.length) {
                        val prefixChar = prefix[col - 1]
                        var cost = FuzzyPrefixDistance.substitutionCost(prefixChar, candidateChar) + previous[col - 1]
                        val deletion = previous[col] + 1.0f
                        if (deletion < cost) {
                            cost = deletion
                        }
                        val insertion = current[col - 1] + 1.0f
                        if (insertion < cost) {
                            cost = insertion
                        }
                        if (row >= 2 && col >= 2) {
                            // The chars must differ, so a doubled letter such as "aa" never gets
                            // the cheaper 0.6 swap.
                            if (candidateChar == prefix[col - 2] && candidate[row - 2] == prefixChar && candidateChar != prefixChar) {
                                val transposition = beforePrevious[col - 2] + 0.6f
                                if (transposition < cost) {
                                    cost = transposition
                                }
                            }
                        }
                        current[col] = cost
                    }
                    distance = current[0]
                    for (col in 1..length) {
                        if (current[col] < distance) {
                            distance = current[col]
                        }
                    }
                    // Abandon only when this row's minimum exceeds maxCost and the previous row
                    // cannot recover either: a 0.6 transposition in the next row reads that row,
                    // so its minimum plus 0.6 must also exceed maxCost.
                    if (distance > maxCost && (row < 2 || FuzzyPrefixDistance.rowMinimum(previous) + 0.6f > maxCost)) {
                        stoppedEarly = true
                        break
                    }
                    if (row == candidateLength) {
                        previous = current
                        break
                    }
                    row++
                    val recycled = previous
                    previous = current
                    current = beforePrevious
                    beforePrevious = recycled
                }
            }
            if (!stoppedEarly) {
                distance = previous[length]
            }
            // The 0.0001 tolerance absorbs float rounding from sums such as 0.6 + 1.0. An
            // abandoned row leaves distance at its minimum, which is above maxCost, so it falls to
            // the completion score.
            baseScore = if (distance <= 0.0001f + maxCost) {
                1000
            } else {
                completionPrefixScore(candidate.length, prefix.length)
            }
        } else {
            baseScore = completionPrefixScore(candidate.length, prefix.length)
        }
        return fuzzyPrefixScore(baseScore, maxCost)
    }

    /**
     * Scores every entry of [index] against [typed] and returns those reaching the configured
     * character-match threshold. Entries scoring at least 0.4 are also added to [scored].
     */
    private fun gatedCandidates(
        typed: String,
        index: CandidateIndex,
        scored: MutableList<Pair<String, Float>>?,
        tuning: AutocorrectTuning,
    ): List<AutocorrectCandidate> {
        val config = this.config
        val prefixLength = config?.autocorrect_prefix_length ?: 0
        // A negative configured length is treated as 0, and the result is capped at the typed
        // length. For example, length 3 with typed "ab" requires keys to start with "ab".
        val requiredPrefixLength = min(if (prefixLength < 0) 0 else prefixLength, typed.length)
        val requiredPrefix = if (requiredPrefixLength > 0) typed.substring(0, requiredPrefixLength) else null
        val length = typed.length
        val config1 = this.config
        val charMatchThreshold = config1?.autocorrect_char_match_threshold ?: 0.65f
        var maxLengthDiff = config1?.autocorrect_max_length_diff ?: 2
        // A negative diff is treated as 0, which admits only same-length keys.
        if (maxLengthDiff < 0) {
            maxLengthDiff = 0
        }
        val candidates = ArrayList<AutocorrectCandidate>()
        for ((key, frequency) in index.candidates) {
            val lengthDiff = abs(key.length - length)
            if (lengthDiff > maxLengthDiff || requiredPrefix != null && !key.startsWith(requiredPrefix)) {
                continue
            }
            val excluded = index.excludedWords
            // A word on allowedWords stays eligible even when it is also excluded.
            if (excluded.isNotEmpty() && excluded.contains(key) && !index.allowedWords.contains(key)) {
                continue
            }
            // Zero-width non-joiners must match in number, and a word that differs only in
            // where it places them is not offered as a correction.
            if ('\u200c' in typed || '\u200c' in key) {
                val typedJoiners = typed.count { it == '\u200c' }
                val keyJoiners = key.count { it == '\u200c' }
                if (typedJoiners != keyJoiners ||
                    typed != key && typed.replace("\u200c", "") == key.replace("\u200c", "")
                ) {
                    continue
                }
            }
            if (disabledWords.isNotEmpty() && isWordDisabled(key)) {
                continue
            }
            val score: Float
            var transposed = false
            var manyMismatches = false
            if (lengthDiff == 0) {
                if (isAdjacentTransposition(typed, key)) {
                    // The penalty shrinks as the word grows, e.g. a penalty of 0.5 gives 0.9 on a
                    // 5-letter word and 0.95 on a 10-letter one.
                    score = 1.0f - tuning.transpositionPenalty / length
                    transposed = true
                } else {
                    var matches = 0
                    for (i in 0 until length) {
                        if (typed[i] == key[i]) {
                            matches++
                        }
                    }
                    val mismatches = length - matches
                    manyMismatches = mismatches >= 2
                    val lengthF = length.toFloat()
                    // Both gates must pass. A score of -1 stays below 0.4 and any usable
                    // threshold, so the key is neither recorded nor offered.
                    score = if (matches / lengthF >= tuning.minMatchRatio && mismatches <= tuning.maxMismatches) {
                        var sum = 0.0f
                        for (i in 0 until length) {
                            sum = 1.0f - KeyboardDistance.substitutionCost(typed[i], key[i]) + sum
                        }
                        sum / lengthF
                    } else {
                        -1.0f
                    }
                }
            } else {
                // Keyboard-weighted edit distance, abandoned once a whole row exceeds the allowance.
                val allowance = lengthDiff + tuning.editSlack
                val typedLength = typed.length
                val keyLength = key.length
                var distance = 0.0f
                if (typedLength == 0) {
                    distance = keyLength.toFloat()
                } else if (keyLength == 0) {
                    distance = typedLength.toFloat()
                } else {
                    var previous = FloatArray(keyLength + 1)
                    for (i in 0..keyLength) {
                        previous[i] = i.toFloat()
                    }
                    var current = FloatArray(keyLength + 1)
                    var exceeded = false
                    var row = 1
                    while (true) {
                        current[0] = row.toFloat()
                        val typedChar = typed[row - 1]
                        distance = current[0]
                        for (col in 1..keyLength) {
                            val cost = min(
                                KeyboardDistance.substitutionCost(typedChar, key[col - 1]) + previous[col - 1],
                                min(current[col - 1] + 1.0f, previous[col] + 1.0f),
                            )
                            current[col] = cost
                            if (cost < distance) {
                                distance = cost
                            }
                        }
                        // distance starts at current[0], so the row minimum includes the
                        // all-deletions column.
                        if (distance > allowance) {
                            exceeded = true
                            break
                        }
                        if (row == typedLength) {
                            break
                        }
                        row++
                        val recycled = previous
                        previous = current
                        current = recycled
                    }
                    if (!exceeded) {
                        // The loop breaks before swapping on the last row, so current still holds
                        // the final row here.
                        distance = current[keyLength]
                    }
                }
                score = if (distance <= allowance) {
                    (1.0f - distance / max(length, key.length)).coerceAtLeast(0.0f)
                } else {
                    -1.0f
                }
            }
            // scored also collects keys between 0.4 and charMatchThreshold, which are not returned
            // as candidates.
            if (scored != null && score >= 0.4f) {
                scored.add(Pair(key, score))
            }
            if (score >= charMatchThreshold) {
                candidates.add(
                    AutocorrectCandidate(
                        key,
                        score,
                        frequency,
                        replaceAliasFor(key) != null,
                        transposed,
                        manyMismatches,
                        index.sourceFor(key) ?: index.defaults.source,
                    ),
                )
            }
        }
        return candidates
    }
}
