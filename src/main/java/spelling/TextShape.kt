package spelling

import java.text.Normalizer
import java.util.Locale

/** The word shape of a text, as the sure-fix rewrite checks compare an original and its rewrite. */
object TextShape {
    /** [text] as two texts that differ only in case, composition or spacing compare: NFC, lower case, one space between words. */
    fun comparisonKey(text: String): String =
        Normalizer.normalize(text, Normalizer.Form.NFC).lowercase(Locale.ROOT).trim().replace(Regex("\\s+"), " ")

    /** The whitespace-separated words of [text]. */
    fun splitWords(text: String): List<String> = text.split(Regex("\\s+")).filter { it.isNotEmpty() }

    /** Whether [word] holds a letter or digit (a word, not only signs). */
    fun isWordLike(word: String): Boolean = word.any { it.isLetterOrDigit() }
}
