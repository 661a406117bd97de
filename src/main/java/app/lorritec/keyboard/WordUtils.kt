/*
 * Word and text helpers: word-boundary checks, a fixed set of indexed phrases, mode-name checks
 * for `BackupHeader`, and word normalization.
 */
package app.lorritec.keyboard

import app.practice.BackupHeader
import java.text.Normalizer
import java.util.Locale

object WordUtils {
    /**
     * Accepts only a non-empty range inside the text that splits no word at either end and holds
     * at least one word character. In "hello world", 0..5 passes, but 1..5 fails because 'h' and
     * 'e' are both word characters.
     */
    fun isWordRange(start: Int, end: Int, text: String): Boolean {
        if (start < 0 || end > text.length || start >= end) return false
        if (start > 0 && isWordChar(text[start - 1]) && isWordChar(text[start])) return false
        if (end < text.length && isWordChar(text[end]) && isWordChar(text[end - 1])) return false
        return (start until end).any { isWordChar(text[it]) }
    }

    /**
     * Non-spacing marks count, so combining diacritics stay part of a word.
     */
    fun isWordChar(c: Char): Boolean = c.isLetterOrDigit() || Character.getType(c) == Character.NON_SPACING_MARK.toInt()

    @JvmField val phrases = listOf("tomorrow tôi đi làm", "ok tôi đi làm", "okay tôi đi làm")

    // Every leading word run of each phrase, padded with spaces and keyed by its word count, longest first.
    val indexedPhrases: List<Pair<Int, String>> = phrases.flatMap { phrase ->
        val words = phrase.split(" ")
        // For example, "ok tôi đi làm" gives (1, " ok "), (2, " ok tôi ") and so on up to 4.
        // Sorting is stable, so entries with the same count keep their phrase order.
        words.mapIndexed { i, _ -> i + 1 to " ${words.take(i + 1).joinToString(" ")} " }
    }.distinct().sortedByDescending { it.first }

    data class FieldSnapshot(val text: String, val selectionStart: Int, val selectionEnd: Int)

    data class WordDragProgress(
        val restoreText: String? = null,
        val selectedFrom: FieldSnapshot? = null,
        @JvmField val done: Boolean = false
    )

    val punctuationPattern = Regex("\\p{P}+")
    val whitespacePattern = Regex("\\s+")

    val modeNames = setOf("smart_auto", "full", "simple", "telex")

    // Returns the default mode name when the given one does not fit this input method, else null.
    @JvmStatic fun BackupHeader.modeToName(mode: String?): String? {
        /**
         * A null mode never matches, so it gets the default.
         */
        val d = mode?.trim()?.lowercase(Locale.ROOT)
        val valid = when (this) { BackupHeader.TELEX -> d in modeNames; BackupHeader.VNI -> d == "vni"; else -> false }
        return if (valid) null else when (this) { BackupHeader.TELEX -> "smart_auto"; else -> "vni" }
    }

    /**
     * Any input other than "vni", after trimming and lowercasing, maps to `TELEX`, including the
     * empty string.
     */
    fun parseMode(input: String): BackupHeader =
        if (input.trim().lowercase(Locale.ROOT) == "vni") BackupHeader.VNI else BackupHeader.TELEX

    // Unicode NFC + lowercase + punctuation and whitespace cleanup.
    fun normalizeWord(word: String): String = Normalizer.normalize(word, Normalizer.Form.NFC)
        .lowercase(Locale.ROOT)
        .replace(punctuationPattern, " ")
        .replace(whitespacePattern, " ")
        .trim()
}
