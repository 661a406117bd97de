/*
 * Pulls the last few words or tokens from editor text to use as context for prediction. Both entry
 * points first remove a just-committed suffix and the composing text. Next they cut the text back
 * to the last line or sentence break and split what remains on whitespace. getLastWords turns each
 * whitespace run into letter words through addWordsInRange and keeps the last 8. getLastTokens
 * keeps raw tokens that do not look like addresses or paths, and keeps the last 24. With no text,
 * both fall back to the session's recent words.
 */
package app.lorritec.keyboard

import java.text.Normalizer

/** Extracts the most recent words and tokens from editor text. */
object WordExtractor {
    /**
     * Keeps only the last limit entries; for 10 words with limit 8, scanning starts at index 2.
     * Entries that are blank after trimming or longer than 48 UTF-16 units are dropped, so fewer
     * than limit may come back.
     */
    fun takeRecentWords(recentWords: List<String>, limit: Int): List<String> {
        if (recentWords.isEmpty()) return emptyList()
        val result = ArrayList<String>(
            minOf(recentWords.size, limit),
        )
        val start = maxOf(0, recentWords.size - limit)
        for (idx in start until recentWords.size) {
            val w = recentWords[idx].trim()
            if (w.isNotEmpty() && w.length <= 48) {
                result.add(
                    if (w.any { it.code >= 0x80 }) {
                        Normalizer.normalize(w, Normalizer.Form.NFC)
                    } else {
                        w
                    },
                )
            }
        }
        return result
    }

    fun getLastWords(
        text: CharSequence?,
        composing: String? = null,
        commitSuffix: String = "",
        recentInSessionWords: List<String> = emptyList(),
    ): List<String> {
        if (text == null) return takeRecentWords(recentInSessionWords, 8)

        var editorText = text.toString()

        // The suffix is removed only when it matches exactly at the end; otherwise the text is
        // left as is.
        if (commitSuffix.isNotEmpty() && editorText.endsWith(commitSuffix)) {
            editorText = editorText.substring(0, editorText.length - commitSuffix.length)
        }
        if (!composing.isNullOrEmpty()) {
            editorText = stripSuffix(editorText, composing)
        }
        if (editorText.isEmpty()) return emptyList()

        // Start after the last line break or sentence end followed by whitespace
        var breakStart = 0
        // Scans backwards by code point. A sentence-end char counts only if it is last or followed
        // by whitespace, so "3.5" does not split. A sentence end as the very last char leaves
        // nothing after it, and the method returns an empty list.
        run {
            var idx = editorText.length
            while (idx > 0) {
                val cp = Character.codePointBefore(editorText, idx)
                val prevStart = idx - Character.charCount(cp)
                if (cp == '\n'.code || cp == '\r'.code ||
                    cp <= Char.MAX_VALUE.code && (
                            ComplexScriptJoiners.isSentenceEnd(
                                cp.toChar(),
                            ) && (idx == editorText.length ||
                                    Character.isWhitespace(
                                        Character.codePointAt(
                                            editorText,
                                            idx,
                                        ),
                                    ))
                            )
                ) {
                    breakStart = idx
                    break
                }
                idx = prevStart
            }
        }
        if (breakStart >= editorText.length) return emptyList()
        val tail = editorText.substring(breakStart)
        val allWords = ArrayList<String>(10)
        var i = 0
        val len = tail.length
        while (i < len) {
            while (i < len && Character.isWhitespace(Character.codePointAt(tail, i))) {
                i += Character.charCount(Character.codePointAt(tail, i))
            }
            if (i >= len) break
            var j = i
            while (j < len && !Character.isWhitespace(Character.codePointAt(tail, j))) {
                j += Character.charCount(Character.codePointAt(tail, j))
            }
            // Each whitespace-separated chunk may yield zero, one or several words.
            addWordsInRange(i, j, tail, allWords)
            i = j
        }
        if (allWords.size <= 8) return allWords
        return allWords.subList(allWords.size - 8, allWords.size).toList()
    }

    /**
     * Nonspacing marks count as word chars so combining accents and script vowel signs stay inside
     * a word.
     */
    fun isWordChar(cp: Int): Boolean = Character.isLetter(cp) ||
        Character.getType(cp) == Character.NON_SPACING_MARK.toInt()

    /**
     * A chunk that contains any of these is not treated as prose, so it gives no words at all.
     */
    fun isSeparatorChar(cp: Int): Boolean = Character.isDigit(cp) ||
        cp == '@'.code ||
        cp == '/'.code ||
        cp == '\\'.code ||
        cp == '_'.code ||
        cp == '#'.code ||
        cp == '='.code ||
        cp == ':'.code

