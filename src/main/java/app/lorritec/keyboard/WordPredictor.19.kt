package app.lorritec.keyboard

import android.content.Context
import app.lorritec.keyboard.personalization.LanguageVocabularyStore
import app.lorritec.keyboard.personalization.VocabularyLearner
import app.bigram.ContextScorer
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class WordPredictor : Dictionary {

    private lateinit var context: Context

    companion object {
        @Volatile
        @JvmField
        internal var needsReload = false

        private val globalPersonalWordRevision = AtomicLong()

        internal fun addSecondaryContractionKey(dictionary: WordIndex, word: String) {
            val key = dictionary.normalizedKey(word)
            // An existing entry for the same normalized key keeps its own frequency and is not
            // overwritten.
            if (key.isNotEmpty() && !dictionary.entries.containsKey(key)) {
                dictionary.add(254, word)
            }
        }

        internal fun addSecondaryUserWord(dictionary: WordIndex, word: String, rank: Int) {
            // Rank is clamped to 1..255 first, so rank 1 maps to 254 and rank 255 maps to 0. Ranks
            // of zero or below act as 1.
            dictionary.add(max(0, min(255, 255 - rank.coerceIn(1, 255))), word)
        }

        internal fun completionPrefixScore(completionLength: Int, prefixLength: Int): Int {
            // For example, a 3-letter prefix and a 9-letter completion score 150 + 800 - 30 = 920.
            // Completions of 6 letters or fewer get no length penalty.
            return prefixLength * 50 + 800 - max(0, (completionLength - 6) * 10)
        }

        internal fun fuzzyPrefixScore(baseScore: Int, distance: Float): Int {
            // Each unit of distance removes a quarter of the base. Base 920 at distance 1 gives
            // 690, and distance 4 or more floors at 1.
            val score = ((1.0f - distance * 0.25f) * baseScore).roundToInt()
            return if (score < 1) 1 else score
        }

        /** True for one substitution, one adjacent transposition, or one insertion/deletion. */
        internal fun isOneEditApart(first: String, second: String): Boolean {
            if (first == second) return false
            val firstLength = first.length
            val secondLength = second.length
            if (firstLength == secondLength) {
                val diffs = first.indices.filter { first[it] != second[it] }
                return diffs.size == 1 || diffs.size == 2 &&
                    diffs[1] == diffs[0] + 1 &&
                    first[diffs[0]] == second[diffs[1]] &&
                    first[diffs[1]] == second[diffs[0]]
            }
            if (abs(firstLength - secondLength) != 1) return false
            val pair = if (firstLength < secondLength) Pair(first, second) else Pair(second, first)
            val shorter = pair.first
            val longer = pair.second
            var index = 0
            // After the shared prefix, the rest of the shorter word must equal the longer word
            // with one character skipped.
            while (index < shorter.length && shorter[index] == longer[index]) index++
            return shorter.substring(index) == longer.substring(index + 1)
        }

        /** Lower-cased disabled words minus the keys of the JSON object; unparsable JSON removes nothing. */
        internal fun secondaryDisabledSet(disabledWords: Set<String>, json: String): Set<String> {
            var excluded: Set<String> = emptySet()
            // With nothing disabled, the JSON is never parsed.
            if (disabledWords.isEmpty()) return excluded
            try {
                excluded = JSONObject(json).keys().asSequence()
                    .mapTo(HashSet()) { it.lowercase(Locale.ROOT) }
            } catch (_: JSONException) {
            }
            val lowered = HashSet<String>()
            for (word in disabledWords) {
                lowered.add(word.lowercase(Locale.ROOT))
            }
            return lowered - excluded
        }

        /** Every other spelling of [word] with some "ss" written as '\u00df'; empty when there are more than 64. */
        internal fun sharpSReadings(word: String): List<String> {
            if (!word.contains("ss")) return emptyList()
            // The exact count is checked up front, so no partial enumeration is built for words
            // with too many spellings.
            if (sharpSSpellingCount(word) > 64L) return emptyList()
            val readings = LinkedHashSet<String>()
            var overflow = false

            // At each "ss" from start, branch into '\u00df' and a kept 's'.
            fun walk(builder: StringBuilder, start: Int) {
                if (overflow) return
                val index = word.indexOf("ss", start)
                if (index < 0) {
                    if (readings.size >= 64) {
                        overflow = true
                        return
                    }
                    val length = builder.length
                    if (start < word.length) {
                        builder.append(word, start, word.length)
                    }
                    readings.add(builder.toString())
                    builder.setLength(length)
                    return
                }
                val length = builder.length
                if (index > start) {
                    builder.append(word, start, index)
                }
                builder.append('\u00df')
                walk(builder, index + 2)
                builder.setLength(builder.length - 1)
                if (overflow) {
                    builder.setLength(length)
                    return
                }
                // Keeping one 's' and resuming at index + 1 lets the second 's' start a new "ss".
                // This covers overlapping pairs in runs like "sss".
                builder.append('s')
                walk(builder, index + 1)
                builder.setLength(length)
            }

            walk(StringBuilder(word.length), 0)
            if (overflow) return emptyList()
            // The path that keeps every 's' rebuilds the input word unchanged, so it is removed
            // here.
            readings.remove(word)
            return readings.toList()
        }

        /** Number of '\u00df'/"ss" spellings of [word], capped at 65. */
        internal fun sharpSSpellingCount(word: String): Long {
            var total = 1L
            var i = 0
            while (i < word.length) {
                if (word[i] != 's') {
                    i++
                    continue
                }
                var run = 0
                while (i < word.length && word[i] == 's') {
                    run++
                    i++
                }
                run--
                // Fibonacci count of ways to split a run of 's' into "s" and "ss".
                var current = 1L
                var previous = 1L
                var step = 0
                while (step < run) {
                    // The cap keeps the sum from overflowing. 65 marks more than 64 spellings, and
                    // counting stops as soon as that is reached.
                    val next = if (previous >= 65L - current) 65L else previous + current
                    if (next >= 65L) return 65L
                    step++
                    previous = current
                    current = next
                }
                // Dividing first keeps the product within 64 without overflowing. Anything larger
                // collapses to 65.
                total = if (current < 65L && total <= 64L / current) total * current else 65L
                if (total >= 65L) return 65L
            }
            return total
        }

        fun signalReloadNeeded() {
            // The revision is bumped before the volatile flag is written. A thread that sees
            // needsReload set also sees the new revision.
            globalPersonalWordRevision.incrementAndGet()
            needsReload = true
        }
    }

    data class Completions(val best: String?, val bestFrequency: Int, val secondFrequency: Int)

    class ExactLearningCommit(
        val handle: LearningCommit,
        val word: String,
        val windowBefore: List<String>,
        val language: String,
        val gates: LearningGates,
        val fieldAllowed: Boolean,
        val contextOwner: ContextScorer,
        val vocabularyOwner: LanguageVocabularyStore,
        val contextReceipt: ContextScorer.LookupReceipt,
        val vocabularyReceipt: VocabularyLearner.Receipt?,
        val vocabularyVersion: Long?,
        val vocabularyEnabled: Boolean?,
    )

    class CompletionScoring(
        val canReadLearned: Boolean,
        val contextBoost: (String) -> Float,
    )

    data class CustomAndUserLoadResult(
        val loadedWords: Set<String>,
        val customPrefWords: Set<String>,
        val providerFailedWithoutCache: Boolean,
    )

    data class LearningGates(
        val master: Boolean,
        val context: Boolean,
        val vocabulary: Boolean,
        val configuredLanguage: String?,
    )

    data class LearnedReadField(
        val fieldAllowsPersonalizedLearning: Boolean,
        val passwordField: Boolean,
    )

}
