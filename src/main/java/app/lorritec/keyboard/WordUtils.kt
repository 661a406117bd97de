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

    data class FieldSnapshot(val text: String, val selectionStart: Int, val selectionEnd: Int) {
        /** [selectionEnd], as the field's change lambda reads it. */
        val end: Int get() = selectionEnd
    }

    data class WordDragProgress(
        val restoreText: String? = null,
        val selectedFrom: FieldSnapshot? = null,
        @JvmField val done: Boolean = false
    ) {
        /** The form the field's change lambda builds: the text to restore and done, the snapshot left out ([mask] its defaults). */
        constructor(restoreText: String?, done: Boolean, @Suppress("UNUSED_PARAMETER") mask: Int) : this(restoreText, null, done)

        /** The field's change lambda's names: the text a word drag removed, the snapshot before the selection, done. */
        val deletedText: String? get() = restoreText
        val snapshot: FieldSnapshot? get() = selectedFrom
        val finished: Boolean get() = done

        companion object {
            /** [progress] with [snapshot] as its snapshot. */
            @JvmStatic
            fun withSelection(progress: WordDragProgress, snapshot: FieldSnapshot?): WordDragProgress =
                progress.copy(selectedFrom = snapshot)
        }
    }

    /** What separates words. */
    @JvmField val separators = Regex("[^\\p{L}\\p{M}\\p{N}]+")

    /** A text's tokens: a run of word characters, a run of whitespace, or a run of anything else. */
    @JvmField val tokenPattern = Regex("[\\p{L}\\p{M}\\p{N}]+|\\s+|[^\\p{L}\\p{M}\\p{N}\\s]+")

    /** What a piece of a phrase is; the phrase corrector joins WORD and FIXED into runs, which PUNCTUATION and BARRIER end. */
    enum class Kind { WORD, FIXED, PUNCTUATION, SPACE, BARRIER }

    /** How a word was typed, so that a replacement is written the same way. */
    enum class Case {
        LOWER, TITLE, UPPER;

        fun apply(word: String): String = when (this) {
            LOWER -> word
            TITLE -> word.replaceFirstChar { it.titlecase(Locale.ROOT) }
            UPPER -> word.uppercase(Locale.ROOT)
        }

        companion object {
            @JvmStatic
            fun of(word: String): Case = when {
                word.length > 1 && word.none { it.isLowerCase() } && word.any { it.isUpperCase() } -> UPPER
                word.firstOrNull()?.isUpperCase() == true -> TITLE
                else -> LOWER
            }
        }
    }

    /** One piece of a phrase: its [text], its [kind], its lowercased form and how it was cased. */
    data class Segment(val text: String, val kind: Kind, val normalized: String, val case: Case)

    /** Splits [text] from [start] to [end] into words, spaces and punctuation, added to [segments]. */
    @JvmStatic
    fun addSegment(start: Int, end: Int, text: String, segments: MutableList<Segment>) {
        for (token in tokenPattern.findAll(text.substring(start, end))) {
            val t = token.value
            val kind = when {
                isWordChar(t[0]) -> Kind.WORD
                t[0].isWhitespace() -> Kind.SPACE
                else -> Kind.PUNCTUATION
            }
            val normalized = if (kind == Kind.WORD) t.lowercase(Locale.ROOT) else ""
            segments.add(Segment(t, kind, normalized, Case.of(t)))
        }
    }

    /**
     * Corrects the run of [pending] segments: each WORD takes the best-scoring of its own form and the spellings
     * [segmentScore] offers for it, scored by [runScore] after the word before it. A changed word is written into
     * [replacements] in its typed case and counted in phraseEdits[0]; a word with no spellings offered is kept as
     * typed and counted in phraseEdits[1]. FIXED segments stay as they are and serve as context.
     */
    @JvmStatic
    fun flush(
        segments: List<Segment>,
        pending: List<Int>,
        segmentScore: Function1<Any?, Any?>,
        runScore: Function2<Any?, Any?, Any?>,
        replacements: Array<String?>,
        phraseEdits: IntArray,
    ) {
        var previous: String? = null
        for (index in pending) {
            val segment = segments[index]
            if (segment.kind != Kind.WORD) {
                previous = segment.normalized
                continue
            }
            val word = segment.normalized
            val offered = (segmentScore.invoke(word) as? Collection<*>)?.filterIsInstance<String>().orEmpty()
            if (offered.isEmpty()) {
                phraseEdits[1]++
                previous = word
                continue
            }
            var best = word
            var bestScore = (runScore.invoke(previous, word) as Number).toDouble()
            for (candidate in offered) {
                val score = (runScore.invoke(previous, candidate) as Number).toDouble()
                if (score > bestScore) {
                    best = candidate
                    bestScore = score
                }
            }
            if (best != word) {
                replacements[index] = segment.case.apply(best)
                phraseEdits[0]++
            }
            previous = best
        }
    }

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