    fun getLastTokens(
        text: CharSequence?,
        composing: String?,
        commitSuffix: String = "",
        recentInSessionWords: List<String>,
    ): List<String> {
        if (text == null) return takeRecentWords(recentInSessionWords, 24)

        var t = text.toString()
        if (commitSuffix.isNotEmpty() && t.endsWith(commitSuffix)) {
            t = t.substring(0, t.length - commitSuffix.length)
        }
        if (!composing.isNullOrEmpty()) t = stripSuffix(t, composing)
        if (t.isEmpty()) return emptyList()

        var lineStart = 0
        run {
            var i = t.length - 1
            while (i >= 0) {
                val c = t[i]
                // Only these four chars end a line; sentence punctuation does not reset context
                // here, unlike getLastWords.
                if (c == '\n' || c == '\r' || c == '\u2028' || c == '\u2029') {
                    lineStart = i + 1
                    return@run
                }
                i--
            }
        }
        if (lineStart >= t.length) return emptyList()
        val tail = t.substring(lineStart)

        val tokens = ArrayList<String>(28)
        var idx = 0
        val tailLen = tail.length
        while (idx < tailLen) {
            while (idx < tailLen && Character.isWhitespace(Character.codePointAt(tail, idx))) {
                idx += Character.charCount(Character.codePointAt(tail, idx))
            }
            if (idx >= tailLen) break
            var end = idx
            while (end < tailLen && !Character.isWhitespace(Character.codePointAt(tail, end))) {
                end += Character.charCount(Character.codePointAt(tail, end))
            }
            val tok = tail.substring(idx, end)
            if (tok.length <= 64 &&
                !tok.any { it == '@' || it == '/' || it == '\\' || it == '#' || it == '=' || it == '&' || it == '%' } &&
                !tok.startsWith("www.", ignoreCase = true)
            ) {
                tokens.add(tok)
            }
            idx = end
        }
        if (tokens.size <= 24) return tokens
        return tokens.subList(tokens.size - 24, tokens.size).toList()
    }

    private fun addNormalizedWord(word: String, allWords: ArrayList<String>) {
        // The length limit is checked on the raw UTF-16 length, before composition.
        if (word.isEmpty() || word.length > 48) return
        var normalized = word
        if (word.any { it.code >= 0x80 }) {
            normalized = Normalizer.normalize(normalized, Normalizer.Form.NFC)
        }
        if (normalized.isNotEmpty()) allWords.add(normalized)
    }

    private fun stripSuffix(base: String, tail: String): String {
        // When the text before the cut is a letter, mark or digit, the composing text is the end
        // of a longer word, so base is returned untouched. "cat" with "at" stays "cat", while "hi
        // at" becomes "hi ".
        if (base.endsWith(tail)) {
            val cut = base.length - tail.length
            if (cut > 0) {
                val cp = Character.codePointBefore(base, cut)
                if (isWordChar(cp) || Character.isDigit(cp)) return base
            }
            return base.substring(0, cut)
        }
        // No exact match, so both sides are retried in NFC; a match here returns the normalized
        // prefix, not the original characters.
        val baseN = if (base.any { it.code >= 0x80 }) {
            Normalizer.normalize(base, Normalizer.Form.NFC)
        } else {
            base
        }
        val tailN = if (tail.any { it.code >= 0x80 }) {
            Normalizer.normalize(tail, Normalizer.Form.NFC)
        } else {
            tail
        }
        if (!baseN.endsWith(tailN)) return base
        val cut = baseN.length - tailN.length
        if (cut > 0) {
            val cp = Character.codePointBefore(baseN, cut)
            if (isWordChar(cp) || Character.isDigit(cp)) return base
        }
        return baseN.substring(0, cut)
    }

    private fun addWordsInRange(
        seqStart: Int,
        seqEnd: Int,
        tail: String,
        allWords: ArrayList<String>,
    ) {
        var s = seqStart
        var e = seqEnd
        // Leading and trailing punctuation is trimmed, but a separator met while trimming rejects
        // the whole chunk. "3pm" yields nothing, while "(hello)," yields "hello".
        while (s < e && !isWordChar(Character.codePointAt(tail, s))) {
            val cp = Character.codePointAt(tail, s)
            if (isSeparatorChar(cp)) return
            s += Character.charCount(cp)
        }
        while (e > s && !isWordChar(Character.codePointBefore(tail, e))) {
            val cp = Character.codePointBefore(tail, e)
            if (isSeparatorChar(cp)) return
            e -= Character.charCount(cp)
        }
        if (s >= e) return
        var k = s
        while (k < e) {
            val cp = Character.codePointAt(tail, k)
            // Any inner separator or period rejects the chunk, so "e.g." and "a.b" give no words.
            if (isSeparatorChar(cp) || cp == '.'.code) return
            k += Character.charCount(cp)
        }
        var wordStart = -1
        var j = s
        while (j < e) {
            val cp = Character.codePointAt(tail, j)
            val cpLen = Character.charCount(cp)
            // An apostrophe joins a word only when the word has started and another word char
            // follows it. "don't" stays whole, "dogs'" becomes "dogs", and "rock-n-roll" splits
            // into three words.
            val isApostropheChar = cp == '\''.code ||
                cp == 0x2019 || cp == 0x2018
            if (isWordChar(cp) || (
                    isApostropheChar && wordStart >= 0 &&
                        j + cpLen < e && isWordChar(Character.codePointAt(tail, j + cpLen))
                    )
            ) {
                if (wordStart < 0) wordStart = j
            } else {
                if (wordStart >= 0) {
                    addNormalizedWord(tail.substring(wordStart, j), allWords)
                    wordStart = -1
                }
            }
            j += cpLen
        }
        if (wordStart >= 0) addNormalizedWord(tail.substring(wordStart, e), allWords)
    }
}
