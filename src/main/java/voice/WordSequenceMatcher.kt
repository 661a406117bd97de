/*
 * Merges repeated transcriptions of growing text so that words already accepted are not repeated.
 * words holds the committed words, and previousWords holds the last raw split. Each applyInput
 * call aligns the new split after the committed words using reconcileWords. A final result commits
 * every aligned word, while a partial result commits only the prefix it shares with the previous
 * update.
 */
package voice

import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Merges successive word-sequence updates with the words already committed.
 */
class WordSequenceMatcher {

    /**
     * Nothing in this class removes entries; words only grows.
     */
    @JvmField
    val words = ArrayList<String>()

    @JvmField
    var previousWords: List<String> = emptyList()

    fun applyInput(text: String, isFinal: Boolean): SpeechHypothesis {
        val inputWords = SpeechHypothesis.WordSplitter.split(text)
        val aligned = reconcileWords(inputWords)

        if (isFinal) {
            words.addAll(aligned)
            previousWords = inputWords
            return SpeechHypothesis(
                words.joinToString(" "),
                isFinal = true,
                stableWordCount = words.size,
            )
        }

        // The previous split is re-aligned against the current words, and the leading run where
        // both agree after normalization is committed. Example: with words empty, previous
        // ["i","want"] and new ["i","want","to"], "i want" is committed, and "to" stays unstable
        // in the text.
        val previous = reconcileWords(previousWords)
        var commonCount = 0
        val limit = min(previous.size, aligned.size)
        while (commonCount < limit &&
            WordNormalizer.normalize(previous[commonCount]) ==
            WordNormalizer.normalize(aligned[commonCount])
        ) {
            commonCount += 1
        }

        if (commonCount > 0) {
            words.addAll(aligned.subList(0, commonCount))
        }

        previousWords = inputWords
        return SpeechHypothesis(
            text = (words + aligned.subList(commonCount, aligned.size)).joinToString(" "),
            isFinal = false,
            stableWordCount = words.size,
        )
    }

    fun reconcileWords(updatedWords: List<String>): List<String> {
        if (words.isEmpty()) return updatedWords
        // Searches the new split for the last two committed words, then the last one, as
        // normalized, and drops everything up to and including the closest match.
        val maximumAnchorSize = minOf(2, words.size)

        for (anchorSize in maximumAnchorSize downTo 1) {
            val anchor = words.subList(words.size - anchorSize, words.size)
                .map(WordNormalizer::normalize)
            // Match end positions range from words.size - 3 (at least anchorSize) to words.size +
            // 3, capped at the split size; e.g. with 5 committed words and a 9-word split,
            // positions 3 to 8 are tried, and the one nearest 5 wins.
            val firstSearchIndex = max(anchorSize, words.size - 3)
            val lastSearchIndex = min(updatedWords.size, words.size + 3)
            var bestStart = -1

            for (startIndex in firstSearchIndex..lastSearchIndex) {
                val matches = (0 until anchorSize).all { offset ->
                    val candidate = updatedWords[startIndex - anchorSize + offset]
                    WordNormalizer.normalize(candidate) == anchor[offset]
                }
                if (matches && (
                        bestStart < 0 ||
                            abs(startIndex - words.size) < abs(bestStart - words.size)
                    )
                ) {
                    bestStart = startIndex
                }
            }

            if (bestStart >= 0) return updatedWords.drop(bestStart)
        }

        // Without any anchor, the split is assumed to repeat the committed words; e.g. 3 committed
        // words and a 5-word split leave the last 2.
        return updatedWords.drop(words.size)
    }

    object WordNormalizer {
        @JvmStatic
        fun normalize(word: String): String =
            word.lowercase(Locale.ROOT).trim { character ->
                !character.isLetterOrDigit()
            }
    }
}
