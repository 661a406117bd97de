package app.emphasis

import app.lorritec.keyboard.TextQuoter
import app.textfield.StringFormatter
import kotlin.math.min

/**
 * Pure text parser: wraps or unwraps a word's core with a manifest entry's marks, and
 * provides the primitives (sentence ends, clause marks, apostrophes, word ranges, trimming)
 * used to build span candidates.
 */
object EmphasisParser {

    /**
     * Returns a [WrapResult] for wrapping/unwrapping [word] under [manifestEntry], or null if
     * the word is blank or longer than 2000 characters.
     *
     * The word's leading and trailing whitespace is kept. If the core is already wrapped with the
     * entry's marks, the marks are stripped; otherwise the core is wrapped with them.
     */
    fun parseEmphasis(word: String, manifestEntry: Manifest): WrapResult? {
        // Blank words and words over 2000 characters are rejected before trimming, so the core
        // below is never empty.
        if (word.isBlank() || word.length > 2000) return null
        val leading = word.length - word.trimStart().length
        val trailing = word.length - word.trimEnd().length
        // Example: the word "  hi " gives leading 2, trailing 1 and core "hi".
        val core = word.substring(leading, word.length - trailing)

        val match = when (manifestEntry.ordinal) {
            0, 1, 5 -> matchSingleCharMarks(core, manifestEntry.openMark, manifestEntry.closeMark)
            2, 6 -> matchSameMark(core, manifestEntry.openMark)
            3 -> {
                val stars = countFlankingStars(core)
                when {
                    // All flanking stars are stripped, and the range covers the whole inner text.
                    stars >= 2 -> {
                        val inner = core.substring(stars, core.length - stars)
                        Pair(inner, 0 until inner.length)
                    }
                    // A single star on each side is widened to two by wrapping again. "*hi*"
                    // (length 4) becomes "**hi**", and the range 2 until 4 covers "hi".
                    stars == 1 -> {
                        val wrapped = ai.onnxruntime.b_2.f("*", core, "*")
                        Pair(wrapped, 2 until core.length)
                    }
                    else -> buildResult(core, "*", "*")
                }
            }
            4 -> {
                // Exactly two stars per side are removed even when more flank the core, so
                // "***x***" yields "*x*".
                if (countFlankingStars(core) >= 2) {
                    val inner = core.substring(2, core.length - 2)
                    Pair(inner, 0 until inner.length)
                } else {
                    buildResult(core, "**", "**")
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }

        val (inner, coreRange) = match
        // Only stripping marks shortens the text. Wrapping, including the single-star widening,
        // leaves this false.
        val wasEmphasized = inner.length < core.length
        val prefix = word.substring(0, leading)
        val suffix = word.substring(word.length - trailing)
        val value = TextQuoter.wrap(prefix, inner, suffix)
        // Offsets are in word coordinates with an exclusive end. " hi" wrapped with "*" gives "
        // *hi*", core range 1 until 3, and offsets 2 and 4.
        return WrapResult(
            leading + coreRange.first,
            leading + coreRange.last + 1,
            value,
            wasEmphasized
        )
    }

    /**
     * Appends (kind, start, end) to spans when start < end and the range contains anchorOffset.
     */
    fun addSpan(
        anchorOffset: Int,
        spans: ArrayList<Triple<SpanKind, Int, Int>>,
        kind: SpanKind,
        start: Int,
        end: Int
    ) {
        // The anchor may sit on either end, so a caret right after the span still selects it.
        if (start < end && anchorOffset in start..end) {
            spans.add(Triple(kind, start, end))
        }
    }

    /**
     * Returns true if the character at `index` is a line break, or a sentence-final
     * punctuation mark (`.`, `!`, `?`) followed by end-of-text, whitespace, or a
     * quote/bracket/guillemet close that is itself followed by end-of-text or whitespace.
     */
    fun isSentenceEnd(index: Int, text: String): Boolean {
        val c = text[index]
        if (c == '\n' || c == '\r') return true
        if (c != '.' && c != '!' && c != '?') return false
        // Punctuation at the very end of the text ends a sentence.
        val next = text.getOrNull(index + 1) ?: return true
        if (next.isWhitespace()) return true
        // Only one closer may follow, and it must itself be followed by end-of-text or whitespace.
        // So ".\"x" does not end a sentence.
        if ("\"\u201D\u2019)]\u00BB".contains(next, false)) {
            val after = index + 2
            return after == text.length || text[after].isWhitespace()
        }
        return false
    }

    /**
     * Returns true if the character at `index` is `;` or an em dash `—`, or a `,` or `:`
     * followed by end-of-text or whitespace.
     */
    fun isCloseMark(index: Int, text: String): Boolean {
        val c = text[index]
        // Semicolon and em dash close a clause whatever follows. Comma and colon need whitespace
        // or end-of-text after them, so "3,000" is not split.
        if (c == ';' || c == '\u2014') return true
        if (c == ',' || c == ':') {
            val after = index + 1
            return after == text.length || text[after].isWhitespace()
        }
        return false
    }

    /**
     * Returns true if the character at `index` is a right single quote (`\u2019`) or a
     * straight apostrophe (`'`) sandwiched between two letters, as in "don\u2019t".
     */
    fun isApostropheBetweenLetters(index: Int, text: String): Boolean {
        val c = text[index]
        if (c != '\u2019' && c != '\'' ) return false
        // The mark needs a character on each side. codePointBefore and codePointAt read whole
        // surrogate pairs.
        if (index <= 0 || index + 1 >= text.length) return false
        return Character.isLetter(text.codePointBefore(index)) &&
            Character.isLetter(text.codePointAt(index + 1))
    }

    /**
     * Only the first code point of the range is checked, and title-case letters count as upper
     * case.
     */
    fun isUpperCaseAt(text: String, range: Pair<Int, Int>): Boolean {
        val cp = text.codePointAt(range.first)
        return Character.isUpperCase(cp) || Character.isTitleCase(cp)
    }

    /** Letters, digits, `_` and combining marks count as word code points. */
    fun isWordCodePoint(codePoint: Int): Boolean {
        // Combining marks keep decomposed accented letters inside a single word.
        if (Character.isLetterOrDigit(codePoint) || codePoint == '_'.code) return true
        return when (Character.getType(codePoint)) {
            Character.NON_SPACING_MARK.toInt(), Character.ENCLOSING_MARK.toInt(),
            Character.COMBINING_SPACING_MARK.toInt() -> true
            else -> false
        }
    }

    /**
     * Returns true if the token's offsets are a valid range of [text] whose length equals
     * the token's text and the text at that range matches the token's text.
     */
    fun matchesSpan(text: String, token: BorrowToken): Boolean =
        token.startInWindow >= 0 &&
            token.endInWindow <= text.length &&
            token.startInWindow < token.endInWindow &&
            token.endInWindow - token.startInWindow == token.text.length &&
            text.regionMatches(
                token.startInWindow,
                token.text,
                0,
                token.text.length,
                false
            )

    /** Returns true if the non-empty range holds only spaces and no-break spaces. */
    fun isBlankRange(start: Int, end: Int, text: String): Boolean {
        // An empty or reversed range is not blank.
        if (end <= start) return false
        return (start until end).all { text[it] == ' ' || text[it] == '\u00A0' }
    }

    /**
     * Returns the number of '*' chars flanking core on both sides (the smaller of the
     * leading and trailing counts). Returns 0 if core is only stars, has no star on one
     * side, has a blank inner part, would leave a star at either end of the inner part,
     * or (for two or more stars) has "**" inside.
     */
    fun countFlankingStars(core: String): Int {
        // "**a**" gives 2. "***a**" gives 0 because the inner "*a" starts with a star. "**a**b**"
        // gives 0 because its inner part holds "**".
        val leading = core.takeWhile { it == '*' }.length
        // A core of only stars yields 0 instead of an empty inner part.
        if (leading == core.length) return 0
        val trailing = core.takeLastWhile { it == '*' }.length
        val flank = min(leading, trailing)
        if (flank == 0) return 0
        val inner = core.substring(flank, core.length - flank)
        if (inner.isBlank()) return 0
        if (inner.firstOrNull() == '*' || inner.lastOrNull() == '*') return 0
        if (flank >= 2 && inner.contains("**", false)) return 0
        return flank
    }

    /**
     * Trims whitespace off both ends of [start, end), without moving the start past
     * [limit] or the end before it. Returns null if nothing is left.
     */
    fun trimRange(text: String, start: Int, end: Int, limit: Int): Pair<Int, Int>? {
        var rangeStart = start
        var rangeEnd = end
        // The start never moves past limit.
        while (rangeStart < rangeEnd && text[rangeStart].isWhitespace() && rangeStart < limit) {
            rangeStart++
        }
        // The end never moves below limit, so neither end crosses it.
        while (rangeEnd > rangeStart && StringFormatter.isTrimmableAt(rangeEnd, 1, text) && rangeEnd > limit) {
            rangeEnd--
        }
        return if (rangeStart < rangeEnd) Pair(rangeStart, rangeEnd) else null
    }

    /**
     * Returns the [start, end) ranges of words in the given range; an apostrophe or hyphen
     * between two word code points joins them into one word.
     */
    fun wordRanges(start: Int, end: Int, text: String): ArrayList<Pair<Int, Int>> {
        val ranges = ArrayList<Pair<Int, Int>>()
        var index = start
        while (index < end) {
            // Non-word code points are skipped by their char count, so a surrogate pair is never
            // split.
            if (!isWordCodePoint(text.codePointAt(index))) {
                index += Character.charCount(text.codePointAt(index))
                continue
            }

            val wordStart = index
            index += Character.charCount(text.codePointAt(index))
            while (index < end) {
                val codePoint = text.codePointAt(index)
                if (isWordCodePoint(codePoint)) {
                    index += Character.charCount(codePoint)
                } else if ((codePoint == '\''.code || codePoint == '\u2019'.code || codePoint == '-'.code) &&
                    index + 1 < end &&
                    isWordCodePoint(text.codePointAt(index + 1))
                ) {
                    // The joiner and the word code point after it are consumed together. "don't"
                    // and "well-known" are single words, while "a--b" gives two.
                    index += Character.charCount(codePoint)
                    index += Character.charCount(text.codePointAt(index))
                } else {
                    break
                }
            }
            // Ranges are [start, end) offsets into text.
            ranges.add(Pair(wordStart, index))
        }
        return ranges
    }

    /** Unwraps core when its first and last characters are the open and close marks and they
     * pair with each other; otherwise wraps core with the marks. */
    private fun matchSingleCharMarks(core: String, openMark: String, closeMark: String): Pair<String, IntRange> {
        // Only the first character of each mark is compared.
        val open = openMark[0]
        val close = closeMark[0]
        // At least three characters are needed so that the mark pair encloses something.
        if (core.length >= 3 && core.firstOrNull() == open && core.lastOrNull() == close) {
            val inner = core.substring(1, core.length - 1)
            if (!inner.isBlank()) {
                var depth = 0
                // Depth counting rejects outer marks that don't pair. "(a)(b)" closes at index 2,
                // so it is wrapped instead of unwrapped.
                for (index in core.indices) {
                    val c = core[index]
                    if (c == open) {
                        depth++
                    } else if (c == close) {
                        depth--
                        // The first mark closes before the end, so the outer marks are not a pair.
                        if (depth == 0 && index != core.lastIndex) {
                            return buildResult(core, openMark, closeMark)
                        }
                    }
                }
                // Unbalanced marks such as "((a)" leave depth non-zero and fall through to
                // wrapping.
                if (depth == 0) {
                    return Pair(inner, 0 until inner.length)
                }
            }
        }
        return buildResult(core, openMark, closeMark)
    }

    /** Unwraps core when it starts and ends with the same mark and the inner part is neither
     * blank nor contains the mark; otherwise wraps core with the mark on both sides. */
    private fun matchSameMark(core: String, mark: String): Pair<String, IntRange> {
        // The length check guarantees a non-empty inner part between the two marks.
        if (core.length > mark.length * 2 && core.startsWith(mark, false) && core.endsWith(mark, false)) {
            val inner = core.substring(mark.length, core.length - mark.length)
            // If the inner part holds the mark again, the outer marks are not one pair, so the
            // core is wrapped.
            if (!inner.isBlank() && !inner.contains(mark, false)) {
                return Pair(inner, 0 until inner.length)
            }
        }
        return buildResult(core, mark, mark)
    }

    /**
     * The range locates the original core in the wrapped text. Core "hi" with "**" gives "**hi**"
     * and 2 until 4.
     */
    fun buildResult(core: String, open: String, close: String): Pair<String, IntRange> =
        Pair(TextQuoter.wrap(open, core, close), open.length until core.length + open.length)
}
