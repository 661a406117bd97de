package app.lorritec.keyboard

import app.autocorrect.AutocorrectTuning
import app.autocorrect.ChannelCandidate
import autocorrect.CorrectionTargets
import app.autocorrect.KeyboardDistance
import app.autocorrect.LayoutPreset
import app.autocorrect.LetterScores
import autocorrect.LexiconScope
import scoring.EditCosts
import java.util.concurrent.atomic.AtomicReference

class WordPredictor : WordPredictor2 {
    private var config: Config? = null
    /**
     * The whole map is swapped atomically, so readers see either the old or the new dictionary.
     */
    val dictionary = AtomicReference<Map<String, Int>>(LinkedHashMap())
    @Volatile
    private var disabledWords: Set<String> = LinkedHashSet()
    @Volatile
    lateinit var customAndUserWords: Set<String>

    private fun autoCorrectWord(
        word: String,
        tuning: AutocorrectTuning,
        useMinFrequency: Int,
        onProbe: ((ChannelProbe) -> Unit)?,
        letterScores: LetterScores? = null,
    ): String {
        val c = config
        if (c == null || !c.autocorrect_enabled || word.isEmpty()) return word
        // Words that begin or end with a zero-width non-joiner / joiner are left untouched
        if (word.isNotEmpty() && (word[0] == '\u200c' || word[word.length - 1] == '\u200c')) return word
        if (word.isNotEmpty() && (word[0] == '\u200d' || word[word.length - 1] == '\u200d')) return word
        if (isKnownVietlishSurface(word)) return word
        val key = lookupKey(word)
        val replaceAlias = replaceAliasFor(key)
        if (replaceAlias != null && !customAndUserWords.contains(key)) {
            return if (replaceAlias.startsWith("i'")) {
                replaceAlias.replaceFirstChar { it.uppercase() }
            } else {
                preserveCapitalization(word, replaceAlias)
            }
        }
        if (word.any { it == '\'' || it == '\u2019' }) {
            val elision = elisionReading(word)
            if (elision != null) return elision
        }
        val sharpKey = sharpSDictionaryKey(key)
        val keyWasDisabled = disabledWords.isNotEmpty() && (isWordDisabled(key) || (sharpKey != null && isWordDisabled(sharpKey)))
        // A word with a sharp-s dictionary key counts as known even when the key itself is absent.
        if (!keyWasDisabled && (dictionary.get().containsKey(key) || sharpKey != null)) {
            return word
        }
        // Int.MIN_VALUE skips the secondary-lexicon handling, which the nested calls below rely
        // on; Int.MAX_VALUE keeps a secondary word unconditionally.
        if (useMinFrequency != Int.MIN_VALUE && isInSecondaryLexiconExactly(key) && !isSecondaryWordDisabled(key)) {
            if (useMinFrequency == Int.MAX_VALUE) return word
            val candidate = autoCorrect(word, tuning, Int.MIN_VALUE, letterScores, onProbe)
            return if (candidate.equals(word, ignoreCase = true)) word else
                if (secondaryWordYields(key, candidate, useMinFrequency)) candidate else word
        }
        // Uses >= here, while the sharp-s and elongation checks below require a strictly longer
        // key.
        if (useMinFrequency != Int.MIN_VALUE && key.length >= (config?.autocorrect_min_word_length ?: 2)) {
            secondaryAccentTwin(key)?.let { twin ->
                val floor = preserveCapitalization(word, twin)
                val rawCorrected = autoCorrect(word, tuning, Int.MIN_VALUE, letterScores, onProbe)
                val corrected = rawCorrected.lowercase()
                // A correction one edit away yields at cost 0; anything further must clear 64.
                val operationCost = if (Companion.isOneEditApart(key, corrected)) 0 else 64
                return if (rawCorrected.equals(word, ignoreCase = true) ||
                    !secondaryWordYields(twin, rawCorrected, operationCost)) floor
                else rawCorrected
            }
        }
        val corpus = correctionTargets()
        if (key.length > (config?.autocorrect_min_word_length ?: 2) && (config?.autocorrect_max_length_diff ?: 2) >= 1) {
            sharpSReading(key, corpus)?.let { reading -> return finalizeCorrection(word, reading) }
        }
        if (tuning.elongationCollapseEnabled && key.length > (config?.autocorrect_min_word_length ?: 2) &&
            (config?.autocorrect_max_length_diff ?: 2) >= 1) {
            var elongationBest: String? = null
            var elongationBestFrequency = -1
            // Removes one letter of each doubled pair in turn and keeps the most frequent corpus
            // hit; ties keep the earliest, so "helllo" becomes "hello" when that word is listed.
            for (i in 0 until key.length - 1) {
                if (key[i] != key[i + 1] || (!key[i].isLetter() && !ComplexScriptJoiners.isConjunctAt(key, i))) continue
                // Drop one letter of the doubled pair
                val candidate = key.removeRange(i, i + 1)
                val frequency = corpus.frequencyOf(candidate) ?: continue
                if (disabledWords.isNotEmpty() && isWordDisabled(candidate)) continue
                if (frequency > elongationBestFrequency) { elongationBest = candidate; elongationBestFrequency = frequency }
            }
            if (elongationBest != null) return finalizeCorrection(word, elongationBest)
        }
        val threshold = config?.autocorrect_confidence_min_frequency ?: 100
        val maxFrequency = corpus.maxFrequency()
        val minFrequency = if (maxFrequency <= 0) 0 else
            (((threshold - 100) / 1900.0f).coerceIn(0f, 1f) * 0.6f * maxFrequency).toInt()
        val debug = config?.swipe_debug_detailed_logging == true
        val debugInfo = mutableListOf<Pair<String, Float>>()
        val channelMode = tuning.ranking == LayoutPreset.CHANNEL
        val droppedDoubleMarginSteps = tuning.droppedDoubleMarginSteps
        val droppedDoubleTarget = if (!channelMode && tuning.droppedDoubleEnabled) droppedDoubleTarget(key, corpus, minFrequency) else null
        var dropFloor: AutocorrectCandidate? = null
        var dropFloorComputed = false

        if (droppedDoubleTarget != null) {
            val best = autocorrectSweep(key, corpus, if (debug) debugInfo else null, tuning)
            val committed = best?.takeIf { isCommittable(it, minFrequency) }
            val targetFrequency = corpus.frequencyOf(droppedDoubleTarget) ?: 0
            // The sweep's best wins over the dropped-double target only when it is a custom or
            // user word, or beats the target by the margin.
            val protectBest = if (committed == null) false else
                (committed.word in customAndUserWords) ||
                (targetFrequency.toLong() * 255 < committed.frequency.toLong() * 255 - droppedDoubleMarginSteps.toLong() * corpus.maxFrequency())
            if (!protectBest) return finalizeCorrection(word, droppedDoubleTarget)
            // The sweep result is reused below, so the sweep is not run twice.
            dropFloor = best
            dropFloorComputed = true
        }

        var dictionaryStem: String? = null
        if (tuning.inflectionGuardEnabled && !keyWasDisabled) {
            val lower = key.lowercase()
            // Generates candidate stems for inflections; for example, "tries" yields "try", "tri"
            // and "trie".
            val stems = buildSet {
                if (lower.length < 3) return@buildSet
                if (lower.endsWith("ies") && lower.length >= 4) add(lower.dropLast(3) + "y")
                if (lower.endsWith("es") && lower.length >= 3) add(lower.dropLast(2))
                if (lower.endsWith("s") && !lower.endsWith("ss")) add(lower.dropLast(1))
                if (lower.endsWith("ied") && lower.length >= 4) add(lower.dropLast(3) + "y")
                if (lower.endsWith("ed") && lower.length >= 3) { add(lower.dropLast(2)); add(lower.dropLast(1)) }
                if (lower.endsWith("ing") && lower.length >= 4) { add(lower.dropLast(3)); add(lower.dropLast(3) + "e") }
                if (lower.endsWith("est") && lower.length >= 4) { add(lower.dropLast(3)); add(lower.dropLast(2)) }
                if (lower.endsWith("er") && lower.length >= 3) { add(lower.dropLast(2)); add(lower.dropLast(1)) }
                if (lower.endsWith("ily") && lower.length >= 4) add(lower.dropLast(3) + "y")
                if (lower.endsWith("ly") && lower.length >= 3) add(lower.dropLast(2))
            }.filter { it.length >= 2 }
            dictionaryStem = stems
                .filter { it.length >= tuning.inflectionGuardMinStem && corpus.frequencies.containsKey(it) }
                .maxByOrNull { corpus.frequencies[it] ?: 0 }
            // In channel mode with a finite stem cost, the stem is passed on to the decision step
            // instead of ending it here.
            if (dictionaryStem != null && (!channelMode || tuning.channel.inflectionStemCost == Float.POSITIVE_INFINITY))
                return word
        }

        var apostropheIndex = -1
        // Uses the last apostrophe, so "dog's" splits into "dog" and "s".
        for (i in key.length - 1 downTo 0) {
            if (key[i] == '\'' || key[i] == '\u2019') { apostropheIndex = i; break }
        }
        if (apostropheIndex >= 2) {
            val prefix = key.substring(0, apostropheIndex)
            val suffix = key.substring(apostropheIndex + 1)
            if (suffix == "s" || suffix.isEmpty()) {
                val prefixDisabled = !disabledWords.isEmpty() && isWordDisabled(prefix)
                if (!prefixDisabled && (corpus.frequencies.containsKey(prefix) || customAndUserWords.contains(prefix))) return word
                val typedPrefix = word.substring(0, apostropheIndex)
                val correctedPrefix = autoCorrect(typedPrefix, tuning)
                // Only the prefix is corrected; the typed apostrophe and tail are kept as written.
                return if (correctedPrefix != typedPrefix)
                    correctedPrefix + word.substring(apostropheIndex)
                else word
            }
        }

        if (key.length < (config?.autocorrect_min_word_length ?: 2)) return word

        if (channelMode) {
            val allCandidates = gatedCandidates(key, corpus, if (debug) debugInfo else null, tuning)
            val candidates = allCandidates.map { ChannelCandidate(it.word, it.isAlias, it.frequency) }
            val maxFreq = corpus.maxFrequency()
            onProbe?.invoke(ChannelProbe(key, candidates, dictionaryStem, minFrequency, maxFreq))
            val energies = FloatArray(candidates.size) { index ->
                val target = candidates[index].word
                val params = tuning.channel
                val typedLength = key.length
                val targetLength = target.length
                // Weighted Damerau-Levenshtein distance kept in three rolling rows
                var prevPrev = FloatArray(targetLength + 1)
                var prev = FloatArray(targetLength + 1)
                var cur = FloatArray(targetLength + 1)
                for (j in 1..targetLength) {
                    // Row 0 holds the cumulative cost of inserting the target prefix.
                    prev[j] = EditCosts.indelCost(target, j - 1, params) + prev[j - 1]
                }
                for (i in 1..typedLength) {
                    val deletion = EditCosts.indelCost(key, i - 1, params)
                    cur[0] = prev[0] + deletion
                    val typedChar = key[i - 1]
                    for (j in 1..targetLength) {
                        val targetChar = target[j - 1]
                        var best = prev[j] + deletion
                        val insertion = EditCosts.indelCost(target, j - 1, params) + cur[j - 1]
                        if (insertion < best) best = insertion
                        val substitutionCost = if (typedChar == targetChar) 0.0f else {
                            val keyCost = if (letterScores != null) {
                                // Per-letter gesture scores, when they match the typed letter at this position
                                var scored = Float.NaN
                                val scores = letterScores.scores
                                // Gesture scores apply only when the letter recorded at this
                                // position is the typed one; otherwise, or for letters outside
                                // a–z, keyboard distance is used.
                                if (i - 1 in scores.indices && letterScores.letters[i - 1] == typedChar.lowercaseChar()) {
                                    val row = scores[i - 1]
                                    if (row != null) {
                                        val typedIndex = typedChar.lowercaseChar() - 'a'
                                        val targetIndex = targetChar.lowercaseChar() - 'a'
                                        if (typedIndex >= 0 && typedIndex < 26 && targetIndex >= 0 && targetIndex < 26) {
                                            val typedScore = row[typedIndex]
                                            val targetScore = row[targetIndex]
                                            if (typedScore.isFinite() && targetScore.isFinite()) {
                                                // A 36.7-point score gap maps to the full cost of 1;
                                                // a target scored above the typed letter costs 0.
                                                scored = ((typedScore - targetScore) / 36.7f).coerceIn(0.0f, 1.0f)
                                            }
                                        }
                                    }
                                }
                                if (scored.isFinite()) scored.coerceIn(0.0f, 1.0f)
                                else KeyboardDistance.substitutionCost(typedChar, targetChar)
                            } else {
                                KeyboardDistance.substitutionCost(typedChar, targetChar)
                            }
                            // Any mismatch costs at least 1, so a substitution never ties with an
                            // exact match.
                            params.substitutionWeight * keyCost + 1.0f
                        }
                        val substitution = prev[j - 1] + substitutionCost
                        if (substitution < best) best = substitution
                        if (i > 1 && j > 1) {
                            // An adjacent swap of two distinct letters, such as "teh" to "the",
                            // costs one transposition instead of two substitutions.
                            if (typedChar == target[j - 2] && key[i - 2] == targetChar && typedChar != targetChar) {
                                val transposition = prevPrev[j - 2] + params.transpositionCost
                                if (transposition < best) best = transposition
                            }
                        }
                        cur[j] = best
                    }
                    // The three rows rotate without reallocating; after the last row, prev holds
                    // the final distances.
                    val oldPrevPrev = prevPrev
                    prevPrev = prev
                    prev = cur
                    cur = oldPrevPrev
                }
                val distance = prev[targetLength]
                // Penalise very short candidates for longer input, unless restricted to Hebrew-only input
                val shortPenalty = if (target.length < key.length && target.length <= 2 &&
                    (params.shortWordScope == LexiconScope.ALL ||
                        (key.isNotEmpty() && key.all { it in '\u05d0' until '\u05eb' }))) 1.0f else 0.0f
                params.shortWordPenalty * shortPenalty + distance
            }
            return channelDecide(word, candidates, energies, dictionaryStem, tuning.channel, minFrequency, maxFreq, corpus)
        }
        // A dropped-double pass stores null in dropFloor when the sweep found nothing, and that
        // null is kept rather than sweeping again.
        val floor = if (dropFloorComputed) dropFloor else autocorrectSweep(key, corpus, if (debug) debugInfo else null, tuning)
        if (floor != null && isCommittable(floor, minFrequency)) return finalizeCorrection(word, floor.word)
        if (debug) {
            debugInfo.sortedByDescending { it.second }.take(5).joinToString(", ") { "%.3f".format(it.second) }
            if (floor == null || floor.frequency >= minFrequency) return word
            floor.frequency
        }
        return word
    }

    private fun autocorrectSweep(
        key: String,
        targets: CorrectionTargets,
        debugInfo: MutableList<Pair<String, Float>>?,
        tuning: AutocorrectTuning,
    ): AutocorrectCandidate? {
        var best: AutocorrectCandidate? = null
        // Keeps whichever candidate bandBeats prefers; returns null when no candidate passes the
        // gate.
        for (candidate in gatedCandidates(key, targets, debugInfo, tuning)) {
            if (bandBeats(candidate, best, tuning)) {
                best = candidate
            }
        }
        return best
    }
}
